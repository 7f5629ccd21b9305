/*
 * Holds a RelativeLayout root with a MultiHolder, a nested player item binding and a list field,
 * all final and set once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.g0_2;
import androidx.viewbinding.ViewBinding;

import app.core2.MultiHolder;

public final class ScreenBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final MultiHolder content;
    public final PlayerItemBinding item;
    public final g0_2 list;

    public ScreenBinding(RelativeLayout relativeLayout, MultiHolder multiHolder, PlayerItemBinding playerItemBinding, g0_2 listView) {
        this.rootView = relativeLayout;
        this.content = multiHolder;
        this.item = playerItemBinding;
        this.list = listView;
    }

    @Override
    public final View getRoot() {
        // Returns the RelativeLayout; the nested player item binding keeps its own root.
        return this.rootView;
    }
}
