// Part of the small stand-ins written for this project's tests and start command: the HTTP
// plumbing that TeamServiceStub and BackendStub share.
package com.dorvotia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

final class StubHttp {

    private static final String PICTURE = "stubs/servers/com/dorvotia/stubs/picture.png";

    private StubHttp() {
    }

    /** When the last exchange of either stand-in ended (System.nanoTime()), and how many are open. */
    private static long lastExchange;
    private static int openExchanges;

    /**
     * Serves handler under context on 127.0.0.1 (port 0: a free one), on daemon threads named
     * threadName.
     */
    static HttpServer serve(String context, HttpHandler handler, String threadName, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(context, ex -> {
            synchronized (StubHttp.class) {
                openExchanges++;
            }
            try {
                handler.handle(ex);
            } finally {
                synchronized (StubHttp.class) {
                    openExchanges--;
                    lastExchange = System.nanoTime();
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /**
     * Query parameters, then those of a form body (a body without a Content-Type counts as a
     * form); a name keeps its first value.
     */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), map);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            decode(read(ex.getRequestBody()), map);
        }
        return map;
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type + "; charset=UTF-8", body.getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Answers a picture link that a stand-in hands out with the placeholder picture.png beside this
     * class (read under the working directory, as Seed reads seed.json); no sign-in is asked, as an
     * image loader sends none.
     */
    static void sendPicture(HttpExchange ex) throws IOException {
        send(ex, 200, "image/png", Files.readAllBytes(Paths.get(PICTURE)));
    }

    /** Whether no exchange is open and none ended in the last millis. */
    static synchronized boolean quiet(long millis) {
        return openExchanges == 0 && System.nanoTime() - lastExchange > millis * 1_000_000L;
    }

    private static void decode(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!into.containsKey(key)) {
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
