/*
 * Stand-in for the app's servers (updates.example, backend.example, partner.example), which
 * can't be reached here. It listens on 127.0.0.1, answers a GET (or HEAD) with the file of the
 * same path under the folder it is given (404 when there is none), and stores the body of every POST under
 * that folder's "posted/" subfolder, answering 200 with "{}". The app reads each host through a
 * system property (nextgen.updates.base, nextgen.backend.base, nextgen.partner.base), which the
 * start command and the tests point at this server.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendStandIn implements AutoCloseable {

    private final HttpServer server;
    private final File root;
    private final AtomicInteger posts = new AtomicInteger();

    public BackendStandIn(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, such as http://127.0.0.1:41234, that the settings point at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Points every host setting of the app at this server. */
    public void install() {
        for (String name : new String[] {"updates", "backend", "partner"}) {
            System.setProperty("nextgen." + name + ".base", baseUrl());
        }
    }

    /** The folder where POST bodies are stored, one file each, numbered in arrival order. */
    public File postedDir() {
        return new File(root, "posted");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status;
        if ("POST".equals(exchange.getRequestMethod())) {
            File dir = postedDir();
            dir.mkdirs();
            String name = posts.incrementAndGet() + path.replace('/', '_');
            try (InputStream in = exchange.getRequestBody()) {
                Files.write(new File(dir, name).toPath(), in.readAllBytes());
            }
            status = 200;
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            File file = new File(root, path);
            boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath());
            if (inside && file.isFile()) {
                status = 200;
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
