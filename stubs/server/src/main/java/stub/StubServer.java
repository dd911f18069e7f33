/*
 * Stub backend server: a small working stand-in for the app's backend, which can't be had here.
 * It serves the endpoints that services.UrlEndPoints names (POST BASE_URL + path) from an
 * in-memory store loaded from seed.json, computes every answer from the request and the store,
 * and applies writes to the store so that later reads show them. Files named by the data are
 * served under /files/.
 *
 * Run: mvn -B -q test-compile exec:java -Dexec.mainClass=stub.StubServer -Dexec.classpathScope=test
 * Settings (system properties): stub.port (default 8089), stub.seed (default stubs/server/seed.json).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: computes the JSON answer from the request and the store. */
    public interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    /** A parsed request: form, multipart or JSON body, and the Authorization header. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public JSONObject json = new JSONObject();
        public String authorization = "";

        public String param(String name) {
            String value = params.get(name);
            if (value == null && json.has(name)) value = json.opt(name).toString();
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static StubServer running;

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final HttpServer http;

    public StubServer(int port, String seedPath) throws Exception {
        store = new Store(seedPath, "http://127.0.0.1:" + port);
        AuthApi.register(this);
        DiscoveryApi.register(this);
        CourseApi.register(this);
        ChannelApi.register(this);
        AttendanceApi.register(this);
        ClassroomApi.register(this);
        SchoolInfoApi.register(this);
        AiApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::serveApi);
        http.createContext("/files/", this::serveFile);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server once for this process (tests and the start command share it). */
    public static synchronized StubServer startOnce() throws Exception {
        if (running == null) {
            running = new StubServer(Integer.getInteger("stub.port", 8089),
                    System.getProperty("stub.seed", "stubs/server/seed.json"));
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = startOnce();
        System.out.println("Stub backend listening on " + server.store.baseUrl + "/api/");
        Thread.currentThread().join();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        Handler handler = routes.get(path);
        int status = 200;
        JSONObject answer;
        try {
            if (handler == null) {
                status = 404;
                answer = fail("Unknown endpoint " + path);
            } else {
                Request request = parse(exchange);
                synchronized (store) {
                    answer = handler.handle(request);
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(String.valueOf(e));
        }
        send(exchange, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] body = Files.content(name);
        send(exchange, 200, Files.mimeType(name), body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request parse(HttpExchange exchange) throws Exception {
        Request request = new Request();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        request.authorization = auth == null ? "" : auth;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(exchange.getRequestBody());
        if (type.startsWith("application/json")) {
            request.json = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                request.params.put(key, value);
            }
        }
        return request;
    }

    private static void parseMultipart(Request request, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            String fileName = between(headers, "filename=\"", "\"");
            if (name == null) continue;
            if (fileName != null) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                request.fileNames.put(name, fileName);
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int i = text.indexOf(start);
        if (i < 0) return null;
        int j = text.indexOf(end, i + start.length());
        return j < 0 ? null : text.substring(i + start.length(), j);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        return out.toByteArray();
    }

    public static JSONObject ok(String message, Object data) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("code", 200);
        answer.put("message", message);
        answer.put("data", data == null ? JSONObject.NULL : data);
        return answer;
    }

    public static JSONObject fail(String message) {
        try {
            JSONObject answer = new JSONObject();
            answer.put("success", false);
            answer.put("code", 400);
            answer.put("message", message);
            return answer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
