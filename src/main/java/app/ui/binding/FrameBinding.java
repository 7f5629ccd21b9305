/*
 * Groups a FrameLayout root with three nested bindings: a button row, a player item and an image
 * row. Callers reach those included parts through their own binding objects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ButtonRowBinding content;
    public final PlayerItemBinding item;
    public final ImageRowBinding header;

    public FrameBinding(FrameLayout frameLayout, ButtonRowBinding buttonRowBinding, PlayerItemBinding playerItemBinding, ImageRowBinding imageRowBinding) {
        this.rootView = frameLayout;
        this.content = buttonRowBinding;
        this.item = playerItemBinding;
        this.header = imageRowBinding;
    }

    @Override
    public final View getRoot() {
        // Returns only the FrameLayout; the nested bindings keep their own roots.
        return this.rootView;
    }
}
