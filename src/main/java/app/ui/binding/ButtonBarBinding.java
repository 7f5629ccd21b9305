/*
 * Holds a LinearLayout root with two MaterialButtons from one inflated layout, plus a kind number
 * recorded at construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonBarBinding implements ViewBinding {
    public final int kind;
    public final LinearLayout rootView;
    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;

    @Override
    public final View getRoot() {
        // Every kind returns the same rootView, so kind has no effect on the root returned.
        switch (this.kind) {
            case 0:
                return this.rootView;
            case 1:
                return this.rootView;
            default:
                return this.rootView;
        }
    }

    /**
     * Arguments map straight to fields, the first button to positiveButton and the second to
     * negativeButton.
     */
    public ButtonBarBinding(LinearLayout linearLayout, MaterialButton materialButton, MaterialButton materialButton2, int kind) {
        this.kind = kind;
        this.rootView = linearLayout;
        this.positiveButton = materialButton;
        this.negativeButton = materialButton2;
    }
}
