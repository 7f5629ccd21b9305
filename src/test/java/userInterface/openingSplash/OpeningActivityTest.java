/*
 * Runs the splash against a local backend that serves the engine config and a version reply. It
 * checks each outcome: the version label, syncing the download-engine flags, opening the updater
 * for a newer version code, or going on to Terms, Language or Main by the stored choices.
 * Robolectric's main looper only runs when the test idles it. startSplash therefore advances it to
 * 500 ms, and awaitNext keeps idling it while the check's reply comes back on another thread. Two
 * cases cut the check short: an unreachable server, and a server that never answers, where a 4.5 s
 * fallback moves on.
 */
package userInterface.openingSplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.ServedBackend;

import userInterface.appUpdater.AppUpdaterActivity;
import userInterface.appUpdater.AppUpdaterUtils;
import userInterface.languagePicker.LanguageActivity;
import userInterface.mainScreen.MainActivity;
import userInterface.termsConsPolicy.TermsPolicyActivity;

/** The splash, as the launcher opens it: version, engine config, update check, then onward. */
@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {

    /**
     * Served at the config path. Both engine flags are true, so the sync test can wait for them to
     * appear in the stored config.
     */
    private static final String CONFIG = "{\"package_name\": \"com.nextgen\", "
            + "\"use_ytdlp_as_default_downloader\": true, \"is_newpipe_unavailable\": true}";

    private ServedBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new ServedBackend();
        backend.serve("/downloader/api/config", CONFIG);
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /**
     * Serves a version reply whose name is "1." plus the code, so 60 gives "1.60". The app itself
     * shows code 52, so 60 counts as newer and 52 does not.
     */
    private void serveVersion(int code) throws Exception {
        backend.serve("/downloader/api/version", "{\"package_name\": \"com.nextgen\", \"version_code\": "
                + code + ", \"version_name\": \"1." + code + "\", \"apk_url\": \"/downloader/apk/app.apk\", "
                + "\"release_date\": \"2026-12-01\", \"apk_size_bytes\": 15728640, \"whats_new\": \"Fixes\"}");
    }

    /** Starts the splash and lets its update check (started at 500 ms) finish, without the 4.5 s fallback. */
    private static OpeningActivity startSplash() {
        OpeningActivity splash = Robolectric.buildActivity(OpeningActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The check's result must survive a garbage collection while it runs.
        System.gc();
        return splash;
    }

    /**
     * Idles the main looper every 20 ms, for up to 10 s, until the splash has started an activity.
     * It returns that intent, or null on timeout. The sleep leaves time for the reply that arrives
     * on the check's own thread.
     */
    private static Intent awaitNext(OpeningActivity splash) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void newerServedVersionOpensTheUpdater() throws Exception {
        serveVersion(60);
        OpeningActivity splash = startSplash();
        // The label shows the version name, then the code in brackets.
        assertEquals("1.0 (52)", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());

        Intent next = awaitNext(splash);
        assertNotNull(next);
        assertEquals(AppUpdaterActivity.class.getName(), next.getComponent().getClassName());
        AppUpdaterUtils.UpdateInfo info =
                (AppUpdaterUtils.UpdateInfo) next.getSerializableExtra("KEY_INTENT_RECEIVED_KEY");
        assertEquals(60, info.getVersionCode());
        assertEquals("1.60", info.getVersionName());
        // 15728640 bytes is 15 × 1024 × 1024, shown with one decimal as "15.0 MB".
        assertEquals("15.0 MB", info.getApkFileSize());
        assertTrue(splash.isFinishing());
        // Only once: the 4.5 s fallback starts nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashSyncsTheDownloadEngineConfig() throws Exception {
        serveVersion(52);
        startSplash();
        long end = System.currentTimeMillis() + 10_000;
        AppConfigs config = AppConfigsRepo.getConfig();
        // Polls the same object that getConfig returned, for up to 10 s, so the sync has to update
        // that instance for the loop to end.
        while (!(config.useYtdlpAsDefaultDownloader && config.isNewPipeUnavailable)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(config.useYtdlpAsDefaultDownloader);
        assertTrue(config.isNewPipeUnavailable);
    }

    @Test
    public void withoutANewerVersionItGoesOnByTheStoredChoices() throws Exception {
        serveVersion(52);
        AppConfigs config = AppConfigsRepo.getConfig();

        // With code 52 nothing newer is served, so routing goes by the stored flags: terms not yet
        // agreed leads to Terms.
        assertEquals(TermsPolicyActivity.class.getName(), awaitNext(startSplash()).getComponent().getClassName());

        config.isTermsConditionsAgreed = true;
        config.save();
        // Terms agreed but locale not configured leads to Language.
        assertEquals(LanguageActivity.class.getName(), awaitNext(startSplash()).getComponent().getClassName());

        config.isLocaleConfigured = true;
        config.save();
        OpeningActivity splash = startSplash();
        Intent next = awaitNext(splash);
        // With both flags set, Main is started with FLAG_ACTIVITY_CLEAR_TASK, which drops the
        // earlier screens from the task.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void unreachableUpdateServerStillGoesOn() throws Exception {
        backend.server.close(); // the settings still point at its port, where nothing listens now
        // The failed check still ends in routing, here to Terms because nothing has been agreed.
        Intent next = awaitNext(startSplash());
        assertNotNull(next);
        assertEquals(TermsPolicyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aHangingUpdateCheckIsCutOffAfterFourAndAHalfSeconds() throws Exception {
        try (MockWebServer silent = new MockWebServer()) {
            silent.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // NO_RESPONSE keeps each connection open without ever replying, so the update
                    // check hangs.
                    return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                }
            });
            silent.start(java.net.InetAddress.getLoopbackAddress(), 0);
            // The update host is read from this property, so the splash talks to the silent
            // server.
            System.setProperty("nextgen.updates.base", "http://127.0.0.1:" + silent.getPort());

            OpeningActivity splash = startSplash();
            // After a real 300 ms and one idle, the hanging check must not have started anything
            // yet.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(splash).getNextStartedActivity());

            // The 500 ms already run plus these 4000 ms pass the 4.5 s fallback, which routes on
            // to Terms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(TermsPolicyActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
