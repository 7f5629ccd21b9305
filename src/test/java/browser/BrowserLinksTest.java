/*
 * Robolectric tests that open the in-app browser on a served page and then call the fragment's
 * WebViewClient, WebChromeClient and JavaScript bridge directly. They check ad-host interception
 * and its setting, how app and non-web links are rewritten, loaded, handed to the system or
 * shared, how a pop-up window's navigation lands in the main WebView, and share and copy-link
 * calls from page script. Each test gets a fresh BrowserHarness in @Before and closes it in
 * @After, so the server and activity do not carry over between tests.
 */
package browser;

import static browser.BrowserHarness.bridge;
import static browser.BrowserHarness.chrome;
import static browser.BrowserHarness.client;
import static browser.BrowserHarness.lastLoaded;
import static browser.BrowserHarness.request;
import static browser.BrowserHarness.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import userInterface.fragmentsUIs.browser.BrowserFragment;

/** Ad blocking, deep links and pop-ups, share and copy from the page. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLinksTest {

    private BrowserHarness app;

    @Before
    public void start() throws Exception {
        app = new BrowserHarness();
    }

    @After
    public void stop() throws Exception {
        app.close();
    }

    /**
     * Reads the whole response stream as UTF-8 and closes it; an empty result means the request
     * was answered with no content.
     */
    private static String body(WebResourceResponse r) throws Exception {
        try (InputStream in = r.getData()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * Pops the next intent the activity started; the harness already drained the startup ones, so
     * null means the browser started nothing further.
     */
    private Intent nextStarted() {
        return shadowOf(app.activity).getNextStartedActivity();
    }

    @Test
    public void adHostBlockedWhenSettingOnAndLoadedWhenOff() throws Exception {
        BrowserFragment browser = app.open(app.backend.baseUrl() + "/page");
        WebViewClient client = client(browser);
        String adScript = "https://pagead2.googlesyndication.com/pagead/js/adsbygoogle.js?client=1";

        // No stored setting counts as on
        WebResourceResponse blocked = client.shouldInterceptRequest(webView(browser), request(adScript, false, false));
        assertNotNull(blocked);
        // The fragment answers a blocked host with its own JavaScript response, with this fixed
        // body, instead of passing the request on.
        assertEquals("application/javascript", blocked.getMimeType());
        assertEquals("/* blocked by EvA AdBlocker */", body(blocked));
        // A video from an ad host never becomes a download candidate
        WebResourceResponse adVideo = client.shouldInterceptRequest(webView(browser), request("https://ads.exoclick.com/v/promo.mp4", false, false));
        // The ad video is answered with an empty body and mediaUrl stays null, so ad media does
        // not light the download button.
        assertEquals("", body(adVideo));
        assertNull(browser.mediaUrl);
        // Allowed platforms pass
        assertNull(client.shouldInterceptRequest(webView(browser), request("https://static.doubleclick.net.youtube.com/x.js", false, false)));

        // The setting is read on each request, without reopening the browser: the same client now
        // passes the script (null response) and records the ad video as mediaUrl.
        app.activity.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("webview_adblocker_enabled", false).commit();
        assertNull(client.shouldInterceptRequest(webView(browser), request(adScript, false, false)));
        client.shouldInterceptRequest(webView(browser), request("https://ads.exoclick.com/v/promo.mp4", false, false));
        assertEquals("https://ads.exoclick.com/v/promo.mp4", browser.mediaUrl);
    }

    @Test
    public void deepLinksResolveInsideBrowser() {
        String page = app.backend.baseUrl() + "/page";
        BrowserFragment browser = app.open(page);
        WebView web = webView(browser);
        WebViewClient client = client(browser);

        // Both vnd forms, the bare id and //watch?v=, become the mobile watch URL that is loaded;
        // true tells the WebView the fragment handled the navigation.
        assertTrue(client.shouldOverrideUrlLoading(web, request("vnd.youtube:dQw4w9WgXcQ", true, true)));
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", lastLoaded(browser));
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", browser.currentUrl);
        assertTrue(client.shouldOverrideUrlLoading(web, request("vnd.youtube://watch?v=9bZkp7q19f0", true, true)));
        assertEquals("https://m.youtube.com/watch?v=9bZkp7q19f0", lastLoaded(browser));

        // A market details link is loaded as the store's web page, keeping the id query.
        assertTrue(client.shouldOverrideUrlLoading(web, request("market://details?id=org.example.app", true, true)));
        assertEquals("https://play.google.com/store/apps/details?id=org.example.app", lastLoaded(browser));

        String fallback = "https://www.tiktok.com/@someone/video/7234567890123456789";
        String intent = "intent://www.tiktok.com/@someone/video/7234567890123456789#Intent;scheme=https;"
                + "package=com.zhiliaoapp.musically;S.browser_fallback_url=https%3A%2F%2Fwww.tiktok.com%2F%40someone%2Fvideo%2F7234567890123456789;end";
        // The intent link is not launched; its S.browser_fallback_url, percent-decoded, is loaded
        // and also stored as videoUrl, which switches the button label to Download HD.
        assertTrue(client.shouldOverrideUrlLoading(web, request(intent, true, true)));
        assertEquals(fallback, lastLoaded(browser));
        assertEquals(fallback, browser.videoUrl);
        assertEquals("Download HD", browser.binding.fabDownloadCurrentPage.getText().toString());

        // On a TikTok page an app link is only recorded, the page stays
        assertTrue(client.shouldOverrideUrlLoading(web, request("snssdk1233://aweme/detail/7111111111111111111", true, true)));
        // The app-scheme link's numeric id becomes a web video URL with an empty @ handle stored
        // as currentUrl, while lastLoaded still shows the fallback, so nothing new was loaded.
        assertEquals(fallback, lastLoaded(browser));
        assertEquals("https://www.tiktok.com/@/video/7111111111111111111", browser.currentUrl);

        // An https link whose host is aweme is treated the same way and updates videoUrl only.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://aweme/detail/7222222222222222222", true, true)));
        assertEquals("https://www.tiktok.com/@/video/7222222222222222222", browser.videoUrl);
        assertEquals(fallback, lastLoaded(browser));

        // The bare site home is sent to its trending feed instead.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://m.youtube.com/", true, true)));
        assertEquals("https://m.youtube.com/feed/trending", lastLoaded(browser));

        // An ordinary https link returns false so the WebView loads it itself; the ftp link is
        // consumed with true but handed to no other app, as nextStarted shows.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://example.org/watch", true, true)));
        assertTrue(client.shouldOverrideUrlLoading(web, request("ftp://example.org/file", true, true)));
        assertNull(nextStarted());

        // Messaging schemes go to the system
        assertTrue(client.shouldOverrideUrlLoading(web, request("whatsapp://send?text=hi", true, true)));
        // The ACTION_VIEW intent carries the original scheme URL unchanged.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("whatsapp://send?text=hi", view.getDataString());

        // Sharer links share their target natively
        assertTrue(client.shouldOverrideUrlLoading(web, request(
                "https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fexample.org%2Fclip", true, true)));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("https://example.org/clip", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void popupWindowRoutesIntoMainBrowser() {
        BrowserFragment browser = app.open(app.backend.baseUrl() + "/page");
        WebView web = webView(browser);
        // The chrome client is expected to place its pop-up WebView into this transport, carried
        // as the message's obj, which the test then reads back.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 1, transport);

        // Called with isDialog false and a user gesture; true means a window was provided.
        assertTrue(chrome(browser).onCreateWindow(web, false, true, msg));
        WebView popup = transport.getWebView();
        assertNotNull(popup);
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();

        // The pop-up's first navigation is loaded in the main browser and the pop-up WebView is
        // destroyed, so it does not remain a separate view.
        assertTrue(popupClient.shouldOverrideUrlLoading(popup, request("https://example.org/popped", true, true)));
        assertEquals("https://example.org/popped", lastLoaded(browser));
        assertTrue(shadowOf(popup).wasDestroyCalled());

        // The same pop-up client called with a fresh WebView still applies deep-link rewriting
        // before the URL reaches the main browser.
        WebView popup2 = new WebView(app.activity);
        assertTrue(popupClient.shouldOverrideUrlLoading(popup2, request("vnd.youtube://9bZkp7q19f0", true, true)));
        assertEquals("https://m.youtube.com/watch?v=9bZkp7q19f0", lastLoaded(browser));
        assertEquals("https://m.youtube.com/watch?v=9bZkp7q19f0", browser.currentUrl);
    }

    @Test
    public void pageShareAndCopyLink() {
        String page = app.backend.baseUrl() + "/page";
        BrowserFragment browser = app.open(page);
        BrowserFragment.BrowserJsBridge bridge = bridge(browser);

        // With a URL given, the URL is the shared text and the trimmed title becomes the subject.
        bridge.onWebShare(" Clip title ", "", "https://example.org/v/1");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("https://example.org/v/1", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Clip title", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // Without a URL the text, then the page, is shared
        bridge.onWebShare("", "", "");
        // With title, text and URL all empty, the current page URL is shared and no subject is
        // added.
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));

        // Copy link: the page's link lands on the clipboard
        bridge.onCopyLink(" ");
        // A blank argument falls back to the page's own URL; the confirming toast text is checked
        // exactly.
        ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied — tap Download button!", ShadowToast.getTextOfLatestToast());

        // A failed share leaves the link on the clipboard
        browser.onShareFailed("https://example.org/v/2");
        // onShareFailed replaces the clip with the given URL, so it can still be pasted.
        assertEquals("https://example.org/v/2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
