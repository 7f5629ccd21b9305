/*
 * Runnable that does one of two jobs, chosen by which constructor builds it. The one-argument form
 * runs the update check when AppExecutors allows it. The two-argument form deletes the cache, the
 * external cache and the "updates" folder under external downloads.
 */
package app.base;

import android.os.Environment;

import coreUtils.base.BaseApplication;

import ytdlp.AppExecutors;

import java.io.File;

/**
 * Background task for BaseApplication: clears temporary directories (mode 0)
 * or runs the update check (mode 1).
 */
public final class DirectoryCleanupTask implements Runnable {

    public final int mode; // 0 for cleanupTempDirs, 1 for checkForUpdates
    public final BaseApplication app;

    public DirectoryCleanupTask(BaseApplication app) {
        this.mode = 1;
        this.app = app;
    }

    /**
     * The int argument is ignored, and mode is always 0 here.
     */
    public DirectoryCleanupTask(BaseApplication app, @SuppressWarnings("unused") int ignoreMode) {
        this.mode = 0;
        this.app = app;
    }

    @Override
    public void run() {
        if (mode == 1) {
            if (AppExecutors.shouldCheckForUpdates(app)) {
                AppExecutors.checkForUpdates(app);
            }
        } else {
            try {
                // All three deletions share one catch, so if any call throws, the remaining
                // deletions are skipped and the error is dropped.
                BaseApplication.deleteRecursively(app.getCacheDir());
                //noinspection ConstantConditions
                BaseApplication.deleteRecursively(app.getExternalCacheDir());
                BaseApplication.deleteRecursively(new File(
                        app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "updates"));
            }
            catch (Throwable err) {
                err.getMessage();
            }
        }
    }
}
