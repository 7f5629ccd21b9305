/*
 * Tests the browser's fallback when a YouTube page is walled. A MockWebServer plays YouTube, and
 * its address is published as the newpipe.youtube.base system property. It answers trending, one
 * search and one playlist with pages holding ytInitialData, and returns 404 for anything else.
 * Each test opens the browser through BrowserHarness and waits for NewPipe's downloader to be set.
 * It then calls the bridge's bot-wall hook with a trapped URL and reads the HTML the WebView was
 * given through loadDataWithBaseURL. The asked set records every path the server received.
 */
package browser;

import static browser.BrowserHarness.await;
import static browser.BrowserHarness.bridge;
import static browser.BrowserHarness.idle;
import static browser.BrowserHarness.lastLoaded;
import static browser.BrowserHarness.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import userInterface.fragmentsUIs.browser.BrowserFragment;

/** YouTube bot-wall fallback and the native feed, from the NewPipe stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFeedTest {

    private BrowserHarness app;
    private MockWebServer youtube;
    /**
     * A concurrent set, because the dispatcher runs on the server's own threads.
     */
    private final Set<String> asked = ConcurrentHashMap.newKeySet();

    /**
     * videos holds id and title pairs, so its length must be even. Each pair becomes one renderer
     * item whose owner is Channel plus the pair index, making the second pair Channel 1, and whose
     * length is always 2:05.
     */
    private static String page(String renderer, String... videos) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < videos.length; i += 2) {
            if (items.length() > 0) items.append(',');
            items.append("{\"").append(renderer).append("\":{\"videoId\":\"").append(videos[i])
                    .append("\",\"title\":{\"runs\":[{\"text\":\"").append(videos[i + 1]).append("\"}]},")
                    .append("\"ownerText\":{\"simpleText\":\"Channel ").append(i / 2).append("\"},")
                    .append("\"lengthText\":{\"simpleText\":\"2:05\"}}}");
        }
        return "<html><script>var ytInitialData = {\"contents\":[" + items + "]};</script></html>";
    }

    @Before
    public void start() throws Exception {
        app = new BrowserHarness();
        youtube = new MockWebServer();
        youtube.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path);
                if (path.equals("/feed/trending")) {
                    return new MockResponse().setBody(page("videoRenderer", "aaaaaaaaaaa", "Trending one", "bbbbbbbbbbb", "Trending two"));
                }
                if (path.startsWith("/results?search_query=lofi+beats")) {
                    return new MockResponse().setBody(page("videoRenderer", "ccccccccccc", "Lofi & <beats>"));
                }
                if (path.startsWith("/playlist?list=PLtestlist0001")) {
                    return new MockResponse().setBody(page("playlistVideoRenderer", "ddddddddddd", "List entry one", "eeeeeeeeeee", "List entry two"));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        youtube.start();
        // Published before each test and cleared in stop, so a later test never sees a closed
        // server's port.
        System.setProperty("newpipe.youtube.base", "http://127.0.0.1:" + youtube.getPort());
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("newpipe.youtube.base");
        youtube.shutdown();
        app.close();
    }

    private static String rendered(BrowserFragment browser) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView(browser)).getLastLoadDataWithBaseURL();
        // Null until something has been loaded with loadDataWithBaseURL, which the await calls
        // poll for.
        return data == null ? null : data.data;
    }

    /** Opens the browser and waits for the app start to register NewPipe's downloader. */
    private BrowserFragment open() {
        BrowserFragment browser = app.open(app.backend.baseUrl() + "/page");
        // Waits until the app start has set NewPipe's downloader.
        assertTrue(await(() -> org.schabi.newpipe.extractor.NewPipe.getDownloader() != null));
        return browser;
    }

    @Test
    public void botWallShowsTrendingFeedFromNewPipe() {
        BrowserFragment browser = open();
        String trap = "https://m.youtube.com/feed/subscriptions";
        bridge(browser).onYouTubeBotWall(trap);

        assertTrue(await(() -> rendered(browser) != null));
        String html = rendered(browser);
        assertTrue(html.contains("YouTube Trending Feed"));
        assertTrue(html.contains("Trending one"));
        // The second video's channel and the fixed length, joined by a bullet.
        assertTrue(html.contains("Channel 1 • 2:05"));
        // Each item's button hands the canonical watch URL to the bridge's download hook.
        assertTrue(html.contains("EvABrowserBridge.onDownloadVideo('https://www.youtube.com/watch?v=bbbbbbbbbbb')"));
        // The address bar keeps the walled URL, while the feed itself is loaded under the YouTube
        // base URL.
        assertEquals(trap, browser.binding.etBrowserUrl.getText().toString());
        assertEquals("https://www.youtube.com/", shadowOf(webView(browser)).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(asked.contains("/feed/trending"));
    }

    @Test
    public void botWallOnSearchRunsKeywordSearchAndEscapesTitles() {
        BrowserFragment browser = open();
        String trap = "https://m.youtube.com/results?search_query=lofi+beats";
        bridge(browser).onYouTubeBotWall(trap);

        assertTrue(await(() -> rendered(browser) != null));
        String html = rendered(browser);
        assertTrue(html.contains("Search: lofi beats"));
        // The title's ampersand and angle brackets are escaped as HTML entities, so the raw tag
        // never appears.
        assertTrue(html.contains("Lofi &amp; &lt;beats&gt;"));
        assertFalse(html.contains("<beats>"));
        assertEquals(trap, browser.binding.etBrowserUrl.getText().toString());
    }

    @Test
    public void botWallOnPlaylistListsItsEntries() {
        BrowserFragment browser = open();
        String trap = "https://m.youtube.com/playlist?list=PLtestlist0001";
        bridge(browser).onYouTubeBotWall(trap);

        assertTrue(await(() -> rendered(browser) != null));
        String html = rendered(browser);
        assertTrue(html.contains("YouTube Playlist"));
        assertTrue(html.contains("List entry one"));
        assertTrue(html.contains("List entry two"));
        assertEquals(trap, browser.binding.etBrowserUrl.getText().toString());
    }

    @Test
    public void botWallOnWatchPageReloadsItAndRepeatsAreIgnored() {
        BrowserFragment browser = open();
        String trap = "https://www.youtube.com/watch?v=dQw4w9WgXcQ&pp=x";
        // A watch page is not rendered natively: it reloads on m.youtube.com with only the v
        // parameter, and pp is dropped.
        bridge(browser).onYouTubeBotWall(trap);
        idle(100);
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", lastLoaded(browser));
        assertEquals(trap, browser.binding.etBrowserUrl.getText().toString());

        // The same wall reported again within 8 s does nothing
        browser.loadUrl(app.backend.baseUrl() + "/elsewhere");
        // Sets the last-wall fields as if this URL had just been reported, inside the 8-second
        // repeat window.
        browser.lastBotWallUrl = trap;
        browser.lastBotWallTime = System.currentTimeMillis();
        bridge(browser).onYouTubeBotWall(trap);
        idle(100);
        assertEquals(app.backend.baseUrl() + "/elsewhere", lastLoaded(browser));

        // Search pills of the feed run a native search too
        bridge(browser).onSearchYouTube(" lofi beats ");
        assertTrue(await(() -> rendered(browser) != null));
        assertNotNull(rendered(browser));
        assertTrue(rendered(browser).contains("Search: lofi beats"));
        // The query is trimmed for the page heading, and the address bar gets it percent-encoded,
        // with %20 for the space.
        assertEquals("https://m.youtube.com/results?search_query=lofi%20beats", browser.binding.etBrowserUrl.getText().toString());
    }
}
