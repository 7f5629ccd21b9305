/*
 * Groups a LinearLayout root with a nested image row, button bar and FooterBinding, all final and
 * set by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.footer.FooterBinding;

public final class ToolbarBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageRowBinding header;
    public final ButtonBarBinding buttons;
    public final FooterBinding footer;

    public ToolbarBinding(LinearLayout linearLayout, ImageRowBinding imageRowBinding, ButtonBarBinding buttonBarBinding, FooterBinding footerBinding) {
        this.rootView = linearLayout;
        this.header = imageRowBinding;
        this.buttons = buttonBarBinding;
        this.footer = footerBinding;
    }

    @Override
    public final View getRoot() {
        // Only the outer LinearLayout is returned; the image row and button bar expose their own
        // roots.
        return this.rootView;
    }
}
