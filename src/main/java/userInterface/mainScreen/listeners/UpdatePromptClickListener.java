/*
 * Update-dialog button handler. Both branches first clear activity.isUpdateCheckRunning, so the
 * flag is reset whichever button is pressed. Mode 0 passes updateInfo as an Intent extra to the
 * updater; other modes write the dismissal to private preferences.
 */
package userInterface.mainScreen.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import userInterface.appUpdater.AppUpdaterActivity;
import userInterface.appUpdater.AppUpdaterUtils;
import userInterface.mainScreen.MainActivity;

/**
 * Click target for the update-available dialog. mode 0 launches the updater Activity with the
 * update info; any other mode stores the dismissed version code and the dismissal time.
 */
public final class UpdatePromptClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final AppUpdaterUtils.UpdateInfo updateInfo;
    private final int mode;

    /**
     * For any mode other than 0, updateInfo must be non-null, because getVersionCode is called on
     * it.
     */
    public UpdatePromptClickListener(MainActivity activity, AppUpdaterUtils.UpdateInfo updateInfo, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    public void onClick(DialogInterface dialogInterface, int n) {
        switch (mode) {
            case 0:
            activity.isUpdateCheckRunning = false;
            Intent intent = new Intent(activity, AppUpdaterActivity.class);
            intent.putExtra("KEY_INTENT_RECEIVED_KEY", updateInfo);
            activity.startActivity(intent);
            break;
            default:
            activity.isUpdateCheckRunning = false;
            android.content.SharedPreferences.Editor ed = activity
                        .getApplicationContext()
                        .getSharedPreferences("eva_ota_prefs", Context.MODE_PRIVATE)
                        .edit();
            // Both keys go in one editor and one apply, so they are stored together; apply writes
            // to disk asynchronously.
            ed.putInt("dismissed_ver_code", updateInfo.getVersionCode())
                        .putLong("dismissed_ver_at", System.currentTimeMillis())
                        .apply();
            break;
        }
    }
}
