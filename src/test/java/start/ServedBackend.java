package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Test support: the backend stand-in on 127.0.0.1 serving a fresh temporary folder, with the
 * app's host settings pointed at it; close() stops it and clears the settings.
 */
public final class ServedBackend implements AutoCloseable {

    public final File root;
    public final BackendStandIn server;

    public ServedBackend() throws IOException {
        root = Files.createTempDirectory("backend").toFile();
        server = new BackendStandIn(root);
        server.install();
    }

    /** Serves text at the given path, such as /downloader/api/version. */
    public ServedBackend serve(String path, String body) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The bodies posted so far to paths ending in pathEnd, in arrival order. */
    public List<String> posted(String pathEnd) throws IOException {
        List<String> bodies = new ArrayList<>();
        String[] names = server.postedDir().list();
        if (names == null) return bodies;
        Arrays.sort(names, (a, b) -> Integer.compare(number(a), number(b)));
        for (String name : names) {
            if (name.endsWith(pathEnd.replace('/', '_'))) {
                bodies.add(new String(Files.readAllBytes(new File(server.postedDir(), name).toPath()),
                        StandardCharsets.UTF_8));
            }
        }
        return bodies;
    }

    /**
     * Waits (at most timeoutMs, running the main looper's due work between polls) for a body
     * posted to pathEnd that contains the text; returns it, or null when none came.
     */
    public String awaitPost(String pathEnd, String contains, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            for (String body : posted(pathEnd)) {
                if (body.contains(contains)) return body;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return null;
    }

    /** Copies the folder from, with everything below it, into the folder to. */
    public static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target);
            }
        }
    }

    private static int number(String name) {
        int i = name.indexOf('_');
        try {
            return Integer.parseInt(i > 0 ? name.substring(0, i) : name);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (RuntimeException alreadyStopped) {
            // stopped by the test itself
        }
        for (String name : new String[] {"updates", "backend", "partner"}) {
            System.clearProperty("nextgen." + name + ".base");
        }
    }
}
