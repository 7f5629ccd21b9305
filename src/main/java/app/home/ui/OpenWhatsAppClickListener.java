/*
 * Handles a click according to the kind given at construction, and only kind 1 acts. Kind 1 asks
 * the package manager for a launch intent, trying the regular package first and the Business one
 * second, then starts whichever intent it finds or shows a toast.
 */
package app.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Opens WhatsApp. Kind 1 is the status saver's "Open WhatsApp" button: WhatsApp is started, or
 * WhatsApp Business when only that is installed; with neither, a toast says so.
 */
public final class OpenWhatsAppClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public OpenWhatsAppClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                Activity activity = this.activity;
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                if (launch == null) {
                    // Runs only when the first lookup finds nothing, so the regular package wins
                    // when both are installed.
                    launch = activity.getPackageManager().getLaunchIntentForPackage("com.whatsapp.w4b");
                }
                if (launch == null) {
                    Toast.makeText(activity, "WhatsApp is not installed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Even a found launch intent can fail to start; the failure becomes a toast
                // instead of a crash.
                try {
                    activity.startActivity(launch);
                } catch (Exception e) {
                    Toast.makeText(activity, "Unable to open WhatsApp.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Any other kind ignores the click.
            default:
                return;
        }
    }
}
