package userInterface.mainScreen.listeners;

import android.view.View;

import app.downloader.ui.SettingsFragment;
import app.downloads.DownloadsFragment;
import app.home.ui.DownloaderFragment;
import app.ui.binding.DownloadConfig;

import userInterface.mainScreen.MainActivity;

/**
 * Handler for the tab selection: each mode hands its Fragment and the tab's two binding views
 * to the activity.
 */
public final class MainActivityNavClickListener implements View.OnClickListener {
    private final DownloadConfig binding;
    private final MainActivity activity;
    private final int mode;

    public MainActivityNavClickListener(MainActivity activity, DownloadConfig binding, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.binding = binding;
    }

    /**
     * Mode 0 selects the downloader tab, mode 1 downloads, and any other value settings.
     */
    public void onClick(View v) {
        switch (mode) {
            case 0:
            int title = MainActivity.DEFAULT_TAB_INDEX;
            activity.selectTab(
                    new DownloaderFragment(),
                    binding.downloaderTabIcon,
                    binding.downloaderTabLabel);
            break;
            case 1:
            int str1 = MainActivity.DEFAULT_TAB_INDEX;
            activity.selectTab(
                    new DownloadsFragment(),
                    binding.downloadsTabIcon,
                    binding.downloadsTabLabel);
            break;
            default:
            int str2 = MainActivity.DEFAULT_TAB_INDEX;
            // Any mode other than 0 and 1 lands here, including negative values.
            activity.selectTab(
                    new SettingsFragment(),
                    binding.settingsTabIcon,
                    binding.settingsTabLabel);
            break;
        }
    }
}
