/*
 * Runs the Home tab screen: it inflates frag_home into a ScreenBinding2, wires each view to a
 * click listener with a fixed action number, and paints the page in a dark or light theme. On
 * every resume and on each pull-to-refresh it checks the clipboard and offers a copied link in the
 * suggestion bar; links go on to the format picker, and pages open in MainActivity's browser.
 * Three fields hold state between calls: the static cachedItems for the open playlist dialog,
 * pendingUrl for the link already offered, and darkMode for the current theme. Setup order
 * matters: listeners are attached first, then the single-link mode is clicked, then the theme and
 * the wallet line are painted.
 */
package app.home.ui;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.alert.AlertBuilder;
import app.base.BaseBindingFragment;
import app.download.FormatPicker;
import app.ui.binding.ActivityScope;
import app.ui.binding.AdLayoutBinding;
import app.ui.binding.ScreenBinding2;
import app.view.ViewUtils;
import app.wallet.WalletConnectClickListener;
import app.wallet.WalletLaunchClickListener;
import app.wallet.WalletUtils;

import bindings.BottomTabsBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.nextgen.R;
import com.unity3d.ads.core.data.datasource.b_2;

import dataRepo.userDetails.AppUser;
import dataRepo.userDetails.AppUserRepo;

import java.util.ArrayList;
import java.util.List;

import userInterface.mainScreen.MainActivity;

/**
 * The Home tab: a link typed or pasted here, alone or as a batch, goes to the format picker; text
 * that is not a link is searched on YouTube in the in-app browser. Around it sit the presets, site
 * shortcuts, sample links, two fixed playlists, the partner tile and the tools (vault, WhatsApp
 * saver, folder picker, wallet, night scheduler, theme). The clicks are handled by
 * ActionClickListener, NavClickListener and UrlClickListener, each by action number.
 */
public final class DownloaderFragment extends BaseBindingFragment<ScreenBinding2> {

    /**
     * The entries of the playlist dialog last opened; its item clicks read them from here.
     */
    public static final List<VideoItem> cachedItems = new ArrayList<>();

    /**
     * Mirrors eva_theme_prefs/is_dark_mode, dark when unset.
     */
    public boolean darkMode = true;

    /**
     * The copied link last offered in the suggestion bar, so the same link is not offered again.
     */
    public String pendingUrl;

    /**
     * Inflates frag_home and looks up every view of ScreenBinding2 by the id of its field name.
     * The first missing one stops inflation with its resource name.
     */
    @Override
    public ViewBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the fragment machinery adds the view itself; the layout's root
        // is cast to SwipeRefreshLayout and must be one.
        View view = inflater.inflate(R.layout.frag_home, parent, false);
        // The arguments must follow ScreenBinding2's constructor order exactly, and each cast must
        // match the view's real class, or inflation fails with a ClassCastException. The ad bar is
        // an included layout, so it is bound through AdLayoutBinding rather than cast.
        return new ScreenBinding2(
                (SwipeRefreshLayout) view,
                (NestedScrollView) required(view, R.id.scrollView),
                (ImageView) required(view, R.id.headerImage),
                (TextView) required(view, R.id.headerTitle),
                (TextView) required(view, R.id.headerSubtitle),
                (TextView) required(view, R.id.headerCaption),
                (MaterialCardView) required(view, R.id.summaryCard),
                (MaterialCardView) required(view, R.id.detailsCard),
                (MaterialCardView) required(view, R.id.historyCard),
                (MaterialCardView) required(view, R.id.statusCard),
                (LinearLayout) required(view, R.id.topRow),
                (LinearLayout) required(view, R.id.bottomRow),
                (ImageView) required(view, R.id.iconMain),
                (ImageView) required(view, R.id.iconSecond),
                (ImageView) required(view, R.id.iconThird),
                (ImageView) required(view, R.id.iconFourth),
                (ImageView) required(view, R.id.iconFifth),
                (ImageView) required(view, R.id.iconSixth),
                (ImageView) required(view, R.id.iconSeventh),
                (TextView) required(view, R.id.footerText),
                (LinearLayout) required(view, R.id.footerRow),
                (MaterialCardView) required(view, R.id.promoCard),
                (MaterialCardView) required(view, R.id.infoCard),
                (LinearLayout) required(view, R.id.sectionOne),
                (LinearLayout) required(view, R.id.sectionTwo),
                (LinearLayout) required(view, R.id.sectionThree),
                (LinearLayout) required(view, R.id.sectionFour),
                (MaterialCardView) required(view, R.id.optionCardOne),
                (MaterialCardView) required(view, R.id.optionCardTwo),
                (LinearLayout) required(view, R.id.optionRow),
                (MaterialCardView) required(view, R.id.actionCardOne),
                (MaterialCardView) required(view, R.id.actionCardTwo),
                (TextView) required(view, R.id.actionLabelOne),
                (TextView) required(view, R.id.actionLabelTwo),
                (TextView) required(view, R.id.actionLabelThree),
                (TextView) required(view, R.id.actionLabelFour),
                (MaterialCardView) required(view, R.id.wideCard),
                (TextView) required(view, R.id.valueLabelOne),
                (TextView) required(view, R.id.valueLabelTwo),
                (MaterialButton) required(view, R.id.buttonOne),
                (MaterialButton) required(view, R.id.buttonTwo),
                (MaterialButton) required(view, R.id.buttonThree),
                (MaterialButton) required(view, R.id.buttonFour),
                (MaterialCardView) required(view, R.id.actionCardThree),
                (LinearLayout) required(view, R.id.listRowOne),
                (LinearLayout) required(view, R.id.listRowTwo),
                (LinearLayout) required(view, R.id.listRowThree),
                (MaterialCardView) required(view, R.id.tileCardOne),
                (MaterialCardView) required(view, R.id.tileCardTwo),
                (MaterialCardView) required(view, R.id.tileCardThree),
                (TextView) required(view, R.id.tileTitleOne),
                (TextView) required(view, R.id.tileTitleTwo),
                (TextView) required(view, R.id.tileTitleThree),
                (TextView) required(view, R.id.tileTitleFour),
                (LinearLayout) required(view, R.id.formRow),
                (EditText) required(view, R.id.inputOne),
                (EditText) required(view, R.id.inputTwo),
                required(view, R.id.dividerOne),
                required(view, R.id.dividerTwo),
                required(view, R.id.dividerThree),
                required(view, R.id.dividerFour),
                required(view, R.id.dividerFive),
                (ImageView) required(view, R.id.chevronOne),
                (ImageView) required(view, R.id.chevronTwo),
                (ImageView) required(view, R.id.chevronThree),
                (ImageView) required(view, R.id.chevronFour),
                (ImageView) required(view, R.id.chevronFive),
                (ImageView) required(view, R.id.chevronSix),
                (ImageView) required(view, R.id.badgeOne),
                (ImageView) required(view, R.id.badgeTwo),
                (ImageView) required(view, R.id.badgeThree),
                (ImageView) required(view, R.id.badgeFour),
                (ImageView) required(view, R.id.badgeFive),
                (ImageView) required(view, R.id.badgeSix),
                (ImageView) required(view, R.id.badgeSeven),
                (LinearLayout) required(view, R.id.contentColumn),
                AdLayoutBinding.bind(required(view, R.id.includedBar)),
                (LinearLayout) required(view, R.id.panelOne),
                (LinearLayout) required(view, R.id.panelTwo),
                (LinearLayout) required(view, R.id.panelThree),
                (LinearLayout) required(view, R.id.panelFour),
                (MaterialCardView) required(view, R.id.gridCardOne),
                (MaterialCardView) required(view, R.id.gridCardTwo),
                (MaterialCardView) required(view, R.id.gridCardThree),
                (MaterialCardView) required(view, R.id.gridCardFour),
                (MaterialCardView) required(view, R.id.gridCardFive),
                (MaterialCardView) required(view, R.id.gridCardSix),
                (MaterialCardView) required(view, R.id.gridCardSeven),
                (LinearLayout) required(view, R.id.gridRowOne),
                (LinearLayout) required(view, R.id.gridRowTwo),
                (LinearLayout) required(view, R.id.gridRowThree),
                (LinearLayout) required(view, R.id.gridRowFour),
                (LinearLayout) required(view, R.id.gridRowFive),
                (LinearLayout) required(view, R.id.gridRowSix),
                (LinearLayout) required(view, R.id.gridRowSeven),
                (LinearLayout) required(view, R.id.gridRowEight),
                (LinearLayout) required(view, R.id.gridRowNine),
                (SwipeRefreshLayout) required(view, R.id.secondaryRefresh),
                (LinearLayout) required(view, R.id.extraRowOne),
                (LinearLayout) required(view, R.id.extraRowTwo),
                (LinearLayout) required(view, R.id.extraRowThree),
                (LinearLayout) required(view, R.id.extraRowFour),
                (LinearLayout) required(view, R.id.extraRowFive),
                (TextView) required(view, R.id.detailLabelOne),
                (TextView) required(view, R.id.detailLabelTwo),
                (TextView) required(view, R.id.detailLabelThree),
                (TextView) required(view, R.id.detailLabelFour),
                (TextView) required(view, R.id.detailLabelFive),
                (TextView) required(view, R.id.detailLabelSix),
                (TextView) required(view, R.id.detailLabelSeven),
                (TextView) required(view, R.id.detailLabelEight),
                (TextView) required(view, R.id.detailLabelNine),
                (TextView) required(view, R.id.detailLabelTen),
                (TextView) required(view, R.id.detailLabelEleven),
                (TextView) required(view, R.id.detailLabelTwelve),
                (TextView) required(view, R.id.detailLabelThirteen),
                (TextView) required(view, R.id.statLabelOne),
                (TextView) required(view, R.id.statLabelTwo),
                (TextView) required(view, R.id.statLabelThree),
                (TextView) required(view, R.id.statLabelFour),
                (TextView) required(view, R.id.statLabelFive),
                (TextView) required(view, R.id.statLabelSix),
                (TextView) required(view, R.id.statLabelSeven),
                (TextView) required(view, R.id.statLabelEight),
                (TextView) required(view, R.id.statLabelNine),
                (TextView) required(view, R.id.statLabelTen),
                (TextView) required(view, R.id.statLabelEleven),
                (TextView) required(view, R.id.statLabelTwelve),
                (TextView) required(view, R.id.statLabelThirteen),
                (MaterialCardView) required(view, R.id.footerCardOne),
                (MaterialCardView) required(view, R.id.footerCardTwo),
                (MaterialCardView) required(view, R.id.footerCardThree),
                (MaterialCardView) required(view, R.id.footerCardFour),
                (LinearLayout) required(view, R.id.linkSuggestionBar),
                (TextView) required(view, R.id.nightStatus)
        );
    }

    // Looks a view up below root. A missing view throws with the full resource name of its id.
    private static View required(View root, int id) {
        // The search starts at the inflated root and finds the view by id anywhere below it.
        View found = ViewUtils.findViewInChildren(id, root);
        if (found == null) {
            b_2.p("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return found;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binding is read only after the super call, and the lambdas below capture this local
        // copy.
        super.onViewCreated(view, savedInstanceState);
        ScreenBinding2 b = binding;
        // The default true matches the field's initial value, so a theme that was never chosen
        // still opens dark.
        darkMode = requireContext().getSharedPreferences("eva_theme_prefs", Context.MODE_PRIVATE).getBoolean("is_dark_mode", true);

        ViewCompat.setOnApplyWindowInsetsListener(b.refreshLayout, new InsetsListener(this));
        // Each pull checks the clipboard and stops the spinner at once, because the check runs
        // synchronously and there is nothing left to wait for.
        b.refreshLayout.setOnRefreshListener(() -> {
            offerCopiedLink();
            b.refreshLayout.setRefreshing(false);
        });
        // The link field's keyboard action, such as Go or Done, is handled by
        // EditorActionListener.
        b.inputTwo.setOnEditorActionListener(new EditorActionListener(this));

        // Link entry: clear all, single or batch mode, clear the link field, focus it, paste.
        b.buttonTwo.setOnClickListener(new ActionClickListener(this, 0));
        // Each number picks one action inside ActionClickListener, and the numbers do not follow
        // screen order. Changing a number here changes what the view does, not just where it sits.
        b.actionLabelFour.setOnClickListener(new ActionClickListener(this, 1));
        b.actionLabelThree.setOnClickListener(new ActionClickListener(this, 2));
        b.iconFifth.setOnClickListener(new ActionClickListener(this, 28));
        b.iconSixth.setOnClickListener(new ActionClickListener(this, 9));
        b.buttonOne.setOnClickListener(new ActionClickListener(this, 29));
        b.summaryCard.setOnClickListener(new NavClickListener(this, 0));

        // Presets: TikTok, Instagram, YouTube, X.
        b.optionCardOne.setOnClickListener(new ActionClickListener(this, 3));
        // optionCardOne through actionCardTwo carry actions 3 to 6, one preset per card.
        b.optionCardTwo.setOnClickListener(new ActionClickListener(this, 4));
        b.actionCardOne.setOnClickListener(new ActionClickListener(this, 5));
        b.actionCardTwo.setOnClickListener(new ActionClickListener(this, 6));

        // Site shortcuts, in the order of ActionClickListener's start pages.
        b.gridCardOne.setOnClickListener(new ActionClickListener(this, 10));
        // Action 20 is skipped in this run of numbers because the header's main icon uses it.
        b.gridCardTwo.setOnClickListener(new ActionClickListener(this, 11));
        b.gridCardThree.setOnClickListener(new ActionClickListener(this, 12));
        b.gridCardFour.setOnClickListener(new ActionClickListener(this, 13));
        b.gridCardFive.setOnClickListener(new ActionClickListener(this, 14));
        b.gridCardSix.setOnClickListener(new ActionClickListener(this, 15));
        b.gridCardSeven.setOnClickListener(new ActionClickListener(this, 16));
        b.footerCardOne.setOnClickListener(new ActionClickListener(this, 17));
        b.footerCardTwo.setOnClickListener(new ActionClickListener(this, 18));
        b.footerCardThree.setOnClickListener(new ActionClickListener(this, 19));
        b.footerCardFour.setOnClickListener(new ActionClickListener(this, 21));
        b.wideCard.setOnClickListener(new ActionClickListener(this, 22));

        // Sample links, playlists and the partner tile.
        b.listRowOne.setOnClickListener(new ActionClickListener(this, 23));
        // The row numbers go on from 23 to 26, and the playlist and partner tiles use
        // NavClickListener numbers instead.
        b.listRowTwo.setOnClickListener(new ActionClickListener(this, 24));
        b.listRowThree.setOnClickListener(new ActionClickListener(this, 25));
        b.gridRowFive.setOnClickListener(new ActionClickListener(this, 26));
        b.tileCardTwo.setOnClickListener(new NavClickListener(this, 7));
        b.tileCardThree.setOnClickListener(new NavClickListener(this, 8));
        b.tileCardOne.setOnClickListener(new NavClickListener(this, 5));

        // Header and tools.
        b.iconMain.setOnClickListener(new ActionClickListener(this, 20));
        // The header icons mix both listener types, so the same number can mean different things
        // in each class.
        b.iconSecond.setOnClickListener(new NavClickListener(this, 2));
        b.iconThird.setOnClickListener(new NavClickListener(this, 1));
        b.historyCard.setOnClickListener(new ActionClickListener(this, 7));
        b.infoCard.setOnClickListener(new ActionClickListener(this, 27));
        b.statusCard.setOnClickListener(new ActionClickListener(this, 8));
        b.detailsCard.setOnClickListener(new NavClickListener(this, 3));
        b.buttonFour.setOnClickListener(new NavClickListener(this, 4));
        b.buttonThree.setOnClickListener(v -> showWalletDialog());
        SharedPreferences downloaderPrefs = requireContext().getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
        // The scheduler flag also defaults to true, so a fresh install shows the scheduler as
        // active.
        b.nightStatus.setText(downloaderPrefs.getBoolean("night_scheduler_enabled", true) ? "Active \u2705" : "Disabled \u23F8\uFE0F");
        // This is the ActionClickListener from app.ui.actions, not the one in this package, and it
        // is given the downloader preferences to work with.
        b.promoCard.setOnClickListener(new app.ui.actions.ActionClickListener(this, 5, downloaderPrefs));

        // Shortcuts to the tabs Home, Play, Settings, Music and Movies.
        b.extraRowOne.setOnClickListener(new NavClickListener(this, 6));
        // NavClickListener numbers 6 and 9 to 12 map to the five tabs, in the same order as
        // selectTab's index.
        b.extraRowTwo.setOnClickListener(new NavClickListener(this, 9));
        b.extraRowThree.setOnClickListener(new NavClickListener(this, 10));
        b.extraRowFour.setOnClickListener(new NavClickListener(this, 11));
        b.extraRowFive.setOnClickListener(new NavClickListener(this, 12));

        // Single-link mode first; ActionClickListener 1 paints the mode labels.
        b.actionLabelFour.performClick();
        // setDarkMode must run after the mode click, because its last step reads contentColumn's
        // visibility to decide which mode label to dim.
        setDarkMode(darkMode);
        // The wallet line is filled once at setup; later connects call this method again.
        onWalletConnected();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this tab rechecks the clipboard, so a link copied in another app shows up
        // in the bar.
        offerCopiedLink();
    }

    /**
     * Shows the suggestion bar for a link on the clipboard, unless it is the link last offered or
     * the one already in the field.
     */
    private void offerCopiedLink() {
        ScreenBinding2 b = binding;
        // With no view there is nothing to show the bar in.
        if (b == null) return;
        // A null result means the clipboard holds no link, and the bar is left as it is.
        String url = MainActivity.extractUrl(getClipboardText());
        // The field text is trimmed before it is compared. For example, a clipboard link equal to
        // "  x " in the field after trimming counts as already entered, so the bar stays hidden.
        if (url == null || url.equals(pendingUrl) || url.equals(b.inputTwo.getText().toString().trim())) return;
        b.valueLabelTwo.setText(url);
        // The bar and its chevron get the same link but different UrlClickListener actions, 0 and
        // 1.
        b.linkSuggestionBar.setOnClickListener(new UrlClickListener(this, url, 0));
        b.chevronTwo.setOnClickListener(new UrlClickListener(this, url, 1));
        // Within this class only clearInput hides the bar again.
        b.linkSuggestionBar.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the link field and the batch box and hides the suggestion bar.
     */
    public void clearInput() {
        ScreenBinding2 b = binding;
        if (b == null) return;
        // inputTwo is the single-link field and inputOne the batch box; both are emptied so
        // neither mode keeps stale text.
        b.inputTwo.setText("");
        b.inputOne.setText("");
        b.linkSuggestionBar.setVisibility(View.GONE);
    }

    /**
     * Opens the page in the in-app browser; only MainActivity hosts it.
     */
    public void openUrl(String url) {
        // Any other host activity makes this call do nothing, with no message to the user.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openBrowser(url);
        }
    }

    /**
     * Hands the page link, with an optional title and thumbnail, to the format picker.
     */
    public void submitUrl(String url, String title, String thumbnailUrl) {
        FragmentActivity activity = getActivity();
        // A null or blank link stops here without opening the picker.
        if (activity == null || url == null || url.trim().isEmpty()) return;
        // The link is trimmed before it is passed on, and the second argument is always null from
        // this caller.
        FormatPicker.showFormatPicker(activity, url.trim(), null, title, thumbnailUrl);
    }

    /**
     * Clicks the main screen's tab at index, in the order Home, Play, Settings, Music, Movies.
     */
    public void selectTab(int index) {
        if (!(getActivity() instanceof MainActivity)) return;
        // The activity's binding is cast to ActivityScope to reach the bottom tab bar.
        BottomTabsBinding tabs = ((ActivityScope) ((MainActivity) getActivity()).binding).bottomTabs;
        LinearLayout[] buttons = {tabs.btnHomeTab, tabs.btnPlayTab, tabs.btnSettingsTab, tabs.btnMusicTab, tabs.btnMoviesTab};
        // An index outside 0 to 4 is ignored.
        if (index >= 0 && index < buttons.length) {
            // callOnClick only runs the tab's click listener; unlike performClick it plays no
            // click sound.
            buttons[index].callOnClick();
        }
    }

    /**
     * Lists a fixed playlist; picking an entry asks before it goes to the format picker.
     */
    public void showPlaylist(String title, List<VideoItem> items) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The static list is replaced before the dialog opens, so row index which maps to the same
        // entry in cachedItems.
        cachedItems.clear();
        cachedItems.addAll(items);
        CharSequence[] rows = new CharSequence[items.size()];
        for (int i = 0; i < rows.length; i++) {
            // Each row shows two lines, the title and then the subtitle.
            rows[i] = items.get(i).title + "\n" + items.get(i).subtitle;
        }
        AlertBuilder builder = new AlertBuilder(activity, 0).setTitle(title);
        builder.params.items = rows;
        // Clicks look the entry up in cachedItems instead of the items argument, so the list must
        // not change while the dialog is open.
        builder.params.itemsListener = (dialog, which) -> confirmPlaylistItem(cachedItems.get(which));
        builder.setNegativeButton("Close", null);
        builder.show();
    }

    // Download confirms through DialogConfirmListener 0: page URL, title and YouTube thumbnail.
    private void confirmPlaylistItem(VideoItem item) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // Both links are built from the video id. With id "abc", the page ends in watch?v=abc and
        // the thumbnail path is vi/abc/hqdefault.jpg.
        String pageUrl = "https://www.youtube.com/watch?v=" + item.id;
        String thumbnailUrl = "https://i.ytimg.com/vi/" + item.id + "/hqdefault.jpg";
        AlertBuilder builder = new AlertBuilder(activity, 0).setTitle(item.title);
        builder.params.message = item.subtitle;
        // DialogConfirmListener receives the page link, title and thumbnail, with action 0.
        builder.setPositiveButton("Download", new DialogConfirmListener(this, pageUrl, item.title, thumbnailUrl, 0));
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Opens the system folder picker through MainActivity's launcher; the chosen folder then
     * opens the WhatsApp status saver.
     */
    public void pickFolder() {
        // Without MainActivity or its launcher, the code skips to the toast.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).resultLauncher != null) {
            try {
                ((MainActivity) getActivity()).resultLauncher.launch(null);
                // Returning here keeps the toast for the failure path only.
                return;
            } catch (ActivityNotFoundException e) {
                // The exception is caught and control falls through to the toast.
                e.getMessage();
            }
        }
        Toast.makeText(requireContext(), "No folder picker available", Toast.LENGTH_SHORT).show();
    }

    /**
     * The first clipboard item as text, or null when there is none or it cannot be read.
     */
    public String getClipboardText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty clipboard or a missing manager gives null instead of throwing.
            if (clipboard == null || !clipboard.hasPrimaryClip()) return null;
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) return null;
            // coerceToText turns items that are not plain text, such as a URI, into text, so these
            // can still yield a link.
            CharSequence text = clip.getItemAt(0).coerceToText(requireContext());
            return text != null ? text.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the theme flag and repaints the screen: page, cards, text and the mode switch.
     */
    public void setDarkMode(boolean dark) {
        // The flag is stored even with no view, but nothing is painted until a binding exists.
        this.darkMode = dark;
        ScreenBinding2 b = binding;
        if (b == null) return;
        // Each colour is a dark and light pair chosen by the flag; the five pairs cover the page,
        // cards, card strokes, main text and dim text.
        int pageColor = dark ? Color.parseColor("#0A0D14") : Color.parseColor("#FAF8FF");
        int cardColor = dark ? Color.parseColor("#0F1420") : Color.parseColor("#FFFFFF");
        int strokeColor = dark ? Color.parseColor("#1E293B") : Color.parseColor("#E2E8F0");
        int textColor = dark ? Color.parseColor("#F1F5F9") : Color.parseColor("#0F172A");
        int dimColor = dark ? Color.parseColor("#94A3B8") : Color.parseColor("#64748B");
        b.refreshLayout.setBackgroundColor(pageColor);
        // Only the cards listed here follow the theme, so a new card must be added to this array.
        MaterialCardView[] cards = {b.actionCardThree, b.optionCardOne, b.optionCardTwo, b.actionCardOne, b.actionCardTwo,
                b.gridCardOne, b.gridCardTwo, b.gridCardThree, b.gridCardFour, b.gridCardFive, b.gridCardSix, b.gridCardSeven,
                b.footerCardOne, b.footerCardTwo, b.footerCardThree, b.footerCardFour, b.wideCard, b.tileCardOne, b.tileCardTwo,
                b.tileCardThree, b.historyCard, b.infoCard, b.statusCard, b.promoCard, b.detailsCard};
        for (MaterialCardView card : cards) {
            card.setCardBackgroundColor(cardColor);
            card.setStrokeColor(strokeColor);
        }
        // Both input fields are included, so typed text follows the theme too.
        TextView[] texts = {b.headerTitle, b.valueLabelTwo, b.actionLabelOne, b.detailLabelOne, b.detailLabelTwo, b.detailLabelThree,
                b.detailLabelFour, b.detailLabelFive, b.detailLabelSix, b.detailLabelSeven, b.detailLabelEight, b.detailLabelNine,
                b.detailLabelTen, b.detailLabelEleven, b.detailLabelTwelve, b.detailLabelThirteen, b.statLabelOne, b.statLabelTwo,
                b.statLabelThree, b.statLabelFour, b.statLabelFive, b.statLabelSix, b.statLabelSeven, b.statLabelEight,
                b.statLabelNine, b.statLabelTen, b.statLabelEleven, b.statLabelTwelve, b.statLabelThirteen, b.tileTitleOne,
                b.tileTitleTwo, b.tileTitleThree, b.headerCaption, b.footerText, b.inputOne, b.inputTwo};
        for (TextView text : texts) {
            text.setTextColor(textColor);
        }
        // These four views use the dim colour, including the wallet line and the scheduler status.
        TextView[] dimTexts = {b.headerSubtitle, b.actionLabelTwo, b.nightStatus, b.tileTitleFour};
        for (TextView text : dimTexts) {
            text.setTextColor(dimColor);
        }
        // Hints use the dim colour so empty fields stay readable in either theme.
        b.inputOne.setHintTextColor(dimColor);
        b.inputTwo.setHintTextColor(dimColor);
        // Dividers take the stroke colour so they match the card borders.
        View[] dividers = {b.dividerOne, b.dividerTwo, b.dividerThree, b.dividerFour, b.dividerFive};
        for (View divider : dividers) {
            divider.setBackgroundColor(strokeColor);
        }
        // The label of the mode not in use takes the dim colour of the new theme.
        TextView idleModeLabel = b.contentColumn.getVisibility() == View.VISIBLE ? b.actionLabelFour : b.actionLabelThree;
        // actionLabelThree and actionLabelFour are in neither array above, so the active mode
        // label keeps the colour the mode click gave it.
        idleModeLabel.setTextColor(dimColor);
    }

    /**
     * Shows the stored wallet under the wallet button; called again once a wallet is connected.
     */
    public void onWalletConnected() {
        ScreenBinding2 b = binding;
        if (b == null) return;
        // With no stored user the else branch shows "No wallet connected".
        AppUser user = AppUserRepo.getUser();
        // The connected flag and a non-null address are both required; a flag without an address
        // counts as no wallet.
        if (user != null && user.isWalletConnected && user.connectedWalletAddress != null) {
            // The address is shortened by WalletUtils before it is shown under the button.
            b.tileTitleFour.setText("Wallet: " + WalletUtils.shortenAddress(user.connectedWalletAddress));
            b.buttonThree.setText("Change wallet");
        } else {
            b.tileTitleFour.setText("No wallet connected");
        }
    }

    // The wallet dialog: an address field, three ways to open a wallet app and Connect.
    private void showWalletDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        AppUser user = AppUserRepo.getUser();
        // The dialog needs a user to prefill and to pass to Connect, so without one only a toast
        // appears.
        if (user == null) {
            Toast.makeText(activity, "Profile not ready yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // The padding is 16dp in pixels. At density 2.0 that is 32px on the sides, 16px on top and
        // 0 at the bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding / 2, padding, 0);
        EditText addressInput = new EditText(activity);
        addressInput.setHint("Polygon address (0x...)");
        // Suggestions are turned off so the keyboard does not change a typed address.
        addressInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        addressInput.setSingleLine(true);
        // The stored address is put in the field so a reconnect starts from it.
        if (user.connectedWalletAddress != null) {
            addressInput.setText(user.connectedWalletAddress);
        }
        layout.addView(addressInput);
        // Button order is fixed: indexes 0 to 2 go to WalletLaunchClickListener with the same
        // numbers, and index 3 is Connect.
        String[] labels = {"Open MetaMask", "Open Trust Wallet", "Get a wallet", "Connect"};
        MaterialButton[] buttons = new MaterialButton[labels.length];
        for (int i = 0; i < labels.length; i++) {
            buttons[i] = new MaterialButton(activity);
            buttons[i].setText(labels[i]);
            buttons[i].setAllCaps(false);
            layout.addView(buttons[i]);
        }
        // The dialog is created but not shown, so the button listeners can hold it before it
        // appears.
        AlertDialog dialog = new AlertBuilder(activity, 0).setTitle("Connect wallet").setView(layout).create();
        buttons[0].setOnClickListener(new WalletLaunchClickListener(dialog, activity, 0));
        buttons[1].setOnClickListener(new WalletLaunchClickListener(dialog, activity, 1));
        buttons[2].setOnClickListener(new WalletLaunchClickListener(dialog, activity, 2));
        // Connect gets the address field, the user, the dialog, the activity and an InsetsListener
        // for this fragment, with action 0.
        buttons[3].setOnClickListener(new WalletConnectClickListener(addressInput, user, dialog, activity, new InsetsListener(this), 0));
        // The dialog is shown only after every button has its listener.
        dialog.show();
    }
}
