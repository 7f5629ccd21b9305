/*
 * Stores the settings screen's views in final fields: eleven tappable cards, six summary texts,
 * the back button, the title, the top bar, the scroll container and the root. The constructor
 * copies its twenty-two arguments one to one with no checks or lookups, and getRoot returns the
 * root layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * The views of frag_settings, one field per view id, looked up by SettingsFragment.inflateBinding.
 */
public final class SettingsBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * An ImageView rather than a button, so a tap does only what a listener set on it does.
     */
    public final ImageView btnSettingsBack;
    /**
     * Cards are grouped by prefix: itemInfo for about, update check and help, itemSetting for six
     * preferences, and itemTool for two tools.
     */
    public final MaterialCardView itemInfoAbout;
    public final MaterialCardView itemInfoCheckUpdate;
    public final MaterialCardView itemInfoHelpGuide;
    public final MaterialCardView itemSettingBrowserPrivacy;
    public final MaterialCardView itemSettingDownloads;
    public final MaterialCardView itemSettingMediaOptions;
    public final MaterialCardView itemSettingNetwork;
    /**
     * Notifications is the one itemSetting card with no matching summary field, so nothing here
     * can show its current value.
     */
    public final MaterialCardView itemSettingNotifications;
    public final MaterialCardView itemSettingSaveFolder;
    public final MaterialCardView itemToolVault;
    public final MaterialCardView itemToolWhatsAppSaver;
    public final RelativeLayout layoutSettingsTopBar;
    public final ScrollView scrollSettings;
    /**
     * The update summary pairs with itemInfoCheckUpdate rather than an itemSetting card; each of
     * the other five summaries pairs by name with its itemSetting card.
     */
    public final TextView tvSettingAppUpdateSummary;
    public final TextView tvSettingBrowserPrivacySummary;
    public final TextView tvSettingDownloadsSummary;
    public final TextView tvSettingMediaOptionsSummary;
    public final TextView tvSettingNetworkSummary;
    public final TextView tvSettingSaveFolderSummary;
    public final TextView tvSettingsTitle;

    /**
     * Parameters come in field order; eleven share MaterialCardView and seven share TextView, so a
     * swapped pair of either type compiles and binds the wrong view.
     */
    public SettingsBinding(LinearLayout rootView, ImageView btnSettingsBack, MaterialCardView itemInfoAbout,
            MaterialCardView itemInfoCheckUpdate, MaterialCardView itemInfoHelpGuide,
            MaterialCardView itemSettingBrowserPrivacy, MaterialCardView itemSettingDownloads,
            MaterialCardView itemSettingMediaOptions, MaterialCardView itemSettingNetwork,
            MaterialCardView itemSettingNotifications, MaterialCardView itemSettingSaveFolder,
            MaterialCardView itemToolVault, MaterialCardView itemToolWhatsAppSaver,
            RelativeLayout layoutSettingsTopBar, ScrollView scrollSettings,
            TextView tvSettingAppUpdateSummary, TextView tvSettingBrowserPrivacySummary,
            TextView tvSettingDownloadsSummary, TextView tvSettingMediaOptionsSummary,
            TextView tvSettingNetworkSummary, TextView tvSettingSaveFolderSummary,
            TextView tvSettingsTitle) {
        // Each argument is copied unchanged, and since nothing is checked here, a null argument
        // leaves a null field.
        this.rootView = rootView;
        this.btnSettingsBack = btnSettingsBack;
        this.itemInfoAbout = itemInfoAbout;
        this.itemInfoCheckUpdate = itemInfoCheckUpdate;
        this.itemInfoHelpGuide = itemInfoHelpGuide;
        this.itemSettingBrowserPrivacy = itemSettingBrowserPrivacy;
        this.itemSettingDownloads = itemSettingDownloads;
        this.itemSettingMediaOptions = itemSettingMediaOptions;
        this.itemSettingNetwork = itemSettingNetwork;
        this.itemSettingNotifications = itemSettingNotifications;
        this.itemSettingSaveFolder = itemSettingSaveFolder;
        this.itemToolVault = itemToolVault;
        this.itemToolWhatsAppSaver = itemToolWhatsAppSaver;
        this.layoutSettingsTopBar = layoutSettingsTopBar;
        this.scrollSettings = scrollSettings;
        this.tvSettingAppUpdateSummary = tvSettingAppUpdateSummary;
        this.tvSettingBrowserPrivacySummary = tvSettingBrowserPrivacySummary;
        this.tvSettingDownloadsSummary = tvSettingDownloadsSummary;
        this.tvSettingMediaOptionsSummary = tvSettingMediaOptionsSummary;
        this.tvSettingNetworkSummary = tvSettingNetworkSummary;
        this.tvSettingSaveFolderSummary = tvSettingSaveFolderSummary;
        this.tvSettingsTitle = tvSettingsTitle;
    }

    @Override
    public final View getRoot() {
        // Returns the LinearLayout given first to the constructor.
        return this.rootView;
    }
}
