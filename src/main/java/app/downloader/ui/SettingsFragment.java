/*
 * Hosts the settings screen. It builds a view binding over frag_settings, colors it from the theme
 * preference, gives each card a DownloadClickListener kind, and fills the summary lines from
 * stored settings. The dialogs opened from the cards report back through listeners in this
 * package, which write preferences and then call refreshSummaries. onResume repeats that refresh,
 * so the text stays current after the user returns from other screens.
 */
package app.downloader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;

import app.downloader.DownloaderUtils;
import app.ui.binding.SettingsBinding;
import app.view.ViewUtils;
import app.base.BaseBindingFragment;

import com.google.android.material.card.MaterialCardView;
import com.nextgen.R;


/**
 * The binding field comes from the base class and may be null, so every use below checks it first.
 */
public class SettingsFragment extends BaseBindingFragment<SettingsBinding> {

    /**
     * Created in a field initializer because registerForActivityResult must run before the
     * fragment is started. SaveFolderDialogListener launches it, and a FolderPickerCallback
     * receives the result.
     */
    public final ActivityResultLauncher folderPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FolderPickerCallback(this));

    /**
     * Looks up 21 views one at a time and returns a binding only when every one of them exists.
     */
    @Override
    public final androidx.viewbinding.ViewBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false because the fragment system adds the returned root to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.frag_settings, viewGroup, false);
        // i is set to each ID just before its lookup, so when a lookup returns null the message at
        // the end names exactly the view that was missing.
        int i = R.id.btnSettingsBack;
        // Each lookup is nested inside the success of the one before it, so the first missing view
        // skips all the lookups after it.
        ImageView btnSettingsBack = (ImageView) ViewUtils.findViewInChildren(R.id.btnSettingsBack, view);
        if (btnSettingsBack != null) {
            i = R.id.itemInfoAbout;
            MaterialCardView itemInfoAbout = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemInfoAbout, view);
            if (itemInfoAbout != null) {
                i = R.id.itemInfoCheckUpdate;
                MaterialCardView itemInfoCheckUpdate = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemInfoCheckUpdate, view);
                if (itemInfoCheckUpdate != null) {
                    i = R.id.itemInfoHelpGuide;
                    MaterialCardView itemInfoHelpGuide = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemInfoHelpGuide, view);
                    if (itemInfoHelpGuide != null) {
                        i = R.id.itemSettingBrowserPrivacy;
                        MaterialCardView itemSettingBrowserPrivacy = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemSettingBrowserPrivacy, view);
                        if (itemSettingBrowserPrivacy != null) {
                            i = R.id.itemSettingDownloads;
                            MaterialCardView itemSettingDownloads = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemSettingDownloads, view);
                            if (itemSettingDownloads != null) {
                                i = R.id.itemSettingMediaOptions;
                                MaterialCardView itemSettingMediaOptions = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemSettingMediaOptions, view);
                                if (itemSettingMediaOptions != null) {
                                    i = R.id.itemSettingNetwork;
                                    MaterialCardView itemSettingNetwork = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemSettingNetwork, view);
                                    if (itemSettingNetwork != null) {
                                        i = R.id.itemSettingNotifications;
                                        MaterialCardView itemSettingNotifications = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemSettingNotifications, view);
                                        if (itemSettingNotifications != null) {
                                            i = R.id.itemSettingSaveFolder;
                                            MaterialCardView itemSettingSaveFolder = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemSettingSaveFolder, view);
                                            if (itemSettingSaveFolder != null) {
                                                i = R.id.itemToolVault;
                                                MaterialCardView itemToolVault = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemToolVault, view);
                                                if (itemToolVault != null) {
                                                    i = R.id.itemToolWhatsAppSaver;
                                                    MaterialCardView itemToolWhatsAppSaver = (MaterialCardView) ViewUtils.findViewInChildren(R.id.itemToolWhatsAppSaver, view);
                                                    if (itemToolWhatsAppSaver != null) {
                                                        i = R.id.layoutSettingsTopBar;
                                                        RelativeLayout layoutSettingsTopBar = (RelativeLayout) ViewUtils.findViewInChildren(R.id.layoutSettingsTopBar, view);
                                                        if (layoutSettingsTopBar != null) {
                                                            i = R.id.scrollSettings;
                                                            ScrollView scrollSettings = (ScrollView) ViewUtils.findViewInChildren(R.id.scrollSettings, view);
                                                            if (scrollSettings != null) {
                                                                i = R.id.tvSettingAppUpdateSummary;
                                                                TextView tvSettingAppUpdateSummary = (TextView) ViewUtils.findViewInChildren(R.id.tvSettingAppUpdateSummary, view);
                                                                if (tvSettingAppUpdateSummary != null) {
                                                                    i = R.id.tvSettingBrowserPrivacySummary;
                                                                    TextView tvSettingBrowserPrivacySummary = (TextView) ViewUtils.findViewInChildren(R.id.tvSettingBrowserPrivacySummary, view);
                                                                    if (tvSettingBrowserPrivacySummary != null) {
                                                                        i = R.id.tvSettingDownloadsSummary;
                                                                        TextView tvSettingDownloadsSummary = (TextView) ViewUtils.findViewInChildren(R.id.tvSettingDownloadsSummary, view);
                                                                        if (tvSettingDownloadsSummary != null) {
                                                                            i = R.id.tvSettingMediaOptionsSummary;
                                                                            TextView tvSettingMediaOptionsSummary = (TextView) ViewUtils.findViewInChildren(R.id.tvSettingMediaOptionsSummary, view);
                                                                            if (tvSettingMediaOptionsSummary != null) {
                                                                                i = R.id.tvSettingNetworkSummary;
                                                                                TextView tvSettingNetworkSummary = (TextView) ViewUtils.findViewInChildren(R.id.tvSettingNetworkSummary, view);
                                                                                if (tvSettingNetworkSummary != null) {
                                                                                    i = R.id.tvSettingSaveFolderSummary;
                                                                                    TextView tvSettingSaveFolderSummary = (TextView) ViewUtils.findViewInChildren(R.id.tvSettingSaveFolderSummary, view);
                                                                                    if (tvSettingSaveFolderSummary != null) {
                                                                                        i = R.id.tvSettingsTitle;
                                                                                        TextView tvSettingsTitle = (TextView) ViewUtils.findViewInChildren(R.id.tvSettingsTitle, view);
                                                                                        if (tvSettingsTitle != null) {
                                                                                            // The root is cast to LinearLayout, so the layout's
                                                                                            // top element must be a LinearLayout. The arguments
                                                                                            // follow the SettingsBinding constructor order
                                                                                            // exactly.
                                                                                            return new SettingsBinding((LinearLayout) view, btnSettingsBack, itemInfoAbout, itemInfoCheckUpdate, itemInfoHelpGuide, itemSettingBrowserPrivacy, itemSettingDownloads, itemSettingMediaOptions, itemSettingNetwork, itemSettingNotifications, itemSettingSaveFolder, itemToolVault, itemToolWhatsAppSaver, layoutSettingsTopBar, scrollSettings, tvSettingAppUpdateSummary, tvSettingBrowserPrivacySummary, tvSettingDownloadsSummary, tvSettingMediaOptionsSummary, tvSettingNetworkSummary, tvSettingSaveFolderSummary, tvSettingsTitle);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the message from the full resource name for i; if only tvSettingsTitle were
        // missing, the name would be that view's entry.
        com.unity3d.ads.core.data.datasource.b_2.p("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        // Reached only when a lookup failed.
        return null;
    }

    /**
     * Rebuilds every summary line from stored settings. It returns early when the view does not
     * exist yet or the fragment has no context.
     */
    public final void refreshSummaries() {
        // Listeners call this after saving, and a dialog can outlive the view, so a missing
        // binding or context just skips the update.
        if (binding == null || getContext() == null) return;
        
        // 1. Downloads
        int threads = DownloaderUtils.getThreadCount(requireContext());
        ((SettingsBinding) binding).tvSettingDownloadsSummary.setText(threads + " Parallel Connections");
        
        // 2. Media Options
        boolean writeThumbnail = requireContext().getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE).getBoolean("embed_metadata_thumbnail", true);
        // Thumbnail defaults to on and subtitles and SponsorBlock to off until
        // PrefsSaveClickListener kind 0 first writes these keys.
        boolean writeSubs = requireContext().getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE).getBoolean("embed_subtitles", false);
        boolean sponsorBlock = requireContext().getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE).getBoolean("sponsorblock_remove_enabled", false);
        ((SettingsBinding) binding).tvSettingMediaOptionsSummary.setText("MP3 Cover " + (writeThumbnail ? "ON" : "OFF") + " • Subtitles " + (writeSubs ? "ON" : "OFF") + " • SponsorBlock " + (sponsorBlock ? "ON" : "OFF"));
        
        // 3. Network
        boolean wifi = DownloaderUtils.isWifiOnly(requireContext());
        // A limit of 0 or less reads as Unlimited, while 5 gives "5 MB/s Cap". A full line could
        // read "Wi-Fi Only • 5 MB/s Cap • Direct".
        int limit = DownloaderUtils.getSpeedLimitMbps(requireContext());
        // Only the presence of a proxy is shown: an empty string reads as Direct and any non-empty
        // value as Proxy Active, never the address itself.
        String proxy = DownloaderUtils.getProxyUrl(requireContext());
        // When Wi-Fi only is off, downloads are shown as allowed on any network.
        String wifiStr = wifi ? "Wi-Fi Only" : "All Networks";
        String limStr = limit > 0 ? limit + " MB/s Cap" : "Unlimited";
        // The three parts are joined with bullet separators in a fixed order: network type, speed
        // cap, proxy.
        String proxStr = proxy.isEmpty() ? "Direct" : "Proxy Active";
        ((SettingsBinding) binding).tvSettingNetworkSummary.setText(wifiStr + " • " + limStr + " • " + proxStr);
        
        // 4. Storage
        String loc = DownloaderUtils.getStorageDisplayPath(requireContext());
        ((SettingsBinding) binding).tvSettingSaveFolderSummary.setText(loc);
        
        // 5. Browser Privacy
        boolean adBlockEnabled = requireContext() == null ? true : requireContext().getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE).getBoolean("webview_adblocker_enabled", true);
        ((SettingsBinding) binding).tvSettingBrowserPrivacySummary.setText("AdBlocker " + (adBlockEnabled ? "ON" : "OFF") + " • Tap to manage / clear cookies");
        
        // 6. App Update (version)
        ((SettingsBinding) binding).tvSettingAppUpdateSummary.setText("Current: v2026.12.01.4 (52) • Tap to check");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes each time the fragment resumes, which covers changes made while the folder
        // picker or another screen was in front.
        refreshSummaries();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        
        // apply system insets
        final androidx.viewbinding.ViewBinding currentBinding = this.binding;
        // A separate FolderPickerCallback instance is set as the root's window insets listener;
        // the launcher field uses a different instance of the same class.
        if (currentBinding != null) {
            final LinearLayout root = ((SettingsBinding) currentBinding).rootView;
            final FolderPickerCallback insetsListener = new FolderPickerCallback(this);
            ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        }
        if (this.binding != null && getContext() != null) {
            // Apply background colors based on theme
            android.content.SharedPreferences prefs = requireContext().getSharedPreferences("eva_theme_prefs", android.content.Context.MODE_PRIVATE);
            // Coloring needs both the binding and a context for preferences. is_dark_mode defaults
            // to true, so with no stored choice the screen is drawn dark.
            boolean isDark = prefs.getBoolean("is_dark_mode", true);
            
            // Each color is a dark/light pair chosen by the same isDark flag, so the background,
            // top bar, title and back icon switch together.
            int bgColor = isDark ? android.graphics.Color.parseColor("#121212") : android.graphics.Color.parseColor("#FAF8FF");
            int topBarColor = isDark ? android.graphics.Color.parseColor("#161616") : android.graphics.Color.parseColor("#FFFFFF");
            // Used both for the title text and as the back icon's color filter, so the icon always
            // matches the title.
            int textColor = isDark ? android.graphics.Color.WHITE : android.graphics.Color.parseColor("#0F172A");
            
            ((SettingsBinding) this.binding).rootView.setBackgroundColor(bgColor);
            ((SettingsBinding) this.binding).layoutSettingsTopBar.setBackgroundColor(topBarColor);
            ((SettingsBinding) this.binding).tvSettingsTitle.setTextColor(textColor);
            ((SettingsBinding) this.binding).btnSettingsBack.setColorFilter(textColor);
            
            // Apply theme colors to cards
            com.google.android.material.card.MaterialCardView[] cards = {
                ((SettingsBinding) this.binding).itemSettingDownloads, ((SettingsBinding) this.binding).itemSettingMediaOptions, ((SettingsBinding) this.binding).itemSettingNetwork, 
                ((SettingsBinding) this.binding).itemSettingSaveFolder, ((SettingsBinding) this.binding).itemSettingBrowserPrivacy, ((SettingsBinding) this.binding).itemSettingNotifications, 
                ((SettingsBinding) this.binding).itemToolWhatsAppSaver, ((SettingsBinding) this.binding).itemToolVault, ((SettingsBinding) this.binding).itemInfoCheckUpdate, 
                ((SettingsBinding) this.binding).itemInfoHelpGuide, ((SettingsBinding) this.binding).itemInfoAbout
            };
            int cardFill = isDark ? android.graphics.Color.parseColor("#1A1A1A") : android.graphics.Color.parseColor("#FFFFFF");
            int cardStroke = isDark ? android.graphics.Color.parseColor("#2A2A2A") : android.graphics.Color.parseColor("#E2E8F0");
            // Applies the same fill and stroke to all eleven cards and skips any null entry.
            for (com.google.android.material.card.MaterialCardView card : cards) {
                if (card != null) {
                    card.setCardBackgroundColor(cardFill);
                    card.setStrokeColor(cardStroke);
                }
            }
        }

        // Each clickable item gets its own DownloadClickListener with a distinct kind code. The
        // back button is 0, the six settings cards are 5 through 10 in order,
        // itemToolWhatsAppSaver is 11, and vault, update check, help and about are 1 through 4.
        // The listener decides what each code does.
        androidx.viewbinding.ViewBinding listenerBinding = this.binding; if (listenerBinding != null) { 
            ((SettingsBinding) this.binding).btnSettingsBack.setOnClickListener(new DownloadClickListener(this, 0));
            ((SettingsBinding) this.binding).itemSettingDownloads.setOnClickListener(new DownloadClickListener(this, 5));
            ((SettingsBinding) this.binding).itemSettingMediaOptions.setOnClickListener(new DownloadClickListener(this, 6));
            ((SettingsBinding) this.binding).itemSettingNetwork.setOnClickListener(new DownloadClickListener(this, 7));
            ((SettingsBinding) this.binding).itemSettingSaveFolder.setOnClickListener(new DownloadClickListener(this, 8));
            ((SettingsBinding) this.binding).itemSettingBrowserPrivacy.setOnClickListener(new DownloadClickListener(this, 9));
            ((SettingsBinding) this.binding).itemSettingNotifications.setOnClickListener(new DownloadClickListener(this, 10));
            ((SettingsBinding) this.binding).itemToolWhatsAppSaver.setOnClickListener(new DownloadClickListener(this, 11));
            ((SettingsBinding) this.binding).itemToolVault.setOnClickListener(new DownloadClickListener(this, 1));
            ((SettingsBinding) this.binding).itemInfoCheckUpdate.setOnClickListener(new DownloadClickListener(this, 2));
            ((SettingsBinding) this.binding).itemInfoHelpGuide.setOnClickListener(new DownloadClickListener(this, 3));
            ((SettingsBinding) this.binding).itemInfoAbout.setOnClickListener(new DownloadClickListener(this, 4));
        } 
        // Fills the summaries on first display, after the listeners are in place.
        refreshSummaries();
    }
}
