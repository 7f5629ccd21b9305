/*
 * Click handler for the status filter buttons. It writes a mode into a one-element array shared
 * with the other buttons, then repaints the buttons and reloads the list, in that order.
 */
package app.downloader.ui;

import android.view.View;

public final class ChoiceClickListener2 implements View.OnClickListener {

    public final int kind;
    /**
     * One-element array used as a mutable cell, so all listeners built with the same array share
     * one selection.
     */
    public final int[] filter;
    public final UpdateFilterButtonsTask updateButtons;
    public final RefreshStatusListTask refreshList;

    public ChoiceClickListener2(int[] filter, UpdateFilterButtonsTask updateButtons, RefreshStatusListTask refreshList, int i) {
        this.kind = i;
        this.filter = filter;
        this.updateButtons = updateButtons;
        this.refreshList = refreshList;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 stores 1, kind 1 stores 2, and any other kind stores 0. The nested switch only
        // routes to the last two cases.
        switch (this.kind) {
            case 0:
                this.filter[0] = 1;
                this.updateButtons.run();
                this.refreshList.run();
                return;
            default:
                switch (this.kind) {
                    case 1:
                        this.filter[0] = 2;
                        this.updateButtons.run();
                        this.refreshList.run();
                        return;
                    default:
                        this.filter[0] = 0;
                        this.updateButtons.run();
                        this.refreshList.run();
                        return;
                }
        }
    }
}
