/*
 * Receives the reward-ad gate's outcome for one download choice. On start it shows a toast, queues
 * the job with MediaDownloader using the values captured at click time, and switches a
 * MainActivity to the downloads tab. On cancel it only shows a toast.
 */
package app.download;

import android.app.Activity;
import android.widget.Toast;

import userInterface.mainScreen.MainActivity;

import app.ui.binding.ActivityScope;
import bindings.BottomTabsBinding;
import app.downloads.DownloadsFragment;
import app.download2.DownloadActions;
import media.MediaDownloader;

public final class DownloadStartCallback implements DownloadActions {

    public final String formatLabel;
    public final String pageUrl;
    public final String fallbackUrl;
    public final String title;
    public final String thumbnailUrl;
    public final boolean customName;
    public final Activity activity;

    public DownloadStartCallback(Activity activity, String formatLabel, String pageUrl, String fallbackUrl, String title, String thumbnailUrl, boolean customName) {
        this.activity = activity;
        this.formatLabel = formatLabel;
        this.pageUrl = pageUrl;
        this.fallbackUrl = fallbackUrl;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.customName = customName;
    }

    @Override
    public void startDownload() {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, "⚡ Download started: " + formatLabel, 0).show();
        MediaDownloader.getInstance().enqueue(this.activity, pageUrl, fallbackUrl, formatLabel, title, thumbnailUrl, customName);
        Activity activity = this.activity;
        // Other activity types still get the download queued, but no tab switch happens.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            BottomTabsBinding downloadConfig = ((ActivityScope) mainActivity.binding).bottomTabs;
            // The play tab's icon and label views are passed as the tab views to mark while the
            // downloads fragment is opened.
            mainActivity.updateTabSelection(new DownloadsFragment(), downloadConfig.imgPlayTab, downloadConfig.tvPlayTab);
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.activity, "Download cancelled.", 0).show();
    }
}
