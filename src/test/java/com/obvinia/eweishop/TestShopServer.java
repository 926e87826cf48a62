package com.obvinia.eweishop;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The shop server for tests: a MockWebServer that OkGo's client reaches for every http/https URL,
 * whatever its host (path and query kept). Call start() once the app is created.
 */
public class TestShopServer {

    public static MockWebServer start() {
        MockWebServer server = new MockWebServer();
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url().newBuilder()
                            .scheme("http").host("127.0.0.1").port(server.getPort()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                })
                .build());
        return server;
    }
}
