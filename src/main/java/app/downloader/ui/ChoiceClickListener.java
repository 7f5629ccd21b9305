/*
 * Click handler that records a choice in the first slot of a shared array, then runs the first
 * callback, which can read that slot.
 */
package app.downloader.ui;

import android.view.View;

public final class ChoiceClickListener implements View.OnClickListener {
    public final int mode;
    public final int[] selection;
    public final Runnable[] actions;

    public ChoiceClickListener(int[] selection, Runnable[] actions, int mode) {
        this.mode = mode;
        this.selection = selection;
        this.actions = actions;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 writes 0, mode 1 writes 1 and any other mode writes 2. For example, mode 7 stores
        // 2, and the write always comes before actions[0] runs.
        switch (mode) {
            case 0:
                selection[0] = 0;
                actions[0].run();
                break;
            case 1:
                selection[0] = 1;
                actions[0].run();
                break;
            default:
                selection[0] = 2;
                actions[0].run();
                break;
        }
    }
}
