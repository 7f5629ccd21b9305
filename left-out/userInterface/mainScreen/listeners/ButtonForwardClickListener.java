package userInterface.mainScreen.listeners;

import android.view.View;

import app.ui.binding.DownloadConfig;

import userInterface.mainScreen.MainActivity;

// Forwards the click to one of the binding's buttons.
public final class ButtonForwardClickListener implements View.OnClickListener {
    private final DownloadConfig binding;
    private final int mode;

    public ButtonForwardClickListener(DownloadConfig binding, int mode) {
        this.mode = mode;
        this.binding = binding;

    }

    /**
     * Modes 0, 1 and any value outside 0 to 3 click primaryButton; modes 2 and 3 click
     * secondaryButton.
     */
    public void onClick(View v) {
        switch (mode) {
            case 0:
            int capturedPendingUrl = MainActivity.DEFAULT_TAB_INDEX;
            // callOnClick runs only the listener attached to the button, with no click sound, and
            // does nothing if none is set.
            binding.primaryButton.callOnClick();
            break;

            case 1:
            int capturedPendingUrl2 = MainActivity.DEFAULT_TAB_INDEX;
            binding.primaryButton.callOnClick();
            break;

            case 2:
            int capturedPendingUrl3 = MainActivity.DEFAULT_TAB_INDEX;
            binding.secondaryButton.callOnClick();
            break;

            case 3:
            int capturedPendingUrl4 = MainActivity.DEFAULT_TAB_INDEX;
            binding.secondaryButton.callOnClick();
            break;

            default:
            int capturedPendingUrl5 = MainActivity.DEFAULT_TAB_INDEX;
            binding.primaryButton.callOnClick();
            break;
        }
    }
}
