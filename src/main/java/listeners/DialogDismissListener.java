package listeners;

import android.content.DialogInterface;

import ads.switchboard.AdSwitchboard;

/**
 * Dismiss listener whose action is chosen by kind in the constructor; target means what that
 * kind's case casts it to. Kind 2: the switchboard's popup dialog (TaskRunnable2 kind 6); target
 * is the AdSwitchboard, which may show a popup again once this one is gone, however it closed.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DialogDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (this.kind) {
            case 2:
                ((AdSwitchboard) this.target).popupShowing = false;
                break;
            default:
                break;
        }
    }
}
