package download;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A media host made for the tests, on 127.0.0.1: serves one file under /clip.mp4 with byte ranges
 * (206 for "bytes=a-b"/"bytes=a-"), optionally slowed, and keeps the Range header of each request;
 * pages put in pages are served as HTML. Any other path answers 404.
 */
final class MediaServer implements AutoCloseable {
    final MockWebServer server = new MockWebServer();
    final byte[] body;
    final List<String> ranges = new CopyOnWriteArrayList<>();
    /** Pages made for a test, by path, served as text/html. */
    final java.util.Map<String, String> pages = new java.util.concurrent.ConcurrentHashMap<>();
    volatile long bytesPerTick = 0;
    /**
     * When above 0: the first request for the part starting at byte 0 is cut off halfway, and a
     * retry of that part (a range starting inside 1..cutPartEnd) gets the whole file with 200.
     */
    volatile long cutPartEnd = 0;
    private volatile boolean cutDone = false;

    MediaServer(byte[] body) throws IOException {
        this.body = body;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String page = path == null ? null : pages.get(path);
                if (page != null) {
                    return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page);
                }
                if (path == null || !path.startsWith("/clip.mp4")) {
                    return new MockResponse().setResponseCode(404).setBody("not found");
                }
                String range = request.getHeader("Range");
                ranges.add(range == null ? "" : range);
                MockResponse response;
                long from = range != null && range.startsWith("bytes=") ? Long.parseLong(range.substring(6).split("-")[0]) : -1;
                if (cutPartEnd > 0 && cutDone && from > 0 && from <= cutPartEnd) {
                    return new MockResponse().setResponseCode(200).setHeader("Content-Type", "video/mp4")
                            .setBody(new Buffer().write(MediaServer.this.body));
                }
                boolean cut = cutPartEnd > 0 && !cutDone && from == 0 && !"bytes=0-0".equals(range);
                if (cut) cutDone = true;
                if (range != null && range.startsWith("bytes=")) {
                    String[] parts = range.substring(6).split("-", -1);
                    long start = Long.parseLong(parts[0]);
                    long end = parts.length > 1 && !parts[1].isEmpty() ? Long.parseLong(parts[1]) : MediaServer.this.body.length - 1;
                    end = Math.min(end, MediaServer.this.body.length - 1);
                    Buffer chunk = new Buffer().write(MediaServer.this.body, (int) start, (int) (end - start + 1));
                    response = new MockResponse().setResponseCode(206)
                            .setHeader("Content-Range", "bytes " + start + "-" + end + "/" + MediaServer.this.body.length)
                            .setHeader("Content-Type", "video/mp4")
                            .setBody(chunk);
                } else {
                    response = new MockResponse().setResponseCode(200)
                            .setHeader("Content-Type", "video/mp4")
                            .setBody(new Buffer().write(MediaServer.this.body));
                }
                if (cut) response.setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                // A probe of one byte is never slowed.
                if (bytesPerTick > 0 && !"bytes=0-0".equals(range)) {
                    response.throttleBody(bytesPerTick, 100, TimeUnit.MILLISECONDS);
                }
                return response;
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
