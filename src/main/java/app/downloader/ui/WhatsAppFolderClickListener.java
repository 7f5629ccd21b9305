/*
 * Click handler for a folder-access dialog. It dismisses the dialog, then either asks
 * MainActivity's result launcher to open the statuses folder or, for any other host activity,
 * opens the all-files-access settings screen. Kind 1 and every other kind run the same steps, so
 * the kind value does not change the behaviour.
 */
package app.downloader.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import userInterface.mainScreen.MainActivity;

public final class WhatsAppFolderClickListener implements View.OnClickListener {

    public final int kind;
    public final AlertDialog dialog;
    public final Activity activity;

    public WhatsAppFolderClickListener(AlertDialog dialog, Activity activity, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                // Dismissed first, so the dialog is closed whether or not the launch that follows
                // succeeds.
                this.dialog.dismiss();
                Activity activity = this.activity;
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    // If MainActivity has no launcher set, the click only closes the dialog.
                    if (mainActivity.resultLauncher != null) {
                        // Direct URI for WhatsApp Media/.Statuses directory in the Shared Storage Documents provider
                        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
                        try {
                            // The URI is the launcher's input; how it is used is decided by the
                            // contract MainActivity registered.
                            mainActivity.resultLauncher.launch(uri);
                        } catch (Exception ex) {
                            // When the launch throws, the user is asked in a toast to select the
                            // folder themselves.
                            Toast.makeText(mainActivity, "Select WhatsApp Media/.Statuses folder", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Taken for any host that is not MainActivity; such a host gets no folder
                    // picker.
                    WhatsAppStatuses.openAllFilesAccessSettings(activity);
                }
                return;
            }
            default: {
                this.dialog.dismiss();
                Activity activity = this.activity;
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    if (mainActivity.resultLauncher != null) {
                        // Direct URI for WhatsApp Media/.Statuses directory in the Shared Storage Documents provider
                        Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
                        try {
                            mainActivity.resultLauncher.launch(uri);
                        } catch (Exception ex) {
                            Toast.makeText(mainActivity, "Select WhatsApp Media/.Statuses folder", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    WhatsAppStatuses.openAllFilesAccessSettings(activity);
                }
                return;
            }
        }
    }
}
