/*
 * Two splash-screen actions chosen by mode, both guarded by the activity's hasNavigated flag. Mode
 * 0 marks navigation, cancels the splash and banner loaders if they are not already shut down, and
 * calls navigateNext. Any other mode reuses the banner loader: it cancels the current run, sets a
 * 5000 ms timeout, installs an OpeningBackgroundTask in update-check mode with its result and
 * error handlers, and starts it.
 */
package userInterface.openingSplash.startup;

import dataRepo.userDetails.OpeningResultHandler;

import common.BackgroundTask;

import java.lang.ref.WeakReference;

import userInterface.openingSplash.OpeningActivity;

public final class OpeningRunnable implements Runnable {
    public final int mode;

    public final OpeningActivity activity;

    public OpeningRunnable(OpeningActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                // Navigates on at once, cancelling both loaders that are still running
                OpeningActivity activity = this.activity;
                BackgroundTask bannerAdLoader = activity.bannerAdLoader;
                BackgroundTask splashAdLoader = activity.splashAdLoader;
                // Also skips when the activity is finishing, so no navigation starts from a
                // closing screen; hasNavigated is set only after this check passes.
                if (activity.hasNavigated || activity.isFinishing()) {
                    return;
                }
                activity.hasNavigated = true;
                // A true shutdown flag means the loader has already stopped, so cancel(true) is
                // called only on one still running.
                if (!splashAdLoader.shutdown.get()) {
                    splashAdLoader.cancel(true);
                }
                if (!bannerAdLoader.shutdown.get()) {
                    bannerAdLoader.cancel(true);
                }
                activity.navigateNext();
            }
            default -> {
                // Restarts the loader with the update check as its background task
                OpeningActivity activity = this.activity;
                BackgroundTask bannerAdLoader = activity.bannerAdLoader;
                if (activity.hasNavigated) {
                    return;
                }
                if (!bannerAdLoader.shutdown.get()) {
                    bannerAdLoader.cancel(true);
                }
                // Timeout, in milliseconds, for the update-check run started below.
                bannerAdLoader.timeoutMillis = 5000L;
                // The loader is cancelled, re-attached to the activity and given its task and
                // listeners before start is called, so the new run begins fully configured.
                bannerAdLoader.attach(activity);
                bannerAdLoader.task = new OpeningBackgroundTask(activity, 1);
                {
                    OpeningResultHandler callback = new OpeningResultHandler(activity, 1);
                    bannerAdLoader.setCallback(callback);
                    activity.updateResultHandler = callback;
                }
                {
                    OpeningErrorHandler callback1 = new OpeningErrorHandler(activity);
                    // The loader holds the error listener only through a WeakReference; storing it
                    // in activity.updateErrorHandler keeps a strong reference so it is not
                    // collected while the check runs.
                    bannerAdLoader.errorListenerRef = new WeakReference<>(callback1);
                    activity.updateErrorHandler = callback1;
                }
                bannerAdLoader.start();
            }
        }
    }
}
