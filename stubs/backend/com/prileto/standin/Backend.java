/*
 * Stand-in for the dealer's back end (the app-center server named by R.string.appcenter), which can't be had here.
 * A small working HTTP server on the JDK's com.sun.net.httpserver: it serves the sample dealer's files from
 * stubs/data/ and answers the app's requests; each area's endpoints live in its own *Api class in this folder.
 * Tests start it in-process with Backend.start(); it listens on 127.0.0.1:PORT, the port of R.string.appcenter.
 */
package com.prileto.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    public static final int PORT = 18089;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** The folder of the sample dealer's files. */
    public static final File DATA = new File(System.getProperty("standin.data", "stubs/data"));
    /** The running server is kept here, so that a test in another class loader can stop it. */
    private static final String RUNNING = "com.prileto.standin.server";

    /** A request the stand-in received: its path and its query and form parameters. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    /** An endpoint: answers one request with a text body (or null for 404). */
    public interface Endpoint {
        String answer(Backend backend, Request request) throws IOException;
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    /** State that the endpoints keep between requests (messages, profiles, drop-offs ...), by name. */
    public final Map<String, Object> state = Collections.synchronizedMap(new LinkedHashMap<>());

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        on("/is_server_online", (b, r) -> "yes");
        on("/api/apps.xml", (b, r) -> b.file("apps.xml"));
        ProfileApi.register(this);
        MessagesApi.register(this);
        InventoryApi.register(this);
        GarageApi.register(this);
        ToolsApi.register(this);
        MainApi.register(this);
    }

    /** Starts a fresh stand-in, stopping any one that is still running (from this or another class loader). */
    public static synchronized Backend start() {
        Object old = System.getProperties().get(RUNNING);
        if (old instanceof HttpServer) {
            ((HttpServer) old).stop(0);
        }
        try {
            Backend backend = new Backend();
            backend.server.start();
            System.getProperties().put(RUNNING, backend.server);
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in could not listen on " + PORT, e);
        }
    }

    public void stop() {
        server.stop(0);
        System.getProperties().remove(RUNNING);
    }

    /** Registers an endpoint for a path (exact, or a prefix when it ends with '/'). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The requests received so far on a path, oldest first. */
    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** A file of stubs/data as text, or null when there is none. */
    public String file(String name) throws IOException {
        File f = new File(DATA, name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, params);
            }
            Request request = new Request(path, params);
            received.add(request);
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                for (Map.Entry<String, Endpoint> e : endpoints.entrySet()) {
                    if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                        endpoint = e.getValue();
                    }
                }
            }
            if (endpoint == null && path.startsWith("/data/")) {
                File f = new File(DATA, path.substring(6));
                if (f.isFile() && f.getCanonicalPath().startsWith(DATA.getCanonicalPath())) {
                    send(exchange, 200, Files.readAllBytes(f.toPath()), contentType(f.getName()));
                    return;
                }
            }
            String answer = endpoint == null ? null : endpoint.answer(this, request);
            if (answer == null) {
                send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8),
                        answer.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".xml") || name.endsWith(".plist")) return "text/xml; charset=utf-8";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
