/*
 * Holds a RelativeLayout root, a nested image row and button bar, and a list field, all set once
 * by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.g0_2;
import androidx.viewbinding.ViewBinding;

public final class SearchBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageRowBinding header;
    public final ButtonBarBinding buttons;
    public final g0_2 list;

    public SearchBinding(RelativeLayout relativeLayout, ImageRowBinding imageRowBinding, ButtonBarBinding buttonBarBinding, g0_2 listView) {
        this.rootView = relativeLayout;
        this.header = imageRowBinding;
        this.buttons = buttonBarBinding;
        this.list = listView;
    }

    @Override
    public final View getRoot() {
        // Returns the RelativeLayout; the nested bindings expose their own roots through getRoot.
        return this.rootView;
    }
}
