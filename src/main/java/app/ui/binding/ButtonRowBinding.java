/*
 * Holds a LinearLayout root and one MaterialButton from an inflated layout, with a kind number
 * chosen by the caller.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonRowBinding implements ViewBinding {
    public final int kind;
    public final LinearLayout rootView;
    public final MaterialButton button;

    @Override
    public final View getRoot() {
        // Both branches return rootView, so kind doesn't change the root.
        switch (this.kind) {
            case 0:
                return this.rootView;
            default:
                return this.rootView;
        }
    }

    public ButtonRowBinding(LinearLayout linearLayout, MaterialButton materialButton, int kind) {
        this.kind = kind;
        this.rootView = linearLayout;
        this.button = materialButton;
    }
}
