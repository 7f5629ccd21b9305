/*
 * Checks what BaseApplication.onCreate leaves behind under Robolectric: the static instance, the
 * default night mode, a CrashReporter as default uncaught-exception handler, an open ObjectBox
 * store and the version record in the app_version_state preferences. The first test reads the
 * state left by the start Robolectric performs itself. The other tests seed the store, the
 * preferences or the cache directory and then call onCreate again on the same instance. Since
 * onCreate installs a process-wide handler, the handler present before each test is saved and put
 * back after it.
 */
package coreUtils.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import app.crash2.CrashReporter;

import dataRepo.dbManager.ObjectBoxHelper;
import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import melnoTro.newPipeLib.cache.YtStreamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Process start: BaseApplication.onCreate, as the manifest's application class. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private Thread.UncaughtExceptionHandler original;

    @Before
    public void keepHandler() {
        original = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /**
     * Opens the preference file onCreate writes its last run version and pending WebView cache
     * flag to, fetched from the application on each call.
     */
    private static SharedPreferences versionState() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_version_state", Context.MODE_PRIVATE);
    }

    @Test
    public void processStartSetsUpTheApp() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.instance);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        assertNotNull(ObjectBoxHelper.getBoxStore());
        // A fresh install records its version and migrates nothing.
        assertEquals(52, versionState().getInt("last_run_version_code", -1));
        assertFalse(versionState().getBoolean("pending_webview_cache_clear", false));
    }

    @Test
    public void firstStartAfterAnUpgradeMigratesOnce() throws Exception {
        // Seeding 40, below the 52 a fresh start records, sends the next onCreate down the upgrade
        // path; commit writes synchronously, so onCreate already sees it.
        versionState().edit().putInt("last_run_version_code", 40).commit();
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());

        BaseApplication.instance.onCreate();

        assertEquals(52, versionState().getInt("last_run_version_code", -1));
        assertTrue(versionState().getBoolean("pending_webview_cache_clear", false));
        // The file is expected to vanish only some time after onCreate returns, so the test polls
        // for up to 10 s of real time in 20 ms steps instead of asserting at once.
        long end = System.currentTimeMillis() + 10_000;
        while (cached.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertFalse("the upgrade clears the cache", cached.exists());

        // The next start runs no migration again.
        versionState().edit().putBoolean("pending_webview_cache_clear", false).commit();
        // With the stored version already at 52 and the flag reset by hand, a further onCreate
        // must leave the flag false, which shows the migration runs once per upgrade.
        BaseApplication.instance.onCreate();
        assertFalse(versionState().getBoolean("pending_webview_cache_clear", false));
    }

    @Test
    public void startPurgesExpiredStreamCacheAndReconcilesInterruptedDownloads() {
        long now = System.currentTimeMillis();
        YtStreamInfo expired = new YtStreamInfo();
        expired.url = "expired";
        // Expired 15 days ago against one expiring at the moment of the test: only the older entry
        // is expected to be purged, so an entry that has just expired survives the start.
        expired.cacheExpiryTime = now - TimeUnit.DAYS.toMillis(15);
        YtStreamInfo fresh = new YtStreamInfo();
        fresh.url = "fresh";
        fresh.cacheExpiryTime = now;
        ObjectBoxHelper.getYtStreamInfoBox().put(expired, fresh);

        // Left as running with status 1 and no job in the engine, the record should come back from
        // onCreate as status 3 and not running.
        DownloadInfo running = new DownloadInfo();
        running.isRunning = true;
        running.downloadStatus = 1;
        running.fileName = "a.mp4";
        DownloadsInfoRepo.save(running);

        BaseApplication.instance.onCreate();

        assertEquals(1, ObjectBoxHelper.getYtStreamInfoBox().count());
        assertEquals("fresh", ObjectBoxHelper.getYtStreamInfoBox().getAll().get(0).url);
        DownloadInfo stored = DownloadsInfoRepo.getById(running.downloadId);
        assertEquals(3, stored.downloadStatus);
        assertFalse(stored.isRunning);
    }
}
