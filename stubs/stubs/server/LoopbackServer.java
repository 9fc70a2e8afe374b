package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside servers the app reads and writes (the playlist service, the location
 * SDK's server, and later the app's cloud directory and feeds), which can't be had here: a small
 * HTTP server on the loopback address. A GET answers the file of the same path under one folder,
 * ignoring the query; a POST or PUT keeps its body as that path's content, which later GETs
 * answer. A path with no content, or one that leaves the folder, answers 404. Every request is
 * recorded for takeRequests.
 * <p>
 * The folder is the system property loopback.root (default stubs/loopback) and the port
 * loopback.port (default 8765, the port the sample files name).
 */
public final class LoopbackServer {
    private static LoopbackServer instance;

    private final HttpServer mServer;
    private final File mRoot;
    private final Map<String, byte[]> mPosted = new HashMap<>();
    private final List<Request> mRequests = new ArrayList<>();

    /**
     * A request as it was received.
     */
    public static final class Request {
        public final String method;
        public final String uri;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String uri, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }
    }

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

    /**
     * @return the requests received since the last call, oldest first
     */
    public synchronized List<Request> takeRequests() {
        List<Request> requests = new ArrayList<>(mRequests);
        mRequests.clear();
        return requests;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] received = readAll(exchange.getRequestBody());
        byte[] body;
        int status;
        synchronized (this) {
            mRequests.add(new Request(method, exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders(), new String(received, StandardCharsets.UTF_8)));
            if (method.equals("POST") || method.equals("PUT")) {
                mPosted.put(path, received);
                exchange.getResponseHeaders().set("Location", path);
                status = 201;
                body = new byte[0];
            } else if (mPosted.containsKey(path)) {
                status = 200;
                body = mPosted.get(path);
            } else {
                File file = new File(mRoot, path).getCanonicalFile();
                boolean found = file.isFile() && file.getPath().startsWith(mRoot.getPath() + File.separator);
                status = found ? 200 : 404;
                body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
