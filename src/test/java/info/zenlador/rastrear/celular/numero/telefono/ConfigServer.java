package info.zenlador.rastrear.celular.numero.telefono;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Serves stubs/config on 127.0.0.1:8739, where the app's hidden settings point. A test can serve
 * another body on a path, or a 404 with null.
 */
public class ConfigServer implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, String> bodies = new HashMap<>();

    public ConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8739), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = Paths.get("stubs/config", path);
            byte[] body = bodies.containsKey(path)
                    ? (bodies.get(path) == null ? null : bodies.get(path).getBytes(StandardCharsets.UTF_8))
                    : (Files.isRegularFile(file) ? Files.readAllBytes(file) : null);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public ConfigServer serve(String path, String body) {
        bodies.put(path, body);
        return this;
    }

    /** The served config.json, with packageCross set to the given name. */
    public static String config(String packageCross) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/config/config.json")), StandardCharsets.UTF_8);
        return json.replace("\"com.example.brujula\"", "\"" + packageCross + "\"");
    }

    /** The served config.json with the given order rows, and no cross promotion. */
    public static String withOrders(String bannersOrder, String interstitialsOrder) throws IOException {
        return config("").replaceAll("\"bannersOrder\": \\[.*\\],", "\"bannersOrder\": " + bannersOrder + ",")
                .replaceAll("\"interstitialsOrder\": \\[.*\\],", "\"interstitialsOrder\": " + interstitialsOrder + ",");
    }

    /**
     * Runs the main looper, moving its clock on as time passes, until the condition holds, for up
     * to ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
