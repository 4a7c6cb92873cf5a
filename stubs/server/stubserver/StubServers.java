// Stand-in launcher for the app's two servers: the backend and the payment gateway stand-ins on one local port, seeded from data.json.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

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
}
