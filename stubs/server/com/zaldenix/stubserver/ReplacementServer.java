// Stand-in for the product's own HTTP hosts (cms., api., apps., daxue., voa., ai., static*., ... under
// CommonVars' domain), its sign-in and its ad servers, which can't be had here. Test scope only: the
// JDK's hosts file (stubs/hosts, -Djdk.net.hosts.file) maps their names to 127.0.0.1, where this
// server answers on port 80 from the small data set under stubs/server/data and what was posted.
package com.zaldenix.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReplacementServer {

    /** Answers one request, or returns null to leave it to the next route that matches. */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** One request: its host's first label ("api" for api.example.test), path, and parameters. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final byte[] body;
        /** Query, url-encoded form and multipart text fields, later ones winning. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Multipart file parts by field name. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Request(String method, String host, String path, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** One answer. */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply xml(String xml) {
            return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    private static final class Route {
        final String host;
        final String path;
        final Handler handler;

        Route(String host, String path, Handler handler) {
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(Request r) {
            boolean hostOk = host.equals("*") || host.equals(r.host);
            boolean pathOk = path.endsWith("*") ? r.path.startsWith(path.substring(0, path.length() - 1))
                    : path.equals(r.path);
            return hostOk && pathOk;
        }
    }

    private static final String OWNER = "com.zaldenix.stubserver.owner";
    private static ReplacementServer running;

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private ReplacementServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts the server with every part's endpoints and returns it. Each Robolectric sandbox loads
     * its own copy of this class: the copy that starts last takes port 80 over from the one before.
     */
    public static synchronized ReplacementServer start() throws IOException {
        Object owner = System.getProperties().get(OWNER);
        if (running == null || owner != running.server) {
            if (owner instanceof HttpServer) {
                ((HttpServer) owner).stop(0);
            }
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            ReplacementServer s = new ReplacementServer(http);
            http.createContext("/", s::serve);
            http.start();
            AppEndpoints.register(s);
            HeadlineEndpoints.register(s);
            PersonalEndpoints.register(s);
            ImoocEndpoints.register(s);
            ModuleEndpoints.register(s);
            AdEndpoints.register(s);
            NativeAdEndpoints.register(s);
            MediaEndpoints.register(s);
            running = s;
            System.getProperties().put(OWNER, http);
        }
        return running;
    }

    /** Routes host (a first label such as "api", or "*") and path (exact, or a prefix ending in "*"). */
    public void on(String host, String path, Handler handler) {
        routes.add(new Route(host, path, handler));
    }

    /** The requests served so far, oldest first. */
    public List<Request> received() {
        return new ArrayList<>(received);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.split("[.:]")[0];
        Request request = new Request(exchange.getRequestMethod(), host,
                exchange.getRequestURI().getPath(), readAll(exchange.getRequestBody()));
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        } else if (type != null && type.startsWith("multipart/")) {
            Multipart.parse(type, request.body, request.params, request.files);
        }
        received.add(request);
        Reply reply = new Reply(404, "text/plain", ("no route for " + request.path).getBytes(StandardCharsets.UTF_8));
        try {
            for (Route route : routes) {
                Reply answer = route.matches(request) ? route.handler.handle(request) : null;
                if (answer != null) {
                    reply = answer;
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        // A Range "bytes=N-" gets the rest of the answer from byte N (206), so a stopped download
        // (an episode's file, say) resumes where it stopped.
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && reply.status == 200 && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < reply.body.length) {
                exchange.getResponseHeaders().set("Content-Range",
                        "bytes " + from + "-" + (reply.body.length - 1) + "/" + reply.body.length);
                reply = new Reply(206, reply.contentType, java.util.Arrays.copyOfRange(reply.body, from, reply.body.length));
            }
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** A file of the shipped data set (stubs/server/data/NAME), as text. */
    public static String data(String name) throws IOException {
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/data/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }
}
