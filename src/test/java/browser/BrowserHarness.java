/*
 * Test fixture that copies src/test/resources/backend into a temporary folder, serves it through
 * BackendStandIn, and starts MainActivity under Robolectric so tests can reach the BrowserFragment
 * and its WebView shadow. A test builds one in @Before, calls open once, then uses the static
 * helpers to read the WebView's clients, bridge and last load, to feed it built requests and taps,
 * and to advance the main looper. close must run afterwards: it tears down the activity, closes
 * the server, deletes the copied folder and clears the nextgen.*.base system properties.
 */
package browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import backend.BackendStandIn;

import com.nextgen.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.ServedBackend;

import userInterface.fragmentsUIs.browser.BrowserFragment;
import userInterface.mainScreen.MainActivity;

/**
 * Starts the app's servers (backend stand-in on a copy of the served folder) and opens the
 * in-app browser the way a shared link does: MainActivity with "target_download_url".
 */
final class BrowserHarness implements AutoCloseable {

    /**
     * Serves the copied tree; its baseUrl() is the prefix every test builds page and media URLs
     * from.
     */
    final BackendStandIn backend;
    /**
     * Temporary copy of the test backend resources, deleted in close, so a test never touches the
     * source folder.
     */
    final Path served;
    /**
     * Set only by open; close checks it for null so a harness whose browser was never opened still
     * tears down.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /**
     * The tree is copied before BackendStandIn is built over the folder, and install runs only
     * once the server object exists.
     */
    BrowserHarness() throws IOException {
        served = Files.createTempDirectory("t9-backend");
        ServedBackend.copyTree(new File("src/test/resources/backend").toPath(), served);
        backend = new BackendStandIn(served.toFile());
        backend.install();
    }

    /** MainActivity started with the intent IntentHandlerActivity sends for a shared link. */
    BrowserFragment open(String url) {
        // The location prompt was answered before: it would otherwise cover the browser's dialogs.
        RuntimeEnvironment.getApplication().getSharedPreferences("eva_geo_prefs", 0).edit()
                .putBoolean("prompted_coarse_location_rationale", true).commit();
        // ACTION_VIEW plus the target_download_url extra is the route into the browser; browser()
        // below asserts that it was taken.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .putExtra("target_download_url", url);
        // setup() runs create, start, postCreate, resume and visible, so the fragment transaction
        // has been issued before the looper is idled.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // 600 ms of simulated main-looper time lets posted fragment commits and delayed UI work
        // run before the fragment is looked up.
        idle(600);
        // What the start itself launched (the notification permission request) is not ours
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        return browser();
    }

    /**
     * Asserts instead of returning null, so a test fails with the actual fragment in the message
     * when the container holds something else, such as Home.
     */
    BrowserFragment browser() {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue("browser shown, was " + f, f instanceof BrowserFragment);
        return (BrowserFragment) f;
    }

    /**
     * Advances Robolectric's paused main looper by simulated time, running every task due within
     * ms; no wall-clock time passes.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Polls (idling the main looper) until done or 15 s pass. */
    static boolean await(BooleanSupplier done) {
        // Each round idles 50 ms of looper time and then sleeps 50 ms of wall time, giving
        // background threads real time to progress; after the 15000 ms deadline one last idle and
        // check lets a condition met in the final round still count, and an interrupt restores the
        // flag and reports false.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle(50);
        return done.getAsBoolean();
    }

    static WebView webView(BrowserFragment f) {
        // Reads the fragment's view binding directly, which the tests also use to click buttons
        // and read labels.
        return f.binding.webViewBrowser;
    }

    static WebViewClient client(BrowserFragment f) {
        // Reads the client the fragment registered on the WebView; the assertion fails here rather
        // than with a NullPointerException later.
        WebViewClient c = shadowOf(webView(f)).getWebViewClient();
        assertNotNull(c);
        return c;
    }

    static WebChromeClient chrome(BrowserFragment f) {
        return shadowOf(webView(f)).getWebChromeClient();
    }

    static BrowserFragment.BrowserJsBridge bridge(BrowserFragment f) {
        // Looks up the object added under the JavaScript name EvABrowserBridge; if none has that
        // name the cast yields null.
        return (BrowserFragment.BrowserJsBridge) shadowOf(webView(f)).getJavascriptInterface("EvABrowserBridge");
    }

    static String lastLoaded(BrowserFragment f) {
        // Last URL passed to loadUrl on this WebView, which tests use to see where a rewrite or
        // deep link ended up.
        return shadowOf(webView(f)).getLastLoadedUrl();
    }

    /** A tap (down, up without moving) on the view, as a finger gives it. */
    static void tap(View v) {
        // Both events share a downTime and the coordinates (10,10) and are 50 ms apart, so the
        // view sees a tap and not a drag or long press; they are recycled after dispatch.
        long t = android.os.SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * Minimal WebResourceRequest for calling client callbacks directly: mainFrame and gesture
     * steer how the client treats it, isRedirect is false, the method is GET and there are no
     * headers.
     */
    static WebResourceRequest request(String url, boolean mainFrame, boolean gesture) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return uri; }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return gesture; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Override
    public void close() throws Exception {
        // The teardown lifecycle runs in order, and any failure is swallowed so the server still
        // closes and the folder is still removed.
        if (controller != null) {
            try {
                controller.pause().stop().destroy();
            } catch (Throwable ignored) {
            }
        }
        backend.close();
        // Reverse order puts children before parents, so each directory is empty when deleted;
        // e.g. served/a/b.txt sorts after served/a and is therefore deleted first.
        try (var walk = Files.walk(served)) {
            walk.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
        // Clears the three nextgen.<name>.base properties so values from this test do not reach
        // the next one.
        for (String name : new String[] {"updates", "backend", "partner"}) {
            System.clearProperty("nextgen." + name + ".base");
        }
    }
}
