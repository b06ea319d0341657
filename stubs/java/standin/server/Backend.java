/*
 * The backend stand-in: one small HTTP server for every endpoint the app calls on the maker's
 * servers (the *.example hosts), whatever the Host header says. The app reaches it through the JVM
 * proxy settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Every answer is computed from
 * the request and the seed data (stubs/seed.json), which the requests may change (passwords,
 * registrations, issued codes) while it runs.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    /** Answers one request with an object that is sent as JSON (a String or byte[] as it is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final JsonObject data;
    private final AccountEndpoints accounts;
    private HttpServer server;

    public Backend(JsonObject data) {
        this.data = data;
        accounts = AccountEndpoints.register(this);
        RiverEndpoints.register(this);
        SettingEndpoints.register(this);
        WqEndpoints.register(this);
        HomeEndpoints.register(this);
        StatsEndpoints.register(this);
        NearEndpoints.register(this);
        PatrolEndpoints.register(this);
        WorkEndpoints.register(this);
        ImEndpoints.register(this);
    }

    /** The SMS code last sent to that phone: the stand-in's outbox. */
    public String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /**
     * The seed file: the system property standin.seed, else stubs/seed.json. Files the servers
     * hold at start lie in the folders beside it.
     */
    static File seedFile() {
        return new File(System.getProperty("standin.seed", "stubs/seed.json"));
    }

    /**
     * Reads the seed file.
     */
    public static JsonObject seed() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts a stand-in over the seed file on 127.0.0.1 at that port (0: a free one) and points the
     * JVM's HTTP proxy at it.
     */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(seed());
        backend.listen(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("http.nonProxyHosts", "");
        return backend;
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(seed());
        backend.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in on 127.0.0.1:" + backend.port());
    }

    /** A path ending with "/" also serves every path below it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public JsonObject data() {
        return data;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange);
            Handler handler = routes.get(request.path);
            for (Map.Entry<String, Handler> route : routes.entrySet()) {
                if (handler == null && route.getKey().endsWith("/") && request.path.startsWith(route.getKey())) {
                    handler = route.getValue();
                }
            }
            if (handler == null) {
                status = 404;
                body = ("{\"status\":404,\"msg\":\"no such path: " + request.path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object result;
                synchronized (this) {
                    result = handler.handle(request);
                }
                if (result instanceof Reply) {
                    status = ((Reply) result).status;
                    result = ((Reply) result).body;
                }
                if (result instanceof byte[]) {
                    body = (byte[]) result;
                    type = "application/octet-stream";
                } else if (result instanceof String) {
                    body = ((String) result).getBytes(StandardCharsets.UTF_8);
                    type = ((String) result).startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
                } else {
                    body = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"status\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An answer with its own HTTP status. */
    public static class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One request: its path, query and form fields, JSON body, uploaded files and headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final JsonElement json;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getRawPath();
            path = raw.replaceAll("/{2,}", "/");
            parse(exchange.getRequestURI().getRawQuery());
            byte[] body = read(exchange.getRequestBody());
            String type = header("Content-Type");
            if (type == null) {
                type = "";
            }
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
                json = null;
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9));
                json = null;
            } else if (body.length > 0 && type.contains("json")) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } else {
                json = null;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query or form field, else one of the JSON body; "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            if (value == null && json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                    && !json.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement element = json.getAsJsonObject().get(name);
                value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            }
            return value == null ? "" : value;
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(key, value);
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = between(head, "name=\"", "\"");
                String fileName = between(head, "filename=\"", "\"");
                if (name == null) {
                    continue;
                }
                if (fileName != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    params.put(name + ".filename", fileName);
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String text, String start, String end) {
            int i = text.indexOf(start);
            if (i < 0) {
                return null;
            }
            int j = text.indexOf(end, i + start.length());
            return j < 0 ? null : text.substring(i + start.length(), j);
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
