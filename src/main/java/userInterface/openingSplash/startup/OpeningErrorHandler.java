/*
 * Error listener that still moves the splash screen on to the next screen when its background task
 * reports an error.
 */
package userInterface.openingSplash.startup;

import common.ErrorListener;

import userInterface.openingSplash.OpeningActivity;

public final class OpeningErrorHandler implements ErrorListener {
    public final OpeningActivity activity;

    public OpeningErrorHandler(OpeningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception exception) {
        // Navigates on even though the background task failed
        OpeningActivity activity = this.activity;
        // hasNavigated is shared with the other splash paths, so only the first one to navigate
        // calls navigateNext.
        if (activity.hasNavigated) {
            return;
        }
        activity.hasNavigated = true;
        activity.navigateNext();
    }
}
