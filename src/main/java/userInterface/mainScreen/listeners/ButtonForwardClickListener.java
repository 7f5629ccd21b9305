/*
 * Click handler that triggers another tab button in code: callOnClick runs whatever listener that
 * button holds directly, with no touch event. The final mode, set in the constructor, picks the
 * target button on every click.
 */
package userInterface.mainScreen.listeners;

import android.view.View;

import bindings.BottomTabsBinding;

import userInterface.mainScreen.MainActivity;

// Forwards the click to one of the binding's buttons.
public final class ButtonForwardClickListener implements View.OnClickListener {
    private final BottomTabsBinding binding;
    private final int mode;

    /**
     * binding must be non-null, since every click dereferences its btnPlayTab or btnHomeTab.
     */
    public ButtonForwardClickListener(BottomTabsBinding binding, int mode) {
        this.mode = mode;
        this.binding = binding;

    }

    /**
     * Modes 0, 1 and any value outside 0 to 3 click the Play tab; modes 2 and 3 click the Home
     * tab.
     */
    public void onClick(View v) {
        // Modes 0 and 1 behave alike, and so do modes 2 and 3; only the target button differs
        // between the two pairs.
        switch (mode) {
            case 0:
            int capturedPendingUrl = MainActivity.DEFAULT_TAB_INDEX;
            binding.btnPlayTab.callOnClick();
            break;

            case 1:
            int capturedPendingUrl2 = MainActivity.DEFAULT_TAB_INDEX;
            binding.btnPlayTab.callOnClick();
            break;

            case 2:
            int capturedPendingUrl3 = MainActivity.DEFAULT_TAB_INDEX;
            binding.btnHomeTab.callOnClick();
            break;

            case 3:
            int capturedPendingUrl4 = MainActivity.DEFAULT_TAB_INDEX;
            binding.btnHomeTab.callOnClick();
            break;

            default:
            int capturedPendingUrl5 = MainActivity.DEFAULT_TAB_INDEX;
            binding.btnPlayTab.callOnClick();
            break;
        }
    }
}
