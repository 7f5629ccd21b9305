/*
 * Bottom-tab click handler. Each click builds a new fragment and passes it to
 * activity.updateTabSelection together with that tab's icon and label views, so no fragment
 * instance is reused across clicks. Mode 0 opens the downloader on the Home tab, 1 opens downloads
 * on the Play tab, and every other value opens settings.
 */
package userInterface.mainScreen.listeners;

import android.view.View;

import app.downloader.ui.SettingsFragment;
import app.downloads.DownloadsFragment;
import app.home.ui.DownloaderFragment;
import bindings.BottomTabsBinding;

import userInterface.mainScreen.MainActivity;

/**
 * Handler for the tab selection: each mode hands its Fragment and the tab's two binding views
 * to the activity.
 */
public final class MainActivityNavClickListener implements View.OnClickListener {
    private final BottomTabsBinding binding;
    private final MainActivity activity;
    private final int mode;

    /**
     * activity and binding must both be non-null, since each click dereferences them.
     */
    public MainActivityNavClickListener(MainActivity activity, BottomTabsBinding binding, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.binding = binding;
    }

    public void onClick(View v) {
        switch (mode) {
            case 0:
            int title = MainActivity.DEFAULT_TAB_INDEX;
            activity.updateTabSelection(
                    new DownloaderFragment(),
                    binding.imgHomeTab,
                    binding.tvHomeTab);
            break;
            case 1:
            int str1 = MainActivity.DEFAULT_TAB_INDEX;
            activity.updateTabSelection(
                    new DownloadsFragment(),
                    binding.imgPlayTab,
                    binding.tvPlayTab);
            break;
            // Any mode other than 0 or 1 lands here, for example 2 or -1.
            default:
            int str2 = MainActivity.DEFAULT_TAB_INDEX;
            activity.updateTabSelection(
                    new SettingsFragment(),
                    binding.imgSettingsTab,
                    binding.tvSettingsTab);
            break;
        }
    }
}
