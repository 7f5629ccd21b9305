/*
 * Click handler that closes the dialog it was built with; the mode value picks a branch, and every
 * branch performs the same dismissal.
 */
package app.downloader.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    /**
     * The dialog must be non-null, since onClick calls dismiss on it without a check.
     */
    public DismissClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final int mode = this.mode;
        final AlertDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
