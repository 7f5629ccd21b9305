/*
 * Robolectric tests of the browser screen itself: how a shared link opens, how the URL bar turns
 * input into a load, which URLs loadUrl rewrites, what refresh, back and exit do, the progress
 * bar, the fullscreen video container, window insets and the one-time WebView cache clear after a
 * version change. Each test opens MainActivity through BrowserHarness, drives the fragment's views
 * or its clients, and checks the WebView shadow and the fragment's fields.
 */
package browser;

import static browser.BrowserHarness.client;
import static browser.BrowserHarness.chrome;
import static browser.BrowserHarness.idle;
import static browser.BrowserHarness.lastLoaded;
import static browser.BrowserHarness.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import app.home.ui.DownloaderFragment;
import coreUtils.base.BaseApplication;

import com.nextgen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import userInterface.fragmentsUIs.browser.BrowserFragment;

/** The browser opens a page; URL bar, navigation buttons, rewrites, progress, fullscreen. */
@RunWith(RobolectricTestRunner.class)
public class BrowserNavigationTest {

    private BrowserHarness app;

    @Before
    public void start() throws Exception {
        app = new BrowserHarness();
    }

    @After
    public void stop() throws Exception {
        app.close();
    }

    @Test
    public void sharedLinkOpensInBrowser() {
        String page = app.backend.baseUrl() + "/downloader/api/version";
        BrowserFragment browser = app.open(page);

        // After the harness has idled, the same URL is in the WebView, the URL bar and currentUrl.
        assertEquals(page, lastLoaded(browser));
        assertEquals(page, browser.binding.etBrowserUrl.getText().toString());
        assertEquals(page, browser.currentUrl);
        // The registered client is a ForwardingWebViewClient whose delegate is the fragment, so
        // client callbacks called in other tests run the fragment's own handling.
        assertSame(browser, ((app.browser.webview.ForwardingWebViewClient) client(browser)).delegate);
    }

    @Test
    public void urlBarLoadsLinkSearchOrDeepLinkAndIgnoresEmpty() {
        BrowserFragment browser = app.open(app.backend.baseUrl() + "/start");

        // Go button: a bare host gets https://
        browser.binding.etBrowserUrl.setText("example.org/clip");
        browser.binding.btnBrowserGo.performClick();
        assertEquals("https://example.org/clip", lastLoaded(browser));

        // IME Go: words become a Google search
        browser.binding.etBrowserUrl.setText("funny cats");
        browser.binding.etBrowserUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
        // Spaces in the query are encoded as %20, e.g. funny cats becomes funny%20cats.
        assertEquals("https://www.google.com/search?q=funny%20cats", lastLoaded(browser));

        // A deep link is resolved through normalizeUrl
        browser.binding.etBrowserUrl.setText("vnd.youtube:dQw4w9WgXcQ");
        browser.binding.btnBrowserGo.performClick();
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", lastLoaded(browser));

        // An empty bar loads nothing
        browser.binding.etBrowserUrl.setText("   ");
        // A blank bar leaves both lastLoaded and currentUrl as they were.
        browser.binding.btnBrowserGo.performClick();
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", lastLoaded(browser));
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", browser.currentUrl);
    }

    @Test
    public void loadUrlRewritesEmbedsAndHomePages() {
        // Rewriting applies to the URL a shared link opens with, not only to later loadUrl calls.
        BrowserFragment browser = app.open("https://www.youtube.com/");
        assertEquals("https://m.youtube.com/feed/trending", lastLoaded(browser));

        // The nocookie embed loses its autoplay query and becomes the mobile watch URL of the same
        // id.
        browser.loadUrl("https://www.youtube-nocookie.com/embed/dQw4w9WgXcQ?autoplay=1");
        assertEquals("https://m.youtube.com/watch?v=dQw4w9WgXcQ", lastLoaded(browser));

        // A bare site home is sent to its mobile watch section.
        browser.loadUrl("https://www.facebook.com");
        assertEquals("https://m.facebook.com/watch/", lastLoaded(browser));
    }

    @Test
    public void navigationButtons() {
        BrowserFragment browser = app.open(app.backend.baseUrl() + "/a");

        // Refresh resets lastBotWallUrl to the empty string and calls reload exactly once.
        browser.lastBotWallUrl = "https://m.youtube.com/x";
        browser.binding.btnBrowserRefresh.performClick();
        assertEquals("", browser.lastBotWallUrl);
        assertEquals(1, shadowOf(webView(browser)).getReloadInvocations());

        // The shadow's canGoBack decides the branch: true goes back in history.
        shadowOf(webView(browser)).setCanGoBack(true);
        browser.binding.btnBrowserBack.performClick();
        assertEquals(1, shadowOf(webView(browser)).getGoBackInvocations());

        // With no history, back leaves the browser for Home, like Exit
        shadowOf(webView(browser)).setCanGoBack(false);
        browser.binding.btnBrowserBack.performClick();
        // The idle lets the switch to Home complete before the container is read.
        idle(300);
        Fragment shown = app.activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof DownloaderFragment);

        // Exit goes Home too
        app.activity.openBrowser(app.backend.baseUrl() + "/b");
        idle(300);
        app.browser().binding.btnBrowserExit.performClick();
        idle(300);
        assertTrue(app.activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof DownloaderFragment);
    }

    @Test
    public void progressShownOnStartAndHiddenAtHundred() {
        String page = app.backend.baseUrl() + "/p";
        BrowserFragment browser = app.open(page);
        // onPageStarted shows the bar; progress below 100 updates it and keeps it shown, 100 hides
        // it.
        client(browser).onPageStarted(webView(browser), page, null);
        assertEquals(View.VISIBLE, browser.binding.progressBrowserLoading.getVisibility());
        chrome(browser).onProgressChanged(webView(browser), 40);
        assertEquals(40, browser.binding.progressBrowserLoading.getProgress());
        assertEquals(View.VISIBLE, browser.binding.progressBrowserLoading.getVisibility());
        chrome(browser).onProgressChanged(webView(browser), 100);
        assertEquals(View.GONE, browser.binding.progressBrowserLoading.getVisibility());
    }

    @Test
    public void fullscreenVideoShowsOnceAndExits() {
        BrowserFragment browser = app.open(app.backend.baseUrl() + "/v");
        WebChromeClient chrome = chrome(browser);
        // Counts callback calls per request: hidden[0] for the first view, hidden[1] for the
        // refused second one.
        int[] hidden = new int[2];
        View video = new FrameLayout(app.activity);
        chrome.onShowCustomView(video, () -> hidden[0]++);

        // Entering fullscreen adds the view to the container, hides the top bar, WebView and
        // button, and requests sensor landscape.
        assertEquals(View.VISIBLE, browser.binding.layoutFullscreenContainer.getVisibility());
        assertSame(video, browser.binding.layoutFullscreenContainer.getChildAt(0));
        assertEquals(View.GONE, browser.binding.layoutBrowserTopBar.getVisibility());
        assertEquals(View.GONE, browser.binding.webViewBrowser.getVisibility());
        assertEquals(View.GONE, browser.binding.fabDownloadCurrentPage.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.activity.getRequestedOrientation());

        // A second request is refused and told at once
        chrome.onShowCustomView(new FrameLayout(app.activity), () -> hidden[1]++);
        // The second view is refused by calling its callback at once, and the container still
        // holds one child.
        assertEquals(1, hidden[1]);
        assertEquals(1, browser.binding.layoutFullscreenContainer.getChildCount());

        // onHideCustomView calls the first callback, restores the views, clears fullscreenView and
        // returns to portrait; exitFullscreen then returns false as nothing is shown.
        chrome.onHideCustomView();
        assertEquals(1, hidden[0]);
        assertEquals(View.GONE, browser.binding.layoutFullscreenContainer.getVisibility());
        assertEquals(View.VISIBLE, browser.binding.layoutBrowserTopBar.getVisibility());
        assertEquals(View.VISIBLE, browser.binding.webViewBrowser.getVisibility());
        assertEquals(View.VISIBLE, browser.binding.fabDownloadCurrentPage.getVisibility());
        assertNull(browser.fullscreenView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity.getRequestedOrientation());
        assertFalse(browser.exitFullscreen());
    }

    @Test
    public void edgeInsetsPadTopBarAndGrowBottomAnchor() {
        BrowserFragment browser = app.open(app.backend.baseUrl() + "/i");
        float density = app.activity.getResources().getDisplayMetrics().density;
        // Status bar 66 px on top and navigation bar 48 px at the bottom, dispatched to the
        // fragment's root view.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 66, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .build();
        ViewCompat.dispatchApplyWindowInsets(browser.binding.rootView, insets);

        // Top padding is the larger of 12 dp and status bar plus 8 dp, e.g. at density 1 max(12,
        // 66+8) = 74; the bottom anchor becomes 72 dp plus the 48 px bar, 120 at density 1.
        assertEquals(Math.max((int) (12 * density), 66 + (int) (8 * density)),
                browser.binding.layoutBrowserTopBar.getPaddingTop());
        assertEquals((int) (72 * density) + 48, browser.binding.viewBrowserBottomAnchor.getLayoutParams().height);
    }

    @Test
    public void webViewCacheClearedOnceAfterUpgrade() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        SharedPreferences state = application.getSharedPreferences("app_version_state", Context.MODE_PRIVATE);
        // A stored last version code of 40 makes migrateVersion set pending_webview_cache_clear.
        state.edit().putInt("last_run_version_code", 40).commit();
        application.migrateVersion();
        assertTrue(state.getBoolean("pending_webview_cache_clear", false));

        // Opening the browser consumes the flag: the cache is cleared and the flag is written
        // false, proven by reading it with default true.
        BrowserFragment browser = app.open(app.backend.baseUrl() + "/c");
        assertTrue(shadowOf(webView(browser)).wasClearCacheCalled());
        assertFalse(state.getBoolean("pending_webview_cache_clear", true));

        // A browser opened later does not clear it again
        app.activity.openBrowser(app.backend.baseUrl() + "/d");
        idle(300);
        assertFalse(shadowOf(webView(app.browser())).wasClearCacheCalled());
    }
}
