// Stand-in for the SDK's server (not available here): JDK HttpServer on 127.0.0.1 with an in-memory store.
package com.norlatro.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the requests of com.norlatro.layout.api.RequestApi: POST of a JSON object, answer
 * {"code":1|other,"msg":...,"data":...} (code 1 = success), the session token in the "token"
 * header. Also an object store: PUT/POST /oss/&lt;key&gt; stores the body, GET returns it.
 * Start with {@link #start()}; {@link #store()} gives the data for tests ({@link Store#reset()},
 * {@link Store#addAccount}, {@link Store#lastCode}).
 */
public class SdkServer {

    /** One route: request body and the session's account (null if none) to the answer. */
    interface Route {
        JsonObject answer(JsonObject req, Store.Account user);
    }

    private static HttpServer server;
    private static final Store STORE = new Store();
    private static final Gson GSON = new Gson();

    public static Store store() {
        return STORE;
    }

    /** Starts on the port of SERVER_URL in src/main/assets/NorlaTroConfig.ini (working directory). */
    public static synchronized int start() throws IOException {
        String ini = new String(Files.readAllBytes(Paths.get("src/main/assets/NorlaTroConfig.ini")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("SERVER_URL\\s*=\\s*http://[^:/\\s]+:(\\d+)").matcher(ini);
        if (!m.find()) {
            throw new IOException("no SERVER_URL in NorlaTroConfig.ini");
        }
        return start(Integer.parseInt(m.group(1)));
    }

    /** Starts once; later calls return the running server's port. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", SdkServer::handle);
            server.createContext("/oss/", SdkServer::handleOss);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "sdk-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        return server.getAddress().getPort();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Route route = STORE.routes.get(ex.getRequestURI().getPath());
        if (route == null && "GET".equals(ex.getRequestMethod())) {
            // the web pages the SDK shows (agreements, notices, adverts, pay): a plain page naming its path
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            send(ex, 200, ("<html><body><h3>" + ex.getRequestURI().getPath() + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (route == null || !"POST".equals(ex.getRequestMethod())) {
            send(ex, 404, new byte[0]);
            return;
        }
        String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonElement parsed = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        JsonObject req = parsed.getAsJsonObject();
        String token = ex.getRequestHeaders().getFirst("token");
        req.addProperty("_session", token);
        JsonObject answer;
        synchronized (STORE) {
            answer = route.answer(req, STORE.session(token));
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The seeded addresses name the default port; answers name the port this server runs on.
        String json = GSON.toJson(answer).replace("127.0.0.1:18080", "127.0.0.1:" + server.getAddress().getPort());
        send(ex, 200, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void handleOss(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/oss/".length());
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] body = read(ex.getRequestBody());
            synchronized (STORE) {
                STORE.objects.put(key, body);
            }
            send(ex, key.isEmpty() ? 400 : 200, new byte[0]);
        } else {
            byte[] body;
            synchronized (STORE) {
                body = STORE.objects.get(key);
            }
            send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
        }
    }

    static JsonObject ok(Object data) {
        return result(1, "ok", data);
    }

    static JsonObject fail(String msg) {
        return result(2, msg, null);
    }

    static JsonObject result(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static JsonArray array(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(GSON.toJsonTree(item));
        }
        return a;
    }
}
