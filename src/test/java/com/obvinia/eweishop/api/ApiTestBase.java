package com.obvinia.eweishop.api;

import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.ScreenKit;
import com.obvinia.eweishop.TestShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;

/** Shop server plus helpers that show what a call sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {
    protected MockWebServer server;
    /** The request the last call() sent. */
    protected RecordedRequest last;

    @Before
    public void startServer() {
        server = TestShopServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void answer(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    protected RecordedRequest taken() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** Runs a bean call against an ok answer, checks the bean got it and returns what was sent. */
    protected String call(Observable<? extends BaseResponse> call) throws Exception {
        answer("{\"error\":0,\"message\":\"ok\"}");
        assertEquals("ok", ScreenKit.first(call).message);
        last = taken();
        return ScreenKit.sent(last);
    }
}
