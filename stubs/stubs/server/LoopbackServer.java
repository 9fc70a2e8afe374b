package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the outside servers the app reads (the playlist service, and later the app's
 * cloud directory and feeds), which can't be had here: a small HTTP server on the loopback
 * address that answers each GET with the file of the same path under one folder, ignoring the
 * query. A path with no file, or one that leaves the folder, answers 404.
 * <p>
 * The folder is the system property loopback.root (default stubs/loopback) and the port
 * loopback.port (default 8765, the port the sample files name).
 */
public final class LoopbackServer {
    private static LoopbackServer instance;

    private final HttpServer mServer;
    private final File mRoot;

    private LoopbackServer(File root, int port) throws IOException {
        mRoot = root.getCanonicalFile();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.start();
    }

    /**
     * Starts the server once per process; later calls return the running one.
     */
    public static synchronized LoopbackServer start() throws IOException {
        if (instance == null) {
            instance = new LoopbackServer(new File(System.getProperty("loopback.root", "stubs/loopback")),
                    Integer.getInteger("loopback.port", 8765));
        }
        return instance;
    }

    /**
     * @return the address of the folder's root, with no trailing slash
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        File file = new File(mRoot, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(mRoot.getPath() + File.separator);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
