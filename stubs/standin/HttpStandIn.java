package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the HTTP stand-in servers (PayGateway, FileHost): a JDK HttpServer on this machine's
 * loopback address whose threads are all daemon threads, so a running stand-in never keeps a JVM
 * alive.
 */
public abstract class HttpStandIn {

    private final int port;

    protected HttpStandIn(int port) {
        this.port = port;
    }

    /** Registers the request handlers. */
    protected abstract void addContexts(HttpServer server);

    public synchronized void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        addContexts(server);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, getClass().getSimpleName());
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        // The server's dispatcher thread takes the daemon flag of the thread that starts it.
        try {
            executor.submit(server::start).get();
        } catch (Exception e) {
            throw new IOException("cannot start " + getClass().getSimpleName(), e);
        }
    }

    protected static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    protected static void send(HttpExchange exchange, int code, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    protected static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
