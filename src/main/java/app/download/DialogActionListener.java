/*
 * Routes a dialog click to one of several actions, chosen by the integer mode fixed at
 * construction. The untyped fields data, extra and host are cast back to the types each mode
 * expects. Mode 0 turns the ticks of the playlist selection dialog into a list and opens a single
 * or batch format picker. Mode 1 passes the tapped batch format to the reward-ad gate, mode 2
 * records a promo popup click, mode 3 checks an entered PIN, and any other mode stores a download
 * speed choice. The arguments given to a constructor must match the mode, or the casts in onClick
 * fail.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import ads.switchboard.AdSwitchboard;
import ads.switchboard.PromoPopup;
import app.telemetry.Analytics;
import app.core2.MultiHolder;
import app.download2.RewardAdGate;
import app.downloader.DownloaderUtils;
import app.downloader.ui.SettingsFragment;
import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import java.io.Serializable;
import java.util.ArrayList;

// Primary dialog action click button listener
public final class DialogActionListener implements DialogInterface.OnClickListener {
    // Modes: 0=confirm playlist selection,1=format picker,2=popup click,
    //        3=vault PIN verify,other=download speed
    public final int mode;
    /**
     * Main payload, whose type depends on mode: the video list in modes 0 and 1, the switchboard
     * in mode 2, the PIN field in mode 3, and the settings fragment otherwise.
     */
    public final Object data;
    /**
     * Second payload: the shared checked array in mode 0, the format labels in mode 1, the popup
     * in mode 2, the expected PIN in mode 3, and the speed values otherwise.
     */
    public final Object extra;
    /**
     * The Activity in modes 0 to 3; in the speed mode it instead holds the display labels, indexed
     * like the values in extra.
     */
    public final Object host;

    // General constructor (e.g. download speed mode: data=SettingsFragment, extra=int[], host=String[]).
    public DialogActionListener(Object data, Serializable extra, Object host, int mode) {
        this.mode = mode;
        this.data = data;
        this.extra = extra;
        this.host = host;
    }

    // Popup click mode.
    public DialogActionListener(AdSwitchboard data, Activity host, PromoPopup extra) {
        this.mode = 2;
        this.data = data;
        this.host = host;
        this.extra = extra;
    }

    // Batch format picker mode.
    public DialogActionListener(String[] extra, Activity host, ArrayList data) {
        this.mode = 1;
        this.extra = extra;
        this.host = host;
        this.data = data;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            // The checked array is the same one SelectionListener writes into, so it holds the
            // ticks as they are when the positive button is pressed; which is the button index
            // here and is not used.
            case 0: {
                ArrayList<VideoEntry> videos = (ArrayList<VideoEntry>) data;
                boolean[] checked = (boolean[]) extra;
                Activity act = (Activity) host;
            ArrayList<VideoEntry> selected = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                if (checked[i]) selected.add(videos.get(i));
            }
            if (selected.isEmpty()) {
                Toast.makeText(act, "Select at least 1 video or tap Download All.", Toast.LENGTH_SHORT).show();
            } else if (selected.size() == 1) {
                FormatPicker.showFormatPicker(act, selected.get(0).url, null, null, null);
            } else {
                PlaylistDialogs.showFormatPicker(act, selected);
            }
            break;
        }
            case 1: {
                String[] formats = (String[]) extra;
                Activity activity = (Activity) host;
                ArrayList<VideoEntry> waitingSelected = (ArrayList<VideoEntry>) data;
                // Here which is the tapped row in the same formats array the batch dialog listed,
                // e.g. 1 picks the 1080p label.
                String selected = formats[which];

                // The label string itself, not its index, is handed on with the waiting videos,
                // wrapped with the activity and the code 13 in a holder for the gate.
                RewardAdGate.getInstance().gateRewardAd(activity,
                        new MultiHolder(activity, waitingSelected, selected, 13));
                break;
            }

            case 2: {
                AdSwitchboard switchboard = (AdSwitchboard) data;
                Activity act = (Activity) host;
                PromoPopup popup = (PromoPopup) extra;
                // The showing flag is cleared first, so it is reset whether or not the link below
                // opens.
                switchboard.popupShowing = false;
                Analytics.getInstance().enqueueAnalyticsEvent(act, "popup_click", popup.key, popup.style, 0, popup.id);
                // Only links beginning with http are opened; an empty or other link records the
                // click and nothing more.
                if (!popup.linkUrl.isEmpty()&&popup.linkUrl.startsWith("http")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(popup.linkUrl));
                        // NEW_TASK lets the view intent start outside the current task; any launch
                        // failure, such as no app to handle the link, is swallowed.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        act.startActivity(i);
                    } catch (Exception ignored) {
                    }
                }
                break;
            }

            case 3: {
                EditText input = (EditText) data;
                String actualPin = (String) extra;
                Activity act = (Activity) host;
                // Surrounding spaces are trimmed before an exact, case-sensitive comparison with
                // the stored PIN.
                String entered = input.getText().toString().trim();
                if (entered.equals(actualPin)) {
                    DownloaderUtils.showPrivateVault(act);
                } else {
                    Toast.makeText(act, "❌ Incorrect PIN! Try default '1234'", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default: {
                SettingsFragment fragment = (SettingsFragment) data;
                int[] speedValues = (int[]) extra;
                String[] speedDisplay = (String[]) host;
                Context context = fragment.requireContext();
                // which indexes both speed arrays, and the chosen value is mapped to a thread
                // count before being stored.
                int newLimit = DownloaderUtils.threadCountFor(speedValues[which]);

                // Save user-selected value to local app settings
                if (context != null) {
                    SharedPreferences prefs = context.getSharedPreferences(
                            "eva_downloader_settings", Context.MODE_PRIVATE);
                    prefs.edit().putInt("download_thread_count", newLimit).apply();
                }

                // Save user-selected value to the app config repository
                try {
                    // The same count is also written into the shared config; a null config or any
                    // error there leaves only the local preference updated.
                    AppConfigs configs = AppConfigsRepo.getConfig();
                    if (configs != null) {
                        configs.downloadConcurrencyLimit = newLimit;
                        AppConfigsRepo.save(configs);
                    }
                } catch (Throwable ignored) {
                }

                // Refresh summary display and notify user
                fragment.refreshSummaries();
                Toast.makeText(fragment.requireContext(), "Speed set to: " + speedDisplay[which], Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                break;
            }
        }
    }
}
