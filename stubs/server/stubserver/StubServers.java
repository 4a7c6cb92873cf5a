// Stand-in launcher for the app's two servers: the backend and the payment gateway stand-ins on one local port, seeded from data.json.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServers {

    private final HttpServer server;
    public final BackendServer backend;
    public final GatewayServer gateway;

    private StubServers(HttpServer server, BackendServer backend, GatewayServer gateway) {
        this.server = server;
        this.backend = backend;
        this.gateway = gateway;
    }

    /** Starts both stand-ins on 127.0.0.1:port (0 = a free port), each start with fresh state from the data file. */
    public static StubServers start(int port) throws IOException {
        File file = new File(System.getProperty("basedir", "."), "stubs/server/data.json");
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            GatewayServer gateway = new GatewayServer(data);
            gateway.register(server);
            BackendServer backend = new BackendServer(data, gateway);
            backend.register(server);
            server.start();
            return new StubServers(server, backend, gateway);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The base URL to set as the stubs.server property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        StubServers servers = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub servers at " + servers.url());
        Thread.currentThread().join();
    }

    // ---- helpers both servers use

    // Form fields of the body and the query; a missing field reads as "".
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                // Only get is overridden, so a missing key gives "" here where a plain HashMap
                // gives null; getOrDefault and the map's other methods keep HashMap's own
                // behaviour.
                return containsKey(key) ? super.get(key) : "";
            }
        };
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
    }

    static JSONObject find(JSONArray array, String field, String value) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getJSONObject(i).optString(field).equals(value)) return array.getJSONObject(i);
        }
        return null;
    }

    // A decimal number; 0 when the text is none.
    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) out.append(String.format("%02x", b));
        return out.toString();
    }

    static String sha512(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
