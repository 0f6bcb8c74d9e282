/*
 * Gives the tests two helpers: a poll loop that drains the Robolectric main looper until a
 * condition holds, and a loopback HTTP server that answers each request path with the file at that
 * path under stubs/store. The server binds a fixed port, so a caller must stop it before another
 * one is created, which the download tests do in their @After.
 */
package com.nordetix.uylkg;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the tests: running the main looper until a condition holds, and serving the stand-in
 * filter store (stubs/store) on loopback, at the port the filter_store_url setting names.
 */
public class TestSupport {
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give background threads roughly ten seconds to post their
        // results before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling first runs whatever background work has posted to the main thread, so the
            // condition sees its effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    public static HttpServer serveStore() throws IOException {
        // Port 8000 is fixed and backlog 0 means the system default; binding a second server while
        // one is still up would throw.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The request path is placed beneath stubs/store, so /warm.zip maps to
                // stubs/store/warm.zip.
                File file = new File("stubs/store", exchange.getRequestURI().getPath());
                if (!file.isFile()) {
                    // A length of -1 means no body; a missing file such as missing.zip thus yields
                    // a bare 404 that the download code treats as failure.
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                // The exact length is sent before the body so the client knows where it ends;
                // closing the stream completes the exchange.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }
}
