// Stand-in for the ad networks' servers (YD, Mango, DM, SSP): one in-process HTTP server on
// 127.0.0.1 that answers GET with the file kept under stubs/ad-server/ for the path
// (/yd/sources/K -> stubs/ad-server/yd/sources/K.json, /dm/img/ad.png -> dm/img/ad.png) and
// keeps every POST body for a test to read.
// The SDKs' base URLs (manifest meta-data) point at it.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdServer {
    public static final int PORT = 18080;
    private static AdServer instance;

    private final File root;
    private final List<String[]> posts = new ArrayList<>();
    private final Map<String, String> overrides = new ConcurrentHashMap<>();

    private AdServer(File root) throws IOException {
        this.root = root;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per JVM; the data folder is stubs/ad-server under the working directory. */
    public static synchronized AdServer start() {
        if (instance == null) {
            try {
                instance = new AdServer(new File("stubs/ad-server"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        instance.overrides.clear();
        synchronized (instance.posts) {
            instance.posts.clear();
        }
        return instance;
    }

    /** Serves {@code body} for {@code path} instead of its file until the next start(); null answers 500. */
    public void override(String path, String body) {
        overrides.put(path, body == null ? "" : body);
    }

    /** The bodies POSTed to {@code path}, in order. */
    public List<String> posted(String path) {
        List<String> bodies = new ArrayList<>();
        synchronized (posts) {
            for (String[] post : posts) {
                if (post[0].equals(path)) {
                    bodies.add(post[1]);
                }
            }
        }
        return bodies;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (posts) {
                posts.add(new String[]{path, posted});
            }
            body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        } else if (overrides.containsKey(path)) {
            String text = overrides.get(path);
            status = text.isEmpty() ? 500 : 200;
            body = text.getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(root, path.substring(1));
            if (!file.isFile()) {
                file = new File(root, path.substring(1) + ".json");
            }
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
