/*
 * Composes a LinearLayout root with four prebuilt nested objects: a button bar, a reactions
 * binding, an image row and a TintHelper.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PanelBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ButtonBarBinding header;
    public final ReactionsBinding body;
    public final ImageRowBinding buttons;
    public final TintHelper footer;

    public PanelBinding(LinearLayout linearLayout, ButtonBarBinding buttonBarBinding, ReactionsBinding reactionsBinding, ImageRowBinding imageRowBinding, TintHelper tintHelper) {
        this.rootView = linearLayout;
        this.header = buttonBarBinding;
        this.body = reactionsBinding;
        this.buttons = imageRowBinding;
        this.footer = tintHelper;
    }

    @Override
    public final View getRoot() {
        // Only the outer LinearLayout is returned; the nested parts are reached through their
        // fields.
        return this.rootView;
    }
}
