/*
 * Stand-in for the app's backend, which can't be had: a plain HTTP server on the JDK's
 * com.sun.net.httpserver. The app keeps its own URLs; the JVM's http.proxyHost/http.proxyPort point
 * it here, and each proxied request is answered by its path (and by host where two hosts share a
 * path). State lives in memory (State), seeded from stubs/server/data. Each area of the app adds its
 * endpoints in a file of its own (install methods called below).
 *
 * Start: see README (StubServer PORT).
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** Answers one request. */
    public interface Route {
        Answer handle(Req req) throws Exception;
    }

    /** A request: method, host, path, and its query and form parameters together. */
    public static class Req {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        public final Map<String, String> headers = new HashMap<>();
        /** The body's bytes as sent (a file upload's). */
        public byte[] raw = new byte[0];

        Req(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
            parse(body);
        }

        private void parse(String form) {
            if (form == null || form.isEmpty() || form.trim().startsWith("{") || form.trim().startsWith("<")) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The session the app sends (cookie or parameter), or "". */
        public String session() {
            String cookie = headers.getOrDefault("cookie", "");
            for (String part : cookie.split(";")) {
                String p = part.trim();
                if (p.startsWith("JSESSIONID=")) {
                    return p.substring("JSESSIONID=".length());
                }
                // The app keeps the login's Set-Cookie (Accounts.SESSION_COOKIE) and sends it back.
                if (p.startsWith("PHPSESSID-UUID=")) {
                    return p.substring("PHPSESSID-UUID=".length());
                }
            }
            return get("sessionid");
        }
    }

    /** An answer: status, content type and body. */
    public static class Answer {
        public final int status;
        public final String type;
        public final byte[] body;
        /** Extra response headers (e.g. Set-Cookie for a session). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Answer json(Object json) {
            return new Answer(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Answer xml(String xml) {
            return new Answer(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer html(String html) {
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Answer notFound() {
            return new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public final State state;
    private final Map<String, Route> routes = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer http;
    /** While true, every request is answered with a server error (a server that answers nothing). */
    public volatile boolean down;

    public StubServer(State state) {
        this.state = state;
        try {
            StartArea.install(this);
            ScoresArea.install(this);
            AccountArea.install(this);
            MoneyArea.install(this);
            MatchesArea.install(this);
            GamesArea.install(this);
            ChatArea.install(this);
            FinderArea.install(this);
            RecordsArea.install(this);
            ExtensionArea.install(this);
            ShareArea.install(this);
            UserArea.install(this);
            JcStepsArea.install(this);
            ScoresArea.installDrawDetails(this);
        } catch (Exception e) {
            // an area's data that can't be read
            throw new IllegalStateException("stub server data", e);
        }
    }

    /** Answers requests for this path on any host. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers requests for this path on one host only. */
    public void route(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    /** The route that answers PATH on any host, or null: for areas that build on another's answer. */
    Route routeFor(String path) {
        return routes.get(path);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            String path = uri.getPath().replaceAll("/+", "/");
            byte[] raw = ex.getRequestBody().readAllBytes();
            Req req = new Req(ex.getRequestMethod(), host, path, uri.getRawQuery(), new String(raw, StandardCharsets.UTF_8));
            req.raw = raw;
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), String.join(";", v)));
            Route route = routes.get(host + path);
            if (route == null) {
                route = routes.get(path);
            }
            if (down) {
                answer = new Answer(503, "text/plain", new byte[0]);
            } else if (route == null) {
                answer = Answer.notFound();
            } else {
                synchronized (state) {
                    answer = route.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        answer.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    /** S as a whole number (trimmed), OTHERWISE when it is none. */
    static int intOr(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** S as a number (trimmed), OTHERWISE when it is none. */
    static double numberOr(String s, double otherwise) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    /** Runs the server on the given port (default 8088) until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        new StubServer(State.load()).start(port);
        System.out.println("stub server on 127.0.0.1:" + port);
    }
}
