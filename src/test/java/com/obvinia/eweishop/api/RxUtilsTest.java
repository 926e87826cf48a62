/*
 * Tests of RxUtils and the calls built on it, run against the shop server from ApiTestBase. They
 * cover the fixed headers sent with every HTTP method, and the session-id header once a session is
 * stored. They also cover the three ways an answer is converted and multipart upload with progress
 * reported on the main thread. The last tests check retries after dropped connections, failed
 * calls answered from the last good answer, and an error code reaching SimpleNetObserver.onFail.
 */
package com.obvinia.eweishop.api;

import android.os.Looper;

import com.easy.module.net.BaseResponse;
import com.easy.module.net.listener.OnUploadListener;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpMethod;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.api.nav.search.SearchServiceApi;
import com.obvinia.eweishop.bean.me.SessionBean;
import com.obvinia.eweishop.module.base.SimpleNetObserver;
import com.obvinia.eweishop.utils.SpManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RxUtilsTest extends ApiTestBase {

    @Test
    public void requestSendsEachMethodWithShopHeadersAndParams() throws Exception {
        // Each HttpMethod value gets its own empty answer. test() subscribes without waiting, and
        // taken() blocks up to five seconds for the request.
        for (HttpMethod method : HttpMethod.values()) {
            server.enqueue(new MockResponse());
            RxUtils.request(method, "https://shop.example/shop/x", BaseResponse.class,
                    Collections.singletonMap("k", "v")).test();
            RecordedRequest r = taken();
            // sent merges query and form parameters, so k=v shows the same whichever way a method
            // carries it.
            assertEquals(method.name() + " /shop/x {k=v}", ScreenKit.sent(r));
            assertEquals("31", r.getHeader("shop-id"));
            assertEquals("app", r.getHeader("client-type"));
        }
    }

    @Test
    public void sessionIdIsSentOnlyOnceStored() throws Exception {
        call(SearchServiceApi.getSearchRecord());
        // No session has been stored yet in this test, so no session-id header goes out.
        assertNull(last.getHeader("session-id"));
        SpManager.setSessionId("s1");
        call(SearchServiceApi.getSearchRecord());
        assertEquals("s1", last.getHeader("session-id"));
    }

    @Test
    public void requestConvertsByTypeClassOrDefault() throws Exception {
        String json = "{\"error\":3,\"message\":\"m\",\"data\":[1,2]}";
        answer(json);
        // A Type lets the generic data list be filled, here with [1, 2].
        BaseResponse<List<Integer>> typed = ScreenKit.first(RxUtils.<BaseResponse<List<Integer>>>request(HttpMethod.GET, "https://shop.example/a",
                new TypeToken<BaseResponse<List<Integer>>>() {}.getType()));
        assertEquals(Arrays.asList(1, 2), typed.data);
        answer(json);
        SessionBean bean = ScreenKit.first(RxUtils.request(HttpMethod.GET, "https://shop.example/a", SessionBean.class));
        // A plain class is filled as well. error 3 arrives as a value, not as a failure, because
        // first asserts there are no errors.
        assertEquals(3, bean.error);
        answer(json);
        // With every converter argument null, the answer still comes back as a BaseResponse.
        Object plain = ScreenKit.first(RxUtils.request(HttpMethod.GET, "https://shop.example/a", null, null, null, null));
        assertEquals("m", ((BaseResponse) plain).message);
    }

    @Test
    public void upFilePostsMultipartAndReportsOnMainThread() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("IMG".getBytes());
        }
        List<String> events = new ArrayList<>();
        OnUploadListener listener = new OnUploadListener() {
            // Each callback is recorded with an "off main: " prefix unless it ran on the main
            // looper, so the order checks below fail if a callback runs on another thread.
            void on(String event) {
                events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off main: " + event);
            }

            public void onStart() {
                on("start");
            }

            public void onSuccess(String body) {
                on(body);
            }

            public void onError() {
                on("error");
            }

            public void progress(float fraction, long totalSize) {
                on(fraction + "/" + totalSize);
            }
        };
        // A 500 answer ends the first upload in onError after onStart, and the file is left in
        // place.
        server.enqueue(new MockResponse().setResponseCode(500));
        RxUtils.upFile("https://upload.example/u", null, file, listener);
        ScreenKit.await(() -> events.contains("error"));
        assertEquals("start", events.get(0));
        assertEquals("error", events.get(events.size() - 1));
        assertTrue(file.exists());
        // Drains the failed upload's request so that the next taken() returns the second one.
        taken();

        events.clear();
        answer("{\"error\":0}");
        RxUtils.upFile("https://upload.example/utility/attachment/mobile/upload", Collections.singletonMap("type", "image"), file, listener);
        RecordedRequest r = taken();
        String body = r.getBody().readUtf8();
        // The file and the extra type parameter travel as parts of a multipart form.
        assertTrue(r.getHeader("Content-Type").startsWith("multipart/form-data"));
        assertTrue(body.contains("name=\"file\"; filename=\"a.png\""));
        assertTrue(body.contains("IMG"));
        assertTrue(body.contains("name=\"type\""));
        assertEquals("31", r.getHeader("shop-id"));
        ScreenKit.await(() -> events.contains("{\"error\":0}"));
        assertEquals("start", events.get(0));
        // The last progress report before the success body is 1.0 over the full request body size.
        assertEquals("1.0/" + r.getBodySize(), events.get(events.size() - 2));
        // the picture cache is cleared after a good upload
        assertTrue(!file.exists());
    }

    @Test
    public void failedConnectionIsRetriedRetryCountTimes() throws Exception {
        // Turns off OkHttp's own silent retry, so each dropped connection counts as one failed
        // attempt.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .retryOnConnectionFailure(false).build());
        // After three dropped connections the answer still arrives, so the call succeeds on its
        // fourth attempt.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        }
        answer("{\"error\":0,\"message\":\"third retry\"}");
        assertEquals("third retry", ScreenKit.first(SearchServiceApi.getSearchRecord()).message);

        // Drops pooled connections so the next call starts on fresh ones.
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        // Four dropped connections are one more than the call recovers from, so it fails with
        // IOException.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        }
        answer("{\"error\":0}");
        TestObserver<BaseResponse> failed = SearchServiceApi.clearSearchHistory().test();
        ScreenKit.await(() -> failed.errorCount() > 0);
        failed.assertError(IOException.class);
    }

    @Test
    public void failedCallIsAnsweredFromLastGoodAnswer() throws Exception {
        answer("{\"error\":0,\"message\":\"first\"}");
        assertEquals("first", ScreenKit.first(SearchServiceApi.getSearchRecord()).message);
        // With the server gone, the same call is answered with the earlier body, while a call
        // never answered before fails with IOException.
        server.shutdown();
        assertEquals("first", ScreenKit.first(SearchServiceApi.getSearchRecord()).message);
        TestObserver<BaseResponse> failed = SearchServiceApi.clearSearchHistory().test();
        ScreenKit.await(() -> failed.errorCount() > 0);
        failed.assertError(IOException.class);
    }

    @Test
    public void errorAnswerReachesOnFail() throws Exception {
        List<String> seen = new ArrayList<>();
        // error 1 goes to onFail with the answer's message and never to onSuccess.
        answer("{\"error\":1,\"message\":\"bad\"}");
        SearchServiceApi.clearSearchHistory().subscribe(new SimpleNetObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                seen.add("success");
            }

            @Override
            public void onFail(BaseResponse response) {
                super.onFail(response);
                seen.add(response.message);
            }
        });
        ScreenKit.await(() -> !seen.isEmpty());
        assertEquals(Collections.singletonList("bad"), seen);
    }
}
