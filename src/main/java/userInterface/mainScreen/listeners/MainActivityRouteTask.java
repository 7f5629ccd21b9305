/*
 * Routes a captured URL when run. Mode 0 starts a playlist load or opens the browser, and for
 * media URLs it posts a mode-1 copy of itself 450 ms later, which shows the format picker.
 */
package userInterface.mainScreen.listeners;

import app.download.FormatPicker;
import app.download.PlaylistDialogs;
import app.download2.DownloadManager;
import app.ui.binding.ActivityScope;

import userInterface.mainScreen.MainActivity;

public final class MainActivityRouteTask implements Runnable {
    private final String capturedUrl;

    private final MainActivity activity;
    private final int mode;

    public MainActivityRouteTask(MainActivity activity, String capturedUrl, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.capturedUrl = capturedUrl;
    }

    @Override
    public void run() {
        String capturedUrl = this.capturedUrl;
        switch (mode) {
            case 0:
            // Only a URL with a playlist id and no video id counts as a playlist; one carrying
            // both takes the browser path.
            if (DownloadManager.extractPlaylistId(capturedUrl) != null
                    && DownloadManager.extractVideoId(capturedUrl) == null) {

                PlaylistDialogs.startPlaylistLoad(activity, capturedUrl);
            } else {
                activity.openBrowser(capturedUrl);
                if (DownloadManager.isMediaPageUrl(capturedUrl)
                        || DownloadManager.isMediaFileUrl(capturedUrl)) {
                    ActivityScope binding = (ActivityScope) activity.binding;
                    // activity.binding must be an ActivityScope, or the cast throws; the delayed
                    // task runs on the view's UI thread.
                    binding.rootView.postDelayed(new MainActivityRouteTask(activity, capturedUrl, 1), 450L);
                }
            }
                break;
            default:
            // The activity may have closed during the delay, so the picker shows only while it is
            // alive.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                FormatPicker.showFormatPicker(activity, capturedUrl, null, null, null);
            }
                break;
        }
    }
}
