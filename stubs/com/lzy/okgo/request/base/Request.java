// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: one request, sent through the OkHttpClient given to OkGo.
package com.lzy.okgo.request.base;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class Request<T, R extends Request> {
    protected final String method;
    protected final String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    protected Converter<T> converter;
    protected int retryCount = OkGo.getInstance().getRetryCount();

    /**
     * Requests start with no params or headers here, unlike OkGo, which starts each request with
     * the common params and headers added to OkGo.
     */
    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public R headers(HttpHeaders httpHeaders) {
        headers.putAll(httpHeaders.headersMap);
        return (R) this;
    }

    /** Null maps and null values are left out. */
    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (e.getValue() != null) params.put(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /** GET-like requests carry no body; their params go in the query string. */
    protected RequestBody generateBody() {
        return null;
    }

    protected HttpUrl urlWithQuery() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    private okhttp3.Request generateRequest(Callback<T> callback, Handler main) {
        RequestBody body = generateBody();
        if (body != null && callback != null) {
            body = new ProgressBody(body, callback, main);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(body == null ? urlWithQuery() : HttpUrl.get(url))
                .method(method, body);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder.build();
    }

    /** Sends the request, again up to retryCount times while the connection fails. */
    private okhttp3.Response send(okhttp3.Request request) throws IOException {
        okhttp3.Response response = null;
        for (int i = 0; response == null; i++) {
            try {
                response = OkGo.getInstance().getOkHttpClient().newCall(request).execute();
            } catch (IOException e) {
                if (i >= retryCount) throw e;
            }
        }
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + request.url());
        }
        return response;
    }

    /**
     * Runs the call on the calling thread and converts the answer. With REQUEST_FAILED_READ_CACHE
     * a good answer is kept, and a failed call of the same request is answered from it.
     */
    public T call() throws Exception {
        OkGo okGo = OkGo.getInstance();
        SharedPreferences cache = okGo.getCacheMode() == CacheMode.REQUEST_FAILED_READ_CACHE && okGo.getContext() != null
                ? okGo.getContext().getSharedPreferences("okgo_cache", 0) : null;
        String key = method + " " + urlWithQuery();
        okhttp3.Request request = generateRequest(null, null);
        try {
            okhttp3.Response response = send(request);
            MediaType type = response.body().contentType();
            String body = response.body().string();
            T t = converter.convertResponse(response.newBuilder().body(ResponseBody.create(type, body)).build());
            if (cache != null) {
                cache.edit().putString(key, body).putLong(key + "#time", System.currentTimeMillis()).apply();
            }
            return t;
        } catch (Exception e) {
            long cacheTime = okGo.getCacheTime();
            if (cache == null || !cache.contains(key)
                    || cacheTime != -1 && System.currentTimeMillis() - cache.getLong(key + "#time", 0) > cacheTime) {
                throw e;
            }
            return converter.convertResponse(new okhttp3.Response.Builder().request(request)
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, cache.getString(key, ""))).build());
        }
    }

    /** Sends the request in the background; every callback runs on the main thread. */
    public void execute(Callback<T> callback) {
        // This stub never calls onFinish, unlike OkGo, which calls it on the main thread after
        // onSuccess or onError.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart(this));
        OkGo.getInstance().getOkHttpClient().dispatcher().executorService().execute(() -> {
            try {
                okhttp3.Response response = send(generateRequest(callback, main));
                T body = (converter != null ? converter : callback).convertResponse(response);
                main.post(() -> callback.onSuccess(new Response<>(body)));
            } catch (Exception e) {
                // The error Response carries only a null body here, unlike OkGo, whose error
                // Response also holds the exception and the raw response.
                main.post(() -> callback.onError(new Response<>(null)));
            }
        });
    }

    /** Reports the bytes of the body as they are written. */
    private static class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback<?> callback;
        private final Handler main;

        ProgressBody(RequestBody delegate, Callback<?> callback, Handler main) {
            this.delegate = delegate;
            this.callback = callback;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    Progress progress = new Progress();
                    progress.totalSize = total;
                    progress.currentSize = written;
                    progress.fraction = total > 0 ? written * 1f / total : 0;
                    // This stub posts progress after every write, unlike OkGo, which spaces upload
                    // progress calls apart in time and always reports the last one.
                    main.post(() -> callback.uploadProgress(progress));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
