/*
 * Groups a LinearLayout root with a nested player item, an OverlayBinding, a card binding and a
 * second LinearLayout, all set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import navigation.OverlayBinding;

public final class PlaylistBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final PlayerItemBinding item;
    public final OverlayBinding tabs;
    public final CardBinding detail;
    public final LinearLayout footer;

    public PlaylistBinding(LinearLayout linearLayout, PlayerItemBinding playerItemBinding, OverlayBinding overlayBinding, CardBinding cardBinding, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.item = playerItemBinding;
        this.tabs = overlayBinding;
        this.detail = cardBinding;
        this.footer = linearLayout2;
    }

    @Override
    public final View getRoot() {
        // Returns the outer LinearLayout, not footer, which is a separate LinearLayout field.
        return this.rootView;
    }
}
