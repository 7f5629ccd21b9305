/*
 * Attaches inset tracking to a ViewGroup. The constructor starts both inset fields at
 * EdgeInsets.NONE, captures the group's background color, and inserts a non-drawing
 * BackgroundColorView as the group's first child. That view carries the inset listener and the
 * animation callback. Those callbacks, and each InsetsAnimationEntry, share this holder's
 * animations list.
 */
package ui.insets;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import compat.InsetsAnimationCallbackAdapter;
import compat.ViewInsets;
import compat.ViewState;

import graphics.EdgeInsets;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class WindowInsetsHolder {
    public final ArrayList animations = new ArrayList();
    public EdgeInsets insets;
    public EdgeInsets targetInsets;
    public int backgroundColor;
    public final BackgroundColorView view;

    public WindowInsetsHolder(ViewGroup group) {
        targetInsets = EdgeInsets.NONE;
        insets = EdgeInsets.NONE;

        Drawable bg = group.getBackground();
        backgroundColor = (bg instanceof ColorDrawable) ? ((ColorDrawable) bg).getColor() : 0x00000000;

        view = new BackgroundColorView(this, group.getContext(), group);
        // The view exists only to receive callbacks, so it skips drawing.
        view.setWillNotDraw(true);

        com.bumptech.glide.a_2 listener = new com.bumptech.glide.a_2(this, 24);
        WeakHashMap weakMap = ViewState.registry;
        ViewInsets.setInsetsListener(view, listener);

        InsetsAnimationCallback callback = new InsetsAnimationCallback(this);
        view.setWindowInsetsAnimationCallback(new InsetsAnimationCallbackAdapter(callback));

        // Index 0 puts the view before the existing children in drawing order. Both callbacks are
        // set before the view is attached.
        group.addView(view, 0);
    }
}
