/*
 * Robolectric tests of how the browser notices media and turns a tap on its download button into a
 * format picker, a playlist dialog or a hint. They feed requests and page events to the WebView
 * client and JavaScript bridge, and play the part of the page's probe script by passing strings
 * such as LIST|||… or STREAM|||… to the evaluateJavascript callback or to JsResultCallback
 * directly. The resulting dialogs and toasts are read through ShadowDialog and ShadowToast after
 * idling the main looper so posted UI work has run.
 */
package browser;

import static browser.BrowserHarness.bridge;
import static browser.BrowserHarness.client;
import static browser.BrowserHarness.idle;
import static browser.BrowserHarness.lastLoaded;
import static browser.BrowserHarness.request;
import static browser.BrowserHarness.tap;
import static browser.BrowserHarness.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.widget.ListView;
import android.widget.TextView;

import com.nextgen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import userInterface.fragmentsUIs.browser.BrowserFragment;
import userInterface.fragmentsUIs.browser.JsResultCallback;

/** Media seen by the client lights the download button; a tap reaches the picker. */
@RunWith(RobolectricTestRunner.class)
public class BrowserMediaTest {

    private BrowserHarness app;

    @Before
    public void start() throws Exception {
        app = new BrowserHarness();
    }

    @After
    public void stop() throws Exception {
        app.close();
    }

    /** The format picker's title, or null when the latest dialog is not the picker. */
    private static String pickerTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView title = d.findViewById(R.id.tvProbeTitle);
        return title == null ? null : title.getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static ValueCallback<String> probeCallback(BrowserFragment browser) {
        // Cast to the string callback of the latest evaluateJavascript call, which tests invoke
        // the way the page would answer.
        return (ValueCallback<String>) (ValueCallback<?>) shadowOf(webView(browser)).getLastEvaluatedJavascriptCallback();
    }

    @Test
    public void mediaRequestLightsButtonAndTapOpensFormatPicker() {
        String page = app.backend.baseUrl() + "/page";
        String clip = app.backend.baseUrl() + "/media/clip.mp4";
        BrowserFragment browser = app.open(page);

        // A direct media request gets null, so the WebView fetches it normally, yet its URL is
        // recorded.
        WebResourceResponse passed = client(browser).shouldInterceptRequest(webView(browser), request(clip, false, false));
        assertNull("media still loads normally", passed);
        // The idle lets any posted button update run before the captured URL, label and alpha are
        // checked.
        idle(300);
        assertEquals(clip, browser.mediaUrl);
        assertEquals("Download HD", browser.binding.fabDownloadCurrentPage.getText().toString());
        assertEquals(1f, browser.binding.fabDownloadCurrentPage.getAlpha(), 0.001f);

        // onMediaReady supplies a title with spaces, which the picker later shows trimmed.
        bridge(browser).onMediaReady("", "", "  My clip ");
        tap(browser.binding.fabDownloadCurrentPage);
        // The tap runs a probe script first; its text containing LIST||| shows the probe ran
        // rather than the picker opening directly.
        String script = shadowOf(webView(browser)).getLastEvaluatedJavascript();
        assertTrue(script.contains("LIST|||"));
        // The value is JSON-quoted, as evaluateJavascript delivers it; a STREAM|||url answer opens
        // the picker titled from onMediaReady.
        probeCallback(browser).onReceiveValue("\"STREAM|||" + clip + "\"");
        idle(100);

        assertEquals("My clip", pickerTitle());
    }

    @Test
    public void probeResultOpensListPickerOrHint() {
        String page = app.backend.baseUrl() + "/feed";
        BrowserFragment browser = app.open(page);

        // LIST: the page's videos in the playlist dialog (entries without a usable URL skipped)
        new JsResultCallback(browser, page).onReceiveValue("\"LIST|||First clip@@@https://www.youtube.com/watch?v=dQw4w9WgXcQ"
                + "###Second@@@" + app.backend.baseUrl() + "/v/2###broken-item###Bad@@@not a link\"");
        idle(100);
        // Of the four ###-separated entries, broken-item has no @@@ title separator and Bad's URL
        // is not a link, so 2 rows remain, the first shown by its title.
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = ((androidx.appcompat.app.AlertDialog) list).getListView();
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("First clip", rows.getAdapter().getItem(0).toString());
        // Dismissed so the following checks see only dialogs opened afterwards.
        list.dismiss();

        // NONE on a real page: the page itself goes to the picker
        browser.mediaTitle = "Page title";
        // NONE means the probe found nothing; on a real page the page URL itself goes to the
        // picker, titled from mediaTitle.
        new JsResultCallback(browser, page).onReceiveValue("\"NONE|||" + page + "\"");
        idle(100);
        assertEquals("Page title", pickerTitle());
        ShadowDialog.getLatestDialog().dismiss();

        // NONE on a blank page with nothing captured: the hint
        bridge(browser).onUrlChanged("about:blank");
        // All three captured URLs are cleared so nothing can be offered; only then does NONE on
        // about:blank give the hint toast.
        browser.mediaUrl = null;
        browser.fallbackMediaUrl = null;
        browser.audioUrl = null;
        new JsResultCallback(browser, "about:blank").onReceiveValue("\"NONE|||about:blank\"");
        idle(100);
        assertEquals("💡 Play any video first — button turns Green when ready!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnVideoPageSkipsScriptAndBlankPageSaysSo() {
        String watch = app.backend.baseUrl() + "/watch?v=dQw4w9WgXcQ";
        BrowserFragment browser = app.open(watch);
        // Set before the tap because the picker takes its title from mediaTitle.
        browser.mediaTitle = "Watch page";
        tap(browser.binding.fabDownloadCurrentPage);
        idle(100);
        // On a watch URL the tap opens the picker without evaluating any script, shown by the null
        // last script.
        assertNull(shadowOf(webView(browser)).getLastEvaluatedJavascript());
        assertEquals("Watch page", pickerTitle());
        ShadowDialog.getLatestDialog().dismiss();

        // After loading about:blank the same tap has no page to offer and only shows a toast.
        browser.loadUrl("about:blank");
        tap(browser.binding.fabDownloadCurrentPage);
        idle(100);
        assertEquals("No active page loaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interceptionRecordsDirectMediaAndManifestsOnly() {
        String page = app.backend.baseUrl() + "/page";
        BrowserFragment browser = app.open(page);
        var client = client(browser);

        // A thumbnail image is not media, and a master.m3u8 on that video host is also left
        // unrecorded, so both fields stay null.
        client.shouldInterceptRequest(webView(browser), request(app.backend.baseUrl() + "/thumb.jpg", false, false));
        client.shouldInterceptRequest(webView(browser), request("https://rr1.googlevideo.com/x/master.m3u8", false, false));
        assertNull(browser.mediaUrl);
        assertNull(browser.fallbackMediaUrl);

        String manifest = app.backend.baseUrl() + "/hls/master.m3u8";
        // A manifest from the served backend is stored only as fallbackMediaUrl, not mediaUrl, yet
        // still lights the button after the idle.
        client.shouldInterceptRequest(webView(browser), request(manifest, false, false));
        assertEquals(manifest, browser.fallbackMediaUrl);
        assertNull(browser.mediaUrl);
        idle(300);
        assertEquals("Download HD", browser.binding.fabDownloadCurrentPage.getText().toString());

        // TikTok app-scheme requests are answered empty
        WebResourceResponse empty = client.shouldInterceptRequest(webView(browser), request("aweme://detail/1234567890", false, false));
        // A non-null response means the app-scheme request was answered in place instead of
        // reaching the network.
        assertNotNull(empty);

        // A new page clears what was captured and resets the button
        String next = app.backend.baseUrl() + "/other";
        // onPageStarted clears both captured URLs, sets currentUrl and resets the label, so media
        // from one page is not offered on the next.
        client.onPageStarted(webView(browser), next, null);
        assertNull(browser.fallbackMediaUrl);
        assertNull(browser.mediaUrl);
        assertEquals(next, browser.currentUrl);
        assertEquals("Download", browser.binding.fabDownloadCurrentPage.getText().toString());

        // Embeds are replaced by the watch page as they start
        client.onPageStarted(webView(browser), "https://www.youtube.com/embed/dQw4w9WgXcQ", null);
        // An embed URL reported as starting is replaced at once by a load of the mobile watch URL
        // for the same id.
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", lastLoaded(browser));

        // A finished page with captured media offers the download
        String clip = app.backend.baseUrl() + "/c.mp4";
        // mediaUrl is set after onPageStarted, which would clear it, and before onPageFinished,
        // which then relights the button and writes the URL into the bar.
        client.onPageStarted(webView(browser), next, null);
        browser.mediaUrl = clip;
        client.onPageFinished(webView(browser), next);
        assertEquals("Download HD", browser.binding.fabDownloadCurrentPage.getText().toString());
        assertEquals(next, browser.binding.etBrowserUrl.getText().toString());
    }

    @Test
    public void bridgeReportsUrlChangesAndOverlayClicks() {
        String page = app.backend.baseUrl() + "/page";
        BrowserFragment browser = app.open(page);
        BrowserFragment.BrowserJsBridge bridge = bridge(browser);

        // A video URL reported by page script updates the URL bar and lights the button without
        // any media request; a list URL turns it back to Download.
        bridge.onUrlChanged("https://www.tiktok.com/@someone/video/7234567890123456789");
        assertEquals("https://www.tiktok.com/@someone/video/7234567890123456789", browser.binding.etBrowserUrl.getText().toString());
        assertEquals("Download HD", browser.binding.fabDownloadCurrentPage.getText().toString());
        bridge.onUrlChanged(page + "/list");
        assertEquals("Download", browser.binding.fabDownloadCurrentPage.getText().toString());

        // The short link is expanded to the mobile watch URL and loaded.
        bridge.onOpenVideo("https://youtu.be/dQw4w9WgXcQ");
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", lastLoaded(browser));

        // The overlay click passes page, media URL and title; the picker opens with the title
        // trimmed.
        bridge.onOverlayVideoClick(page + "/reel", app.backend.baseUrl() + "/r.mp4", " Overlay clip ");
        idle(100);
        assertEquals("Overlay clip", pickerTitle());
        ShadowDialog.getLatestDialog().dismiss();

        browser.mediaTitle = "Gangnam";
        // onDownloadVideo opens the picker for the given URL, titled from mediaTitle.
        bridge.onDownloadVideo("https://www.youtube.com/watch?v=9bZkp7q19f0");
        idle(100);
        assertEquals("Gangnam", pickerTitle());
    }
}
