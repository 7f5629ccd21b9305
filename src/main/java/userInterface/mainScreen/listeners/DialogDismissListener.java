/*
 * Dialog button handler that dismisses its dialog on any click, whichever button was pressed.
 */
package userInterface.mainScreen.listeners;

import android.content.DialogInterface;

import userInterface.mainScreen.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int capturedPendingUrl = MainActivity.DEFAULT_TAB_INDEX;
        dialog.dismiss();
    }
}
