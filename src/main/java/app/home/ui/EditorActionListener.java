/*
 * Turns a keyboard submit in a text field into a click on summaryCard, so submitting from the
 * keyboard runs the same handler as tapping that view.
 */
package app.home.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import app.ui.binding.ScreenBinding2;

import java.util.List;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final DownloaderFragment fragment;

    public EditorActionListener(DownloaderFragment downloaderFragment) {
        this.fragment = downloaderFragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        List list = DownloaderFragment.cachedItems;
        // Search / Done actions or the Enter key trigger the main button.
        if (actionId == 3 || actionId == 6 || (event != null && event.getKeyCode() == 66)) {
            ((ScreenBinding2) this.fragment.binding).summaryCard.performClick();
            // True consumes the event so the keyboard's default handling does not also run; any
            // other action returns false.
            return true;
        }
        return false;
    }
}
