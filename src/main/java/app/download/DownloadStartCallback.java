package app.download;

import android.app.Activity;
import android.widget.Toast;

import userInterface.mainScreen.MainActivity;

import app.ui.binding.ActivityScope;
import bindings.BottomTabsBinding;
import app.downloads.DownloadsFragment;
import app.download2.DownloadActions;
import media.MediaDownloader;

/**
 * Called by the reward gate. onStart enqueues the download and, inside MainActivity, switches to
 * the downloads tab; onCancel only shows a toast.
 */
public final class DownloadStartCallback implements DownloadActions {

    public final String formatLabel;
    public final String title;
    public final String defaultTitle;
    public final String thumbnailUrl;
    public final String url;
    public final boolean customName;
    public final Activity activity;

    public DownloadStartCallback(Activity activity, String formatLabel, String title, String defaultTitle, String thumbnailUrl, String url, boolean customName) {
        this.activity = activity;
        this.formatLabel = formatLabel;
        this.title = title;
        this.defaultTitle = defaultTitle;
        this.thumbnailUrl = thumbnailUrl;
        this.url = url;
        this.customName = customName;
    }

    @Override
    public void startDownload() {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, "⚡ Download started: " + formatLabel, 0).show();
        MediaDownloader.getInstance().enqueue(this.activity, title, defaultTitle, formatLabel, thumbnailUrl, url, customName);
        Activity activity = this.activity;
        // In any other host activity, the download is still enqueued but no tab switch happens.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            BottomTabsBinding downloadConfig = ((ActivityScope) mainActivity.binding).bottomTabs;
            mainActivity.updateTabSelection(new DownloadsFragment(), downloadConfig.imgPlayTab, downloadConfig.tvPlayTab);
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(this.activity, "Download cancelled.", 0).show();
    }
}
