/*
 * Positive-button handler for two SettingsFragment checkbox dialogs, chosen by kind. Kind 0 saves
 * three media toggles, and any other kind saves four notification toggles. Both read the boolean
 * array the dialog filled in, write it to the eva_downloader_settings preferences and confirm with
 * a toast. The notification branch also copies two of the values into the app config.
 */
package app.downloader.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public final class PrefsSaveClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final SettingsFragment fragment;
    /**
     * Read by position: kind 0 needs at least three entries and other kinds at least four, or the
     * reads go out of range.
     */
    public final boolean[] toggles;

    public PrefsSaveClickListener(SettingsFragment fragment, boolean[] toggles, int i) {
        this.kind = i;
        this.fragment = fragment;
        this.toggles = toggles;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                // These keys are the ones refreshSummaries reads, so the refresh that follows
                // shows the saved media state.
                fragment.requireContext().getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE).edit()
                        .putBoolean("embed_metadata_thumbnail", this.toggles[0]).putBoolean("embed_subtitles", this.toggles[1]).putBoolean("sponsorblock_remove_enabled", this.toggles[2]).apply();
                fragment.refreshSummaries();
                Toast.makeText(fragment.requireContext(), "✅ Media options saved!", Toast.LENGTH_SHORT).show();
                return;
            default:
                Context context = fragment.requireContext();
                boolean[] notificationToggles = this.toggles;
                boolean showOnStart = notificationToggles[0];
                boolean showOnCompletion = notificationToggles[1];
                boolean vibrate = notificationToggles[2];
                boolean showLiveSpeed = notificationToggles[3];
                
                // Save to Context SharedPreferences
                if (context != null) {
                    context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE).edit()
                            .putBoolean("notif_on_start", showOnStart)
                            .putBoolean("notif_on_complete", showOnCompletion)
                            .putBoolean("notif_vibrate_on_complete", vibrate)
                            .putBoolean("notif_live_speed", showLiveSpeed)
                            .apply();
                }
                
                // Mirror the choices into the app configs
                try {
                    // A failure reading or saving the config is swallowed. The preferences are
                    // already written by then, and the toast below still appears.
                    dataRepo.appConfigs.AppConfigs appConfigs = dataRepo.appConfigs.AppConfigsRepo.getConfig();
                    if (appConfigs != null) {
                        // The config stores the inverse of the start toggle, so ticking start
                        // notifications sets hidden to false. Vibrate and live speed are kept only
                        // in preferences.
                        appConfigs.isDownloadNotificationHidden = !showOnStart;
                        appConfigs.isDownloadCompletionSoundEnabled = showOnCompletion;
                        dataRepo.appConfigs.AppConfigsRepo.save(appConfigs);
                    }
                } catch (Throwable ignored) {}
                
                // No summary refresh here, because refreshSummaries has no notification line.
                Toast.makeText(fragment.requireContext(), "✅ Notification preferences saved!", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
