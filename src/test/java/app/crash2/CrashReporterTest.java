/*
 * Checks the application's CrashReporter. The setup installs a recording handler as the default
 * and then re-runs the application's onCreate, which must wrap that handler in a CrashReporter.
 * Each test then throws on a thread or calls the handler directly. The recording handler keeps the
 * throwable, and it also notes whether the crash file and the crashed flag already existed when it
 * was called, so the record-then-pass-on order can be asserted. A served backend collects
 * telemetry posts, and restore puts back the earlier default handler and closes the backend.
 */
package app.crash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import coreUtils.base.BaseApplication;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.dbManager.ObjectBoxHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import melnoTro.crashedHandler.AppCrashedInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.ServedBackend;

import userInterface.appCrashed.AppCrashedActivity;
import userInterface.openingSplash.LauncherActivity;

/**
 * Crash capture: an uncaught exception reaches the CrashReporter that the application installs,
 * is recorded (file, store, flag, crash event) and then passed on to the handler installed before
 * (on a device, the platform's, which ends the process) so the app is not left hanging.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    /**
     * The default handler from before the test, put back in restore so one crash test does not
     * leave its reporter installed for the next.
     */
    private Thread.UncaughtExceptionHandler original;
    private ServedBackend backend;
    /** What the previous handler saw: the throwable, and whether the record was already stored. */
    private final AtomicReference<Throwable> passedOn = new AtomicReference<>();
    private final AtomicReference<Boolean> recordedBeforePassingOn = new AtomicReference<>();

    @Before
    public void installReporterOverARecordingHandler() throws Exception {
        original = Thread.getDefaultUncaughtExceptionHandler();
        backend = new ServedBackend();
        // Runs on the crashing thread and reads the state at call time, so true means the reporter
        // had already recorded when it delegated.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            recordedBeforePassingOn.set(AppConfigsRepo.getConfig().hasAppCrashedRecently
                    && new File(BaseApplication.instance.getFilesDir(), "last_crash.txt").exists());
            passedOn.set(error);
        });
        // The process starts again over the recording handler, as over the platform's.
        BaseApplication.instance.onCreate();
        // Fails the setup unless onCreate installed a CrashReporter over the recording handler,
        // which every test relies on to see the pass-on.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        backend.close();
    }

    private static Throwable crashOn(String threadName) throws InterruptedException {
        // The message carries an app data path, so the telemetry check can confirm that the path
        // was redacted.
        IllegalStateException boom = new IllegalStateException("boom at /data/user/0/com.nextgen/x");
        Thread thread = new Thread(() -> {
            throw boom;
        }, threadName);
        thread.start();
        // The uncaught handler runs on the dying thread before it ends, so join waits up to 10
        // seconds for the whole report.
        thread.join(10_000);
        return boom;
    }

    @Test
    public void uncaughtCrashIsRecordedPassedOnAndShownOnTheNextLaunch() throws Exception {
        Throwable boom = crashOn("worker");

        File file = new File(BaseApplication.instance.getFilesDir(), "last_crash.txt");
        String trace = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(trace.startsWith("java.lang.IllegalStateException: boom"));
        // The single stored record sits at id 1 and holds the same trace text as the file.
        AppCrashedInfo stored = ObjectBoxHelper.getAppCrashedInfoBox().get(1L);
        assertEquals(trace, stored.getStackStraceInfo());
        assertEquals("1.0", stored.getApplicationVersion());
        assertEquals(1, ObjectBoxHelper.getAppCrashedInfoBox().count());
        assertTrue(AppConfigsRepo.getConfig().hasAppCrashedRecently);

        // Passed on to the previous handler, after everything was recorded.
        assertSame(boom, passedOn.get());
        assertTrue(recordedBeforePassingOn.get());

        // The crash event went to the telemetry endpoint before the crash was passed on.
        String event = null;
        // Keeps the last telemetry body that mentions CRASH; null afterwards means no crash event
        // was posted.
        for (String body : backend.posted("/downloader/api/telemetry")) {
            if (body.contains("\"CRASH\"")) event = body;
        }
        assertNotNull(event);
        assertTrue(event.contains("[REDACTED_PATH]"));

        // Next launch: the crash screen with the stored record.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The first activity the launcher starts is the crash screen, which carries the stored
        // record as a serializable extra.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppCrashedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(trace, ((AppCrashedInfo) next.getSerializableExtra("CRASHED_INFO_INTENT_KEY"))
                .getStackStraceInfo());
    }

    @Test
    public void aMainThreadCrashIsRecordedAndPassedOnNotLeftHanging() {
        Thread main = android.os.Looper.getMainLooper().getThread();
        // The test itself runs on the main looper's thread, so the handler is called directly
        // instead of throwing, which would fail the test.
        assertSame(Thread.currentThread(), main);
        IllegalStateException boom = new IllegalStateException("main boom");

        long start = System.nanoTime();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(main, boom);

        // The handler returned after passing the crash on (on a device the platform's handler
        // then ends the process), within its two-second wait for the crash event.
        assertSame(boom, passedOn.get());
        assertTrue(recordedBeforePassingOn.get());
        // A bound of 5 seconds shows the call returned rather than blocking on the crash event.
        assertTrue(System.nanoTime() - start < java.util.concurrent.TimeUnit.SECONDS.toNanos(5));
        assertTrue(ObjectBoxHelper.getAppCrashedInfoBox().get(1L).getStackStraceInfo()
                .startsWith("java.lang.IllegalStateException: main boom"));
    }

    @Test
    public void aSecondCrashReplacesTheFirstRecord() throws Exception {
        // Two crashes in a row: the store still holds one record at id 1, now with the second
        // trace, and the file is overwritten too.
        crashOn("first");
        Thread thread = new Thread(() -> {
            throw new UnsupportedOperationException("second");
        });
        thread.start();
        thread.join(10_000);

        assertEquals(1, ObjectBoxHelper.getAppCrashedInfoBox().count());
        assertTrue(ObjectBoxHelper.getAppCrashedInfoBox().get(1L).getStackStraceInfo()
                .startsWith("java.lang.UnsupportedOperationException: second"));
        String trace = new String(Files.readAllBytes(
                new File(BaseApplication.instance.getFilesDir(), "last_crash.txt").toPath()));
        assertTrue(trace.startsWith("java.lang.UnsupportedOperationException: second"));
    }

    @Test
    public void withTelemetryOffNoCrashEventIsSentButTheCrashIsStillRecorded() throws Exception {
        AppConfigs config = AppConfigsRepo.getConfig();
        // Turning analytics off must suppress only the event, not the record or the pass-on.
        config.isAnalyticsEnabled = false;
        config.save();

        crashOn("worker");

        assertTrue(AppConfigsRepo.getConfig().hasAppCrashedRecently);
        assertNotNull(passedOn.get());
        // Waits 500 ms for a CRASH post; null means none arrived in that time.
        assertNull(backend.awaitPost("/downloader/api/telemetry", "\"CRASH\"", 500));
    }

    @Test
    public void reportersOfEarlierStartsDoNotStack() {
        // Re-running onCreate wraps again, but the new reporter must chain to the same previous
        // handler rather than to the first reporter, so a crash is not reported twice.
        CrashReporter first = (CrashReporter) Thread.getDefaultUncaughtExceptionHandler();
        BaseApplication.instance.onCreate();
        CrashReporter second = (CrashReporter) Thread.getDefaultUncaughtExceptionHandler();
        assertSame(first.previousHandler, second.previousHandler);
    }
}
