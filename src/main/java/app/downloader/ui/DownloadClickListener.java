/*
 * A single click listener for the settings screen whose mode, fixed at construction, picks the
 * action. The actions are: go to the home screen, open the vault PIN dialog, start an update
 * check, show the help guide, open About, open one of the dialogs for connection count, media
 * options, network and proxy, save folder, browser ad blocking and cookies, or notifications, and
 * for any other mode show a status dialog. Dialogs are built with AlertBuilder, with items,
 * checked state and listeners written straight into its params. The listeners given to the buttons
 * and items do the saving. Current values are read from DownloaderUtils or the
 * eva_downloader_settings preferences each time a dialog opens, so the dialog shows the stored
 * values.
 */
package app.downloader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;
import com.nextgen.R;

import app.alert.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import app.download.DialogActionListener;
import app.download.SelectionListener;
import app.downloader.DownloaderUtils;
import app.home.ui.DialogConfirmListener;
import app.wallet.DismissClickListener;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import alert.AlertParams;

import userInterface.aboutUs.AboutActivity;
import userInterface.mainScreen.MainActivity;

public final class DownloadClickListener implements View.OnClickListener {
    /**
     * Modes 0 to 10 each have a case; any other value falls to the default branch.
     */
    public final int mode;
    public final SettingsFragment fragment;

    public DownloadClickListener(
        SettingsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final int mode = this.mode;
        final SettingsFragment fragment = this.fragment;
        switch (mode) {

            case 0:
                // Does nothing when the host activity is not a MainActivity.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).showHomeFragment();
                }
                break;
            case 1:
                DownloaderUtils.showVaultPinDialog(fragment.getActivity());
                break;
            case 2:
                // The toast shows at once. The check runs on its own named thread with the
                // application context, so the click handler returns without waiting for it.
                Toast.makeText(fragment.requireContext(), "Checking updates.example for updates...", Toast.LENGTH_SHORT).show();
                Context applicationContext = fragment.requireContext().getApplicationContext();
                new Thread(new io.objectbox.tree.a_2(fragment, 7, applicationContext), "eva-manual-update-check").start();
                break;
            case 3:
                FragmentActivity helpActivity = fragment.getActivity();
                // Stops when there is no activity or it is finishing, because a dialog cannot be
                // shown on it.
                if (helpActivity == null || helpActivity.isFinishing()) break;

                // The dark theme is assumed when the theme flag was never saved.
                boolean isHelpDark = helpActivity.getSharedPreferences("eva_theme_prefs", android.content.Context.MODE_PRIVATE).getBoolean("is_dark_mode", true);

                View helpView = LayoutInflater.from(helpActivity).inflate(R.layout.dialog_help_guide, null);
                View layoutHelpRoot = helpView.findViewById(R.id.layoutHelpRoot);
                ScrollView scrollHelpBody = helpView.findViewById(R.id.scrollHelpBody);
                TextView tvHelpDialogTitle = helpView.findViewById(R.id.tvHelpDialogTitle);
                TextView tvHelpBodyText = helpView.findViewById(R.id.tvHelpBodyText);
                MaterialButton btnHelpLangEn = helpView.findViewById(R.id.btnHelpLangEn);
                MaterialButton btnHelpLangUr = helpView.findViewById(R.id.btnHelpLangUr);
                MaterialButton btnHelpLangHi = helpView.findViewById(R.id.btnHelpLangHi);
                MaterialButton btnHelpClose = helpView.findViewById(R.id.btnHelpClose);

                // Each view is checked for null before styling, so a layout that lacks one of
                // these views still shows.
                if (layoutHelpRoot != null) {
                    layoutHelpRoot.setBackgroundResource(isHelpDark ? R.drawable.bg_dialog_help_dark : R.drawable.bg_dialog_help_light);
                }
                if (tvHelpDialogTitle != null) {
                    tvHelpDialogTitle.setTextColor(Color.parseColor(isHelpDark ? "#FFFFFF" : "#0F172A"));
                }
                if (scrollHelpBody != null) {
                    scrollHelpBody.setBackgroundResource(isHelpDark ? R.drawable.bg_input_box_dark : R.drawable.bg_input_box_light);
                }
                if (tvHelpBodyText != null) {
                    tvHelpBodyText.setTextColor(Color.parseColor(isHelpDark ? "#E2E8F0" : "#1E293B"));
                }

                AlertBuilder helpBuilder = new AlertBuilder(helpActivity, 0)
                    .setView(helpView);
                AlertDialog helpDialog = helpBuilder.create();
                if (helpDialog.getWindow() != null) {
                    // A transparent window background lets only the layout's own drawable show
                    // around the content.
                    helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }

                final boolean finalIsHelpDark = isHelpDark;
                // A one-element array, so the language buttons and HelpGuideUpdater share one
                // mutable index: 0 for the En button, 1 for Ur and 2 for Hi.
                final int[] helpLang = new int[]{0};
                final MaterialButton finalBtnEn = btnHelpLangEn;
                final MaterialButton finalBtnUr = btnHelpLangUr;
                final MaterialButton finalBtnHi = btnHelpLangHi;
                final TextView finalTitle = tvHelpDialogTitle;
                final TextView finalBody = tvHelpBodyText;
                final MaterialButton finalBtnClose = btnHelpClose;

                final Runnable updateHelpUi = new HelpGuideUpdater(
                    finalBtnEn, helpLang, finalIsHelpDark, finalBtnUr, finalBtnHi,
                    finalTitle, finalBody, finalBtnClose);

                // Each language button gets the shared index array, the updater and its own index.
                btnHelpLangEn.setOnClickListener(new ChoiceClickListener(helpLang, new Runnable[]{updateHelpUi}, 0));
                btnHelpLangUr.setOnClickListener(new ChoiceClickListener(helpLang, new Runnable[]{updateHelpUi}, 1));
                btnHelpLangHi.setOnClickListener(new ChoiceClickListener(helpLang, new Runnable[]{updateHelpUi}, 2));
                btnHelpClose.setOnClickListener(new DismissClickListener(helpDialog, 0));

                // Runs once before show, so the dialog opens with index 0 already applied.
                updateHelpUi.run();
                helpDialog.show();
            break;
            case 4:
                fragment.startActivity(new Intent(fragment.requireContext(), AboutActivity.class));
            break;
            case 5:
                // Labels and values are parallel: label i describes the count in values2[i].
                String[] speedOptions2 = new String[]{"⚡ 18 Connections (Maximum Speed)", "🚀 8 Connections (Balanced)", "🔋 4 Connections (Battery Saving)"};
                    int[] values2 = new int[]{18, 8, 4};
                    int current2 = DownloaderUtils.getThreadCount(fragment.requireContext());
                    // Maps the stored count to an option: 12 or more selects 18, 6 to 11 selects
                    // 8, and anything lower selects 4. For example, a stored 10 checks index 1.
                    int cps = 2;
                    if(current2>=12) cps = 0;
                    else if(current2>=6) cps = 1;

                    AlertBuilder speedBuilder2 = new AlertBuilder(fragment.requireContext(), 0)
                        .setTitle("Parallel Multi-Thread Acceleration");

                    // The item listener gets the fragment and both parallel arrays, so it can
                    // match a tapped position to its value.
                    DialogActionListener speedListener = new DialogActionListener(fragment, values2, speedOptions2, 4);
                    AlertParams speedParams = speedBuilder2.params;
                    speedParams.items = speedOptions2;
                    speedParams.itemsListener = speedListener;
                    speedParams.checkedItem = cps;
                    speedParams.isSingleChoice = true;

                    // Done has no listener and only closes the dialog; choices go through the item
                    // listener.
                    speedBuilder2.setNegativeButton("Done", null);
                    speedBuilder2.show();
            break;
            case 6:
                String[] prefsLabels = new String[]{
                    "Embed MP3 Cover Art & Metadata",
                    "Download & Embed Subtitles (EN/UR/HI/AR)",
                    "SponsorBlock Auto-Skip (YouTube Intros & Ads)"
                };
                // When never saved, metadata embedding defaults to on, and subtitles and sponsor
                // skipping default to off.
                boolean embedMeta = true;
                if (fragment.requireContext() != null) embedMeta = fragment.requireContext().getSharedPreferences("eva_downloader_settings", android.content.Context.MODE_PRIVATE).getBoolean("embed_metadata_thumbnail", true);
                boolean embedSubs = false;
                if (fragment.requireContext() != null) embedSubs = fragment.requireContext().getSharedPreferences("eva_downloader_settings", android.content.Context.MODE_PRIVATE).getBoolean("embed_subtitles", false);
                boolean sponsorSkip = false;
                if (fragment.requireContext() != null) sponsorSkip = fragment.requireContext().getSharedPreferences("eva_downloader_settings", android.content.Context.MODE_PRIVATE).getBoolean("sponsorblock_remove_enabled", false);
                
                // The same array is given to the list params, its listener and the Save listener.
                // Its order matches prefsLabels.
                boolean[] prefChecked = new boolean[]{embedMeta, embedSubs, sponsorSkip};

                AlertBuilder prefsBuilder = new AlertBuilder(fragment.requireContext(), 0)
                    .setTitle("Pro Media Options");
                SelectionListener prefsListener = new SelectionListener(
                    prefChecked,
                    1);
                AlertParams prefsParams = prefsBuilder.params;
                prefsParams.items = prefsLabels;
                prefsParams.multiChoiceListener = prefsListener;
                prefsParams.checkedItems = prefChecked;
                prefsParams.isMultiChoice = true;

                prefsBuilder.setPositiveButton("Save", new PrefsSaveClickListener(
                    fragment,
                    prefChecked, 0));

                // Cancel has no listener.
                prefsBuilder.setNegativeButton("Cancel", null);
                prefsBuilder.show();
            
                break;
            case 7:
                    // Converts 18 dp to pixels. At density 2.0, for example, this gives 36 px of
                    // side padding and 18 px at the top.
                    int p2 = (int) (18 * fragment.getResources().getDisplayMetrics().density);
                    LinearLayout layout = new LinearLayout(fragment.requireContext());
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setPadding(p2, p2 / 2, p2, 0);

                    CheckBox cbWifiOnly = new CheckBox(fragment.requireContext());
                    cbWifiOnly.setText("Download on Wi-Fi Only");
                    cbWifiOnly.setChecked(DownloaderUtils.isWifiOnly(fragment.requireContext()));
                    layout.addView(cbWifiOnly);

                    RadioGroup rgSpeed = new RadioGroup(fragment.requireContext());
                    int savedSpeed = DownloaderUtils.getSpeedLimitMbps(fragment.requireContext());
                    
                    // Parallel to speedLabels; 0 is the Unlimited entry.
                    int[] speeds = new int[]{0, 5, 2, 1};
                    String[] speedLabels = new String[]{"Speed: Unlimited", "Speed Cap: 5 MB/s", "Speed Cap: 2 MB/s", "Speed Cap: 1 MB/s"};
                    for (int i = 0; i < 4; i++) {
                        RadioButton rb = new RadioButton(fragment.requireContext());
                        // Generated ids let rgSpeed.check select a button by id. The tag keeps
                        // each button's MB/s value on the button itself.
                        rb.setId(View.generateViewId());
                        rb.setTag(speeds[i]);
                        rb.setText(speedLabels[i]);
                        rgSpeed.addView(rb);
                        // A stored value that matches none of 5, 2 or 1 selects Unlimited. For
                        // example, a stored 3 checks the first button.
                        if (savedSpeed == speeds[i] || (i == 0 && savedSpeed != 5 && savedSpeed != 2 && savedSpeed != 1)) {
                            rgSpeed.check(rb.getId());
                        }
                    }
                    layout.addView(rgSpeed);

                    EditText etProxy = new EditText(fragment.requireContext());
                    etProxy.setHint("Optional Proxy (e.g. socks5://127.0.0.1:1080)");
                    etProxy.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_URI);
                    etProxy.setText(DownloaderUtils.getProxyUrl(fragment.requireContext()));
                    layout.addView(etProxy);

                    AlertBuilder netBuilder = new AlertBuilder(fragment.requireContext(), 0)
                        .setTitle("Network & Proxy Settings")
                        .setView(layout);
                    // The Save listener gets the three input views, so their state is read only
                    // when Save is pressed.
                    netBuilder.setPositiveButton("Save", new DialogConfirmListener(
                        fragment,
                        cbWifiOnly,
                        rgSpeed,
                        etProxy, 1));
                    netBuilder.setNegativeButton("Cancel", null);
                    netBuilder.show();
                break;
                
                case 8:
                    // The current save location is shown in the dialog title.
                    String location = DownloaderUtils.getStorageDisplayPath(fragment.requireContext());
                    String[] options = new String[]{
                        "📁 Browse Folders & SD Card (SAF Tree Picker)",
                        "✏️ Change Subfolder Name (Inside Downloads)",
                        "🔄 Reset to Default (Download/EvADownloader)"
                    };
                    AlertBuilder folderBuilder = new AlertBuilder(fragment.requireContext(), 0)
                        .setTitle("Save Location: " + location);
                    
                    // Handles the three folder items by position.
                    SaveFolderDialogListener folderListener = new SaveFolderDialogListener(
                        fragment,
                        0);
                    AlertParams folderParams = folderBuilder.params;
                    folderParams.items = options;
                    folderParams.itemsListener = folderListener;

                    folderBuilder.setNegativeButton("Cancel", null);
                    folderBuilder.show();
                break;

                case 9:
                // Ad blocking counts as on when it was never saved.
                boolean isAdBlockOn = true;
                if(fragment.requireContext() != null)
                    isAdBlockOn = fragment.requireContext().getSharedPreferences("eva_downloader_settings", android.content.Context.MODE_PRIVATE).getBoolean("webview_adblocker_enabled", true);
                // The first label is built from the current state, so it always offers the
                // opposite action.
                String[] adOptions = new String[]{
                    isAdBlockOn ? "WebView AdBlocker: ON (Tap to Disable)" : "WebView AdBlocker: OFF (Tap to Enable)",
                    "Clear YouTube / Instagram / Facebook Cookies (Fix Bot Gate)",
                    "Open YouTube Login in Browser (Optional)"
                };
                
                AlertBuilder browserBuilder = new AlertBuilder(fragment.requireContext(), 0)
                    .setTitle("Browser AdBlocker & Cookies");
                
                // The listener gets the same state the first label was built from.
                BrowserPrivacyClickListener browserListener = new BrowserPrivacyClickListener(
                    fragment,
                    isAdBlockOn);
                AlertParams browserParams = browserBuilder.params;
                browserParams.items = adOptions;
                browserParams.itemsListener = browserListener;

                browserBuilder.setNegativeButton("Close", null);
                browserBuilder.show();
                break;
                case 10:
                    String[] notifLabels = new String[]{
                        "Show notification when download starts",
                        "Show alert on download complete",
                        "Vibrate on completion",
                        "Real-time speed in status bar"
                    };
                    // The start notification flag comes from DownloaderUtils. The other three
                    // default to true in the preferences file.
                    boolean notifEnabled = DownloaderUtils.isStartNotificationEnabled(fragment.requireContext());
                    boolean notifOnComplete = true;
                    if (fragment.requireContext() != null) notifOnComplete = fragment.requireContext().getSharedPreferences("eva_downloader_settings", android.content.Context.MODE_PRIVATE).getBoolean("notif_on_complete", true);
                    else {
                        try {
                            AppConfigs config = AppConfigsRepo.getConfig();
                            notifOnComplete = config == null || config.isDownloadCompletionSoundEnabled;
                        } catch (Throwable e) {
                            notifOnComplete = true;
                        }
                    }
                    boolean notifVibrate = true;
                    if (fragment.requireContext() != null) notifVibrate = fragment.requireContext().getSharedPreferences("eva_downloader_settings", android.content.Context.MODE_PRIVATE).getBoolean("notif_vibrate_on_complete", true);
                    boolean notifSpeed = true;
                    if (fragment.requireContext() != null) notifSpeed = fragment.requireContext().getSharedPreferences("eva_downloader_settings", android.content.Context.MODE_PRIVATE).getBoolean("notif_live_speed", true);
                    
                    // Order matches notifLabels and feeds the list, its listener and Save alike.
                    boolean[] notifChecked = new boolean[]{notifEnabled, notifOnComplete, notifVibrate, notifSpeed};

                    AlertBuilder notifBuilder = new AlertBuilder(fragment.requireContext(), 0)
                        .setTitle("Notification Preferences");
                    SelectionListener notifListener = new SelectionListener(
                        notifChecked, 
                        2);
                    AlertParams notifParams = notifBuilder.params;
                    notifParams.items = notifLabels;
                    notifParams.multiChoiceListener = notifListener;
                    notifParams.checkedItems = notifChecked;
                    notifParams.isMultiChoice = true;

                    // The same Save listener class as the media options, given this array and a
                    // different last argument.
                    notifBuilder.setPositiveButton("Save", new PrefsSaveClickListener(
                        fragment,
                        notifChecked, 1));

                    notifBuilder.setNegativeButton("Cancel", null);
                    notifBuilder.show();
                break;
                default:
                    // Reached by any mode outside 0 to 10.
                    WhatsAppStatuses.showStatusDialog(fragment.getActivity());
                break;
        }
    }
}
