/*
 * Builds OkGo requests for the API and returns them as RxJava Observables whose bodies are parsed
 * from JSON. The overloads all lead to one request method. It picks the OkGo request for the HTTP
 * method, attaches shop and session headers, form params and a JsonConvert, then adapts the result
 * with ObservableBody. upFile sends a POST carrying a file with the same headers and reports
 * start, progress, error and success to an optional listener. Both read the session id from
 * SpManager at call time, so a stored id affects only calls made after it is saved.
 */
package com.obvinia.eweishop.api;

import com.easy.module.net.JsonConvert;
import com.easy.module.net.listener.OnUploadListener;
import com.obvinia.eweishop.Config;
import com.obvinia.eweishop.InitApp;
import com.obvinia.eweishop.utils.SpManager;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

public class RxUtils {
    /**
     * Overloads that take a Type pass null for the Class, and those that take a Class pass null
     * for the Type. Params and headers default to null.
     */
    public static <T> Observable<T> request(HttpMethod httpMethod, String url, Type type) {
        return request(httpMethod, url, type, null);
    }

    public static <T> Observable<T> request(HttpMethod httpMethod, String url, Type type, Map<String, String> params) {
        return request(httpMethod, url, type, params, null);
    }

    public static <T> Observable<T> request(HttpMethod httpMethod, String url, Type type, Map<String, String> params, HttpHeaders headers) {
        return request(httpMethod, url, type, null, params, headers);
    }

    public static <T> Observable<T> request(HttpMethod httpMethod, String url, Class<T> type) {
        return request(httpMethod, url, type, null);
    }

    public static <T> Observable<T> request(HttpMethod httpMethod, String url, Class<T> type, Map<String, String> params) {
        return request(httpMethod, url, type, params, null);
    }

    public static <T> Observable<T> request(HttpMethod httpMethod, String url, Class<T> type, Map<String, String> params, HttpHeaders headers) {
        return request(httpMethod, url, null, type, params, headers);
    }

    /**
     * When both type and typeClass are given, type is used. When neither is given, JsonConvert is
     * built with no target type.
     */
    public static <T> Observable<T> request(HttpMethod httpMethod, String url, Type type, Class<T> typeClass, Map<String, String> params, HttpHeaders requestHeaders) {
        Request request;
        if (httpMethod == HttpMethod.GET) {
            request = OkGo.get(url);
        } else if (httpMethod == HttpMethod.POST) {
            request = OkGo.post(url);
        } else if (httpMethod == HttpMethod.PUT) {
            request = OkGo.put(url);
        } else if (httpMethod == HttpMethod.DELETE) {
            request = OkGo.delete(url);
        } else if (httpMethod == HttpMethod.HEAD) {
            request = OkGo.head(url);
        } else if (httpMethod == HttpMethod.PATCH) {
            request = OkGo.patch(url);
        } else if (httpMethod == HttpMethod.OPTIONS) {
            request = OkGo.options(url);
        } else if (httpMethod == HttpMethod.TRACE) {
            request = OkGo.trace(url);
        } else {
            // Any other method, and a null httpMethod, falls back to GET.
            request = OkGo.get(url);
        }

        // A caller's HttpHeaders object is filled in place, not copied, so the shop-id,
        // client-type and session-id entries are added to that same object.
        HttpHeaders headers = requestHeaders == null ? new HttpHeaders() : requestHeaders;
        headers.put("shop-id", Config.ApiConfig.SHOPID);
        headers.put("client-type", "app");
        // When SpManager returns null, the session-id header is left out.
        if (SpManager.getSessionId() != null) {
            headers.put("session-id", SpManager.getSessionId());
        }
        request.headers(headers);
        request.params(params);
        if (type != null) {
            request.converter(new JsonConvert<T>(type));
        } else if (typeClass != null) {
            request.converter(new JsonConvert<T>(typeClass));
        } else {
            request.converter(new JsonConvert<T>());
        }
        // The cast is unchecked. The Observable emits whatever the chosen JsonConvert produces
        // from the response body.
        return (Observable<T>) request.adapt(new ObservableBody<T>());

    }

    public static void upFile(String url, Map<String, String> params, File file, OnUploadListener listener) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("shop-id", Config.ApiConfig.SHOPID);
        headers.put("client-type", "app");
        if (SpManager.getSessionId() != null) {
            headers.put("session-id", SpManager.getSessionId());
        }
        // Retries at most once, unlike the global count of 3 set in InitApp. The file is sent as
        // the part named "file", alongside params.
        OkGo.<String>post(url)
                .headers(headers)
                .retryCount(1)
                .params("file", file)
                .params(params)// 这里可以上传参数
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (listener != null) {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Passes the raw body string to the listener unparsed. Before that, the
                        // picture library's files in the external cache directory are deleted.
                        String json = response.body();
                        PictureFileUtils.deleteExternalCacheDirFile(InitApp.AppContext);
                        if (listener != null) {
                            listener.onSuccess(json);
                        }
                    }


                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        if (listener != null) {
                            // fraction runs from 0 to 1, so a fraction of 0.5 with a totalSize of
                            // 2000 means 1000 bytes have been sent.
                            listener.progress(progress.fraction, progress.totalSize);
                        }
                    }
                });
    }
}
