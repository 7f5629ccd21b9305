/*
 * Dialog button handler with two behaviours. Mode 0 opens a prompt for a new vault PIN. Any other
 * mode opens the lock-download dialog through DownloaderUtils. The prompt's save button is given
 * the input field, the value 4 and the activity.
 */
package app.downloader.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.alert.AlertBuilder;
import app.downloader.DownloaderUtils;

public final class PinDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;

    public PinDialogClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                final Activity activity = this.activity;
                final EditText input = new EditText(activity);
                // Number input with the password variation shows a digit keypad and masks what is
                // typed.
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                input.setHint("Enter New 4-Digit PIN");
                input.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                AlertBuilder setupBuilder = new AlertBuilder(activity, 0)
                    .setTitle("Change Vault PIN")
                    .setView(input);
                    
                setupBuilder.setPositiveButton("Save PIN", new com.google.android.exoplayer2.ui.m_2(input, 4, activity));

                // Cancel gets no listener, so nothing is saved from it here.
                setupBuilder.setNegativeButton("Cancel", null);
                setupBuilder.show();
                break;
            }

            case 1:
                // Mode 1 and every other non-zero mode take this same call.
                DownloaderUtils.showLockDownloadDialog(activity);
                break;

            default:
                DownloaderUtils.showLockDownloadDialog(activity);
                break;
        }
    }
}
