package app.download;

import android.content.DialogInterface;

/**
 * Handles multi-choice checkbox selection for the download dialog.
 */
public final class SelectionListener implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * The value is stored but onClick never reads it; every mode behaves the same.
     */
    public final int mode;
    public final boolean[] checked;

    public SelectionListener(boolean[] checked, int mode) {
        this.mode = mode;
        this.checked = checked;
    }

    /**
     * Writes into the caller's array, so any holder of the same array sees each tap. which must be
     * within its bounds.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Every mode records the new checkbox state
        checked[which] = isChecked;
    }
}
