package userInterface.fragmentsUIs.browser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The URL field's keyboard action: Go on the soft keyboard, or Enter on a hardware keyboard,
 * loads what was typed the same way as the Go button.
 */
public final class UrlEditorActionListener implements TextView.OnEditorActionListener {

    public final BrowserFragment fragment;

    public UrlEditorActionListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
            fragment.loadEnteredUrl();
            return true;
        }
        return false;
    }

}
