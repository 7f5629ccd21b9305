/*
 * Application subclass that runs the app's startup sequence. It stores itself in a static
 * instance, migrates persisted version state, installs a crash handler and opens the
 * ObjectBox-backed repositories. It then starts background tasks, ad setup and launch telemetry.
 * Most steps sit in their own try block that logs the message and moves on, so one failure does
 * not stop later steps. onTerminate shuts down the shared executor and releases the user
 * repository.
 */
package coreUtils.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import ads.switchboard.AdSwitchboard;
import ads.switchboard.StartAppManager;

import app.telemetry.Analytics;
import app.telemetry.AppLaunchReporter;

import logging.AppLogger;
import common.BackgroundTask;
import common.ExecutorHolder;

import app.crash2.CrashReporter;

import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.dbManager.ObjectBoxHelper;
import dataRepo.downloads.DownloadsInfoRepo;
import dataRepo.userDetails.AppUser;
import dataRepo.userDetails.AppUserRepo;
import dataRepo.userDetails.ResultRouter;

import downloader.DownloaderConstants;

import app.state.FeatureFlags;

import io.objectbox.query.Query;

import java.io.File;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.DirectoryCleanupTask;

import app.cache.db.StreamBoxHolder;
import app.cache.db.YtStreamInfoEntityInfo;

import tasks.ThreadPriorityFactory;

public class BaseApplication extends Application {

    public final AppLogger logger = new AppLogger(getClass());

    public static BaseApplication instance;

    /**
     * Empties a directory depth-first but keeps the directory itself. Null, missing or
     * non-directory input is ignored, and failed deletes are not reported.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists() || !file.isDirectory()) return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recursing first leaves a subdirectory empty before delete() is called on it,
                // since File.delete cannot remove a non-empty directory.
                if (child.isDirectory()) deleteRecursively(child);
                child.delete();
            }
        }
    }

    // Returns the user's device id, falling back to a persisted random id
    public static String getDeviceId(Context context) {
        // Any failure while reading the stored user falls through to the preference-based id.
        try {
            AppUser user = AppUserRepo.getUser();
            if (user != null && user.userDeviceId != null && !user.userDeviceId.isEmpty()) {
                return user.userDeviceId;
            }
        } catch (Throwable ignored) {}

        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("app_device_pref", Context.MODE_PRIVATE);
                String anonId = prefs.getString("anon_device_id", "");
                // An empty value means none was saved yet, so a new UUID is written with apply(),
                // and later calls return that same id.
                if (anonId.isEmpty()) {
                    anonId = UUID.randomUUID().toString();
                    prefs.edit().putString("anon_device_id", anonId).apply();
                }
                return anonId;
            } catch (Throwable ignored) {}
        }

        // Reached only when the context is null or preference access throws, so all such callers
        // share this constant.
        return "app_anon_uuid";
    }

    // Flags a webview cache clear and runs the migration when upgrading from an older version code
    public final void migrateVersion() {
        try {
            SharedPreferences prefs =
                    getSharedPreferences("app_version_state", MODE_PRIVATE);
            // -1 means no version code was ever recorded, as on a first run.
            int lastVersion = prefs.getInt("last_run_version_code", -1);

            // Example: a stored 40 sets the flag, runs the cleanup with 40, then stores 52. A
            // stored -1, or a value above 52, only stores 52.
            if (lastVersion != 52) {
                if (lastVersion > 0 && lastVersion < 52) {
                    prefs.edit().putBoolean("pending_webview_cache_clear", true).apply();
                    // The cleanup runs off the caller's thread. shutdown() lets the submitted task
                    // finish but accepts no new ones.
                    ExecutorService migrationExecutor = Executors.newSingleThreadExecutor();
                    migrationExecutor.execute(new DirectoryCleanupTask(this, lastVersion));
                    migrationExecutor.shutdown();
                }
                // Storing 52 makes later launches skip this block, so the migration runs once per
                // upgrade.
                prefs.edit().putInt("last_run_version_code", 52).apply();
            }
        } catch (Throwable ignored) {}
    }

    public final void initializeDatabases() {
        System.currentTimeMillis();

        // Must come first because every repository below takes its box from ObjectBoxHelper.
        ObjectBoxHelper.initialize(this);

        AppConfigsRepo.initialize(ObjectBoxHelper.getAppConfigBox());

        AppUserRepo.initialize(ObjectBoxHelper.getAppUserBox());

        StreamBoxHolder.streamInfoBox = ObjectBoxHelper.getYtStreamInfoBox();

        // Remove cached stream info older than 14 days
        final long expiryThreshold = System.currentTimeMillis() - 1209600000L;
        // try-with-resources closes the query after the removal, even if remove() throws.
        try (Query query = StreamBoxHolder.streamInfoBox.query(YtStreamInfoEntityInfo
                .cacheExpiryTimeProperty.less(expiryThreshold)
        ).build()) {
            query.remove();
        }

        DownloadsInfoRepo.initialize(ObjectBoxHelper.getDownloadInfoBox());
        DownloadsInfoRepo.reconcileInterruptedDownloads(Collections.emptySet());

        System.currentTimeMillis();
    }

    @Override
    public final void onCreate() {
        // Switch the default night mode to 1 and re-apply it on every live delegate
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate();
        // Set before the later steps so code they run can reach the application through
        // BaseApplication.instance.
        instance = this;

        try {
            migrateVersion();
        } catch (Throwable e) {
            logger.e(e.getMessage());
        }

        CrashReporter crashHandler = new CrashReporter();
        new AppLogger(CrashReporter.class);
        // Installed before database setup, so uncaught exceptions from any later step or thread go
        // to this handler.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        try {
            initializeDatabases();
        } catch (Throwable e) {
            logger.e(e.getMessage());
        }

        try {
            // This background task starts only when the feature flag is disabled.
            if (!FeatureFlags.instance.enabled) {
                BackgroundTask task = new BackgroundTask();
                task.task = new ThreadPriorityFactory(6);
                task.setCallback(new ResultRouter(2));
                task.start();
            }
        } catch (Throwable e) {
            logger.e(e.getMessage());
        }

        try {
            // Runs the cleanup task without a version code on the shared executor, separately from
            // the upgrade cleanup in migrateVersion.
            ExecutorHolder.executor.execute(new DirectoryCleanupTask(this));
        } catch (Throwable e) {
            logger.e(e.getMessage());
        }

        try {
            int downloaderCode = DownloaderConstants.DEFAULT_VALUE;
            BackgroundTask task = new BackgroundTask();
            task.task = new ThreadPriorityFactory(13);
            task.start();
        } catch (Throwable e) {
            logger.e(e.getMessage());
        }

        try {
            AdSwitchboard.getInstance().loadCachedConfig(this);
        } catch (Throwable e) {
            logger.e(e.getMessage());
        }

        try {
            StartAppManager.initStartApp(this);
        } catch (Throwable e) {
            logger.e(e.getMessage());
        }

        try {
            Analytics analytics = Analytics.getInstance();
            // The launch report is queued only when telemetry is enabled, and runs on the
            // Analytics executor rather than the main thread.
            if (Analytics.isTelemetryEnabled(this)) {
                Context appContext = getApplicationContext();
                Analytics.executor.execute(new AppLaunchReporter(analytics, appContext, 0));
            }
        } catch (Throwable e) {
            logger.e(e.getMessage());
        }
    }

    @Override
    public final void onTerminate() {
        // Android calls onTerminate only in emulated process environments, so this shutdown and
        // release do not run on real devices.
        ExecutorHolder.executor.shutdown();
        ExecutorService executor = ExecutorHolder.executor;
        AppUserRepo.release();
        super.onTerminate();
    }
}
