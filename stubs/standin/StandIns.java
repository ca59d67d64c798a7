package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Starter of the stand-in servers that replace the app's backends on this machine: PayGateway
 * (the payment gateway), FileHost (the image and upload host) and PolanoServer (the gRPC
 * backend), on the ports that /server.properties on the class path gives (server.grpc.port and the
 * ports of server.http.url and pay.gateway.url), the same file the app reads.
 */
public final class StandIns {

    private static StandIns running;

    private final PayGateway gateway;
    private final PolanoServer server;

    private StandIns(PayGateway gateway, PolanoServer server) {
        this.gateway = gateway;
        this.server = server;
    }

    /** Starts the three servers once per JVM; later calls return the running ones. */
    public static synchronized StandIns start() throws IOException {
        if (running != null)
            return running;
        Properties settings = new Properties();
        try (InputStream in = StandIns.class.getResourceAsStream("/server.properties")) {
            if (in == null)
                throw new IOException("server.properties is not on the class path");
            settings.load(in);
        }
        PayGateway gateway = new PayGateway(port(settings, "pay.gateway.url"));
        File images = Files.createTempDirectory("polano-images").toFile();
        FileHost fileHost = new FileHost(port(settings, "server.http.url"), images);
        PolanoServer server = new PolanoServer(Integer.parseInt(settings.getProperty("server.grpc.port").trim()), gateway);
        gateway.start();
        fileHost.start();
        server.start();
        running = new StandIns(gateway, server);
        return running;
    }

    private static int port(Properties settings, String key) {
        return URI.create(settings.getProperty(key).trim()).getPort();
    }

    public PayGateway gateway() {
        return gateway;
    }

    public PolanoServer server() {
        return server;
    }

    /** Starts the servers and keeps them running until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers running (see server.properties); stop with Ctrl+C");
        Thread.currentThread().join();
    }
}
