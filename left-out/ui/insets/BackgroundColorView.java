/*
 * A view that draws nothing and keeps its WindowInsetsHolder's backgroundColor in step with the
 * parent's background. On each configuration change it re-reads the parent background, stores the
 * color on the holder when it differs, and then walks the holder's animation entries.
 */
package ui.insets;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import util.Strings;

public final class BackgroundColorView extends View {
    public final WindowInsetsHolder owner;
    public final ViewGroup parent;

    public BackgroundColorView(WindowInsetsHolder holder, Context context, ViewGroup group) {
        super(context);
        owner = holder;
        parent = group;
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        WindowInsetsHolder holder = owner;
        ArrayList animations = holder.animations;
        ViewGroup parentView = parent;
        Drawable bg = parentView.getBackground();
        // Only a ColorDrawable yields a color. Any other drawable, or no background, counts as
        // fully transparent 0, the same rule the holder's constructor applies.
        int newColor = (bg instanceof ColorDrawable) ? ((ColorDrawable) bg).getColor() : 0x00000000;
        if (holder.backgroundColor != newColor) {
            holder.backgroundColor = newColor;
            // Entries are visited from last to first. Any entry whose items list is non-empty ends
            // the walk by throwing what Strings.failAt returns.
            int i = animations.size() - 1;
            while (true) {
                if (i < 0) {
                    break;
                }
                ArrayList items = ((InsetsAnimationEntry) animations.get(i)).items;
                int last = items.size() - 1;
                if (last >= 0) {
                    throw Strings.failAt(last, items);
                }
                i--;
            }
        }
    }
}
