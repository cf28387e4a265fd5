package com.example.PhysiologyMonitor;

import com.example.PhysiologyMonitor.network.RetrofitNetwork;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The server of the tests. RetrofitNetwork builds its client once, so every test talks to this one.
 */
public final class TestServer {
    private static final MockWebServer SERVER = start();

    /**
     * The server, with the requests of earlier tests taken off.
     */
    public static MockWebServer server() throws InterruptedException {
        while (SERVER.takeRequest(1, TimeUnit.MILLISECONDS) != null) {
            // drained
        }
        return SERVER;
    }

    private static MockWebServer start() {
        MockWebServer server = new MockWebServer();
        try {
            server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        RetrofitNetwork.baseUrl = server.url("/").toString();
        return server;
    }
}
