/*
 * Persists the auto-save toggle whenever the compound button changes and confirms the new state
 * with a toast. Turning it on also calls WhatsAppStatuses.autoSaveStatuses straight away, so
 * saving starts without waiting for a later trigger.
 */
package app.downloader.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Toast;

public final class AutoSaveCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Activity activity;

    public AutoSaveCheckListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Activity activity = this.activity;
        if (activity != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this already sees the new value.
            activity.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE).edit().putBoolean("auto_save_whatsapp_statuses", z).apply();
        }
        if (z) {
            Toast.makeText(activity, "⚡ Auto-Save Active: New statuses will be saved automatically.", Toast.LENGTH_SHORT).show();
            WhatsAppStatuses.autoSaveStatuses(activity);
        } else {
            Toast.makeText(activity, "Auto-Save disabled.", Toast.LENGTH_SHORT).show();
        }
    }
}
