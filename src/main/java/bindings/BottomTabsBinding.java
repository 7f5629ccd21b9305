/*
 * Holds the views of a strip of eight tabs so the screen can reach each tab's button, icon and
 * label without looking them up. The constructor copies its twenty-five arguments into the fields
 * of the same name. getRoot returns the outer LinearLayout as the binding's root view.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * The main screen's tab strip: eight tab buttons, each holding an icon and a label. Fields are
 * grouped by kind (buttons, icons, labels), each group alphabetical by tab, as MainActivity passes
 * them.
 */
public final class BottomTabsBinding implements ViewBinding {
    /**
     * The root and the eight buttons are all LinearLayout, so swapping the first argument with a
     * button argument still compiles. getRoot would then return a single tab instead of the strip.
     */
    public final LinearLayout rootView;
    public final LinearLayout btnBrowserTab;
    public final LinearLayout btnFilesTab;
    public final LinearLayout btnGamesTab;
    public final LinearLayout btnHomeTab;
    public final LinearLayout btnMoviesTab;
    public final LinearLayout btnMusicTab;
    public final LinearLayout btnPlayTab;
    public final LinearLayout btnSettingsTab;
    /**
     * Each group lists the tabs in the same order, Browser through Settings, so the fifth entry of
     * every group is the Movies tab.
     */
    public final ImageView imgBrowserTab;
    public final ImageView imgFilesTab;
    public final ImageView imgGamesTab;
    public final ImageView imgHomeTab;
    public final ImageView imgMoviesTab;
    public final ImageView imgMusicTab;
    public final ImageView imgPlayTab;
    public final ImageView imgSettingsTab;
    public final TextView tvBrowserTab;
    public final TextView tvFilesTab;
    public final TextView tvGamesTab;
    public final TextView tvHomeTab;
    public final TextView tvMoviesTab;
    /**
     * The music tab's label is named tvMusicsTab, while its button and icon are btnMusicTab and
     * imgMusicTab, so search for both spellings when changing that tab.
     */
    public final TextView tvMusicsTab;
    public final TextView tvPlayTab;
    public final TextView tvSettingsTab;

    public BottomTabsBinding(
        LinearLayout rootView,
        LinearLayout btnBrowserTab,
        LinearLayout btnFilesTab,
        LinearLayout btnGamesTab,
        LinearLayout btnHomeTab,
        LinearLayout btnMoviesTab,
        LinearLayout btnMusicTab,
        LinearLayout btnPlayTab,
        LinearLayout btnSettingsTab,
        ImageView imgBrowserTab,
        ImageView imgFilesTab,
        ImageView imgGamesTab,
        ImageView imgHomeTab,
        ImageView imgMoviesTab,
        ImageView imgMusicTab,
        ImageView imgPlayTab,
        ImageView imgSettingsTab,
        TextView tvBrowserTab,
        TextView tvFilesTab,
        TextView tvGamesTab,
        TextView tvHomeTab,
        TextView tvMoviesTab,
        TextView tvMusicsTab,
        TextView tvPlayTab,
        TextView tvSettingsTab
    ) {
        // Each assignment must pair a parameter with the field of the same name. Adding a tab
        // means a new field and a new parameter in each of the three groups, placed in its
        // alphabetical position.
        this.rootView = rootView;
        this.btnBrowserTab = btnBrowserTab;
        this.btnFilesTab = btnFilesTab;
        this.btnGamesTab = btnGamesTab;
        this.btnHomeTab = btnHomeTab;
        this.btnMoviesTab = btnMoviesTab;
        this.btnMusicTab = btnMusicTab;
        this.btnPlayTab = btnPlayTab;
        this.btnSettingsTab = btnSettingsTab;
        this.imgBrowserTab = imgBrowserTab;
        this.imgFilesTab = imgFilesTab;
        this.imgGamesTab = imgGamesTab;
        this.imgHomeTab = imgHomeTab;
        this.imgMoviesTab = imgMoviesTab;
        this.imgMusicTab = imgMusicTab;
        this.imgPlayTab = imgPlayTab;
        this.imgSettingsTab = imgSettingsTab;
        this.tvBrowserTab = tvBrowserTab;
        this.tvFilesTab = tvFilesTab;
        this.tvGamesTab = tvGamesTab;
        this.tvHomeTab = tvHomeTab;
        this.tvMoviesTab = tvMoviesTab;
        this.tvMusicsTab = tvMusicsTab;
        this.tvPlayTab = tvPlayTab;
        this.tvSettingsTab = tvSettingsTab;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
