/*
 * Follows window-insets animations whose type mask overlaps 0x207 and turns them into per-edge
 * alpha values for the shared WindowInsetsHolder. onApplyRecyclerInsets records in typeFlags which
 * edges an animation moves. onApplyWindowInsets reads those records on each pass to build per-edge
 * alphas, and onAttachPane drops the record again. onDetachPane and onAttachPane raise and lower
 * the count on every entry in the holder's animations list, so for the counts to return to zero
 * the two must come in matching pairs.
 */
package ui.insets;

import android.graphics.RectF;
import android.view.WindowInsetsAnimation;

import androidx.recyclerview.widget.g0_2;

import callbacks.InsetsCallbackBase;

import compat.InsetsAnimation;
import app.view.coroutine.InsetsCompat;
import app.view.coroutine.WindowInsetsWrapper;

import graphics.EdgeInsets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.Strings;

public final class InsetsAnimationCallback extends InsetsCallbackBase {
    public final WindowInsetsHolder owner;
    /**
     * Maps each animation to a 4-bit mask of the edges it changes: 1 left, 2 top, 4 right, 8
     * bottom.
     */
    public final HashMap typeFlags;

    public InsetsAnimationCallback(WindowInsetsHolder holder) {
        owner = holder;
        typeFlags = new HashMap();
    }

    @Override
    public final void onAttachPane(InsetsAnimation info) {
        ArrayList animations = owner.animations;
        int typeMask = ((WindowInsetsAnimation) info.impl.animation).getTypeMask();
        // Same inset types (519) as read in onApplyWindowInsets
        int mask = 0x207;
        if ((typeMask & mask) != 0) {
            typeFlags.remove(info);
            int i = animations.size() - 1;
            while (true) {
                if (i < 0) {
                    break;
                }
                InsetsAnimationEntry entry = (InsetsAnimationEntry) animations.get(i);
                // The items check runs only when a count falls from 1 to 0. A count already at 0
                // drops to -1 without the check.
                boolean wasAnimating = entry.count > 0;
                entry.count = entry.count - 1;
                if (entry.count == 0 && wasAnimating) {
                    ArrayList items = entry.items;
                    int last = items.size() - 1;
                    if (last >= 0) {
                        throw Strings.failAt(last, items);
                    }
                }
                i--;
            }
        }
    }

    @Override
    public final void onDetachPane(InsetsAnimation info) {
        ArrayList animations = owner.animations;
        int typeMask = ((WindowInsetsAnimation) info.impl.animation).getTypeMask();
        int mask = 0x207;
        if ((typeMask & mask) != 0) {
            // Every entry is incremented, so each matching animation adds one to all counts at
            // once.
            for (int i = animations.size() - 1; i >= 0; i--) {
                ((InsetsAnimationEntry) animations.get(i)).count++;
            }
        }
    }

    @Override
    public final g0_2 onApplyRecyclerInsets(InsetsAnimation info, g0_2 rect) {
        int typeMask = ((WindowInsetsAnimation) info.impl.animation).getTypeMask();
        int mask = 0x207;
        if ((typeMask & mask) != 0) {
            EdgeInsets startInsets = (EdgeInsets) rect.c;
            EdgeInsets endInsets = (EdgeInsets) rect.b;
            // Example: start and end insets equal except bottom going from 0 to 300 give flags 8.
            // A change on both left and bottom gives 9.
            int flags = 0;
            if (startInsets.left != endInsets.left) {
                flags = 0 | 1;
            }
            if (startInsets.top != endInsets.top) {
                flags |= 2;
            }
            if (startInsets.right != endInsets.right) {
                flags |= 4;
            }
            if (startInsets.bottom != endInsets.bottom) {
                flags |= 8;
            }
            typeFlags.put(info, Integer.valueOf(flags));
        }
        // The bounds come back as given; recording the edge mask is the only effect.
        return rect;
    }

    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(WindowInsetsWrapper insets, List infos) {
        ArrayList animations = owner.animations;
        WindowInsetsWrapper compat = insets;
        // Each edge starts at 1, so an edge that no tracked animation moves keeps full alpha.
        RectF animatingBounds = new RectF(1.0f, 1.0f, 1.0f, 1.0f);
        // The walk runs from the last animation to the first, so when two animations move the same
        // edge, the one earlier in infos wins. Example: a single animation with flags 8 and alpha
        // 0.4 gives left, top and right at 1 and bottom at 0.4.
        for (int i = infos.size() - 1; i >= 0; i--) {
            InsetsAnimation info = (InsetsAnimation) infos.get(i);
            Integer flags = (Integer) typeFlags.get(info);
            // Animations without a record leave the edges untouched. These include animations
            // whose mask missed 0x207 and those not yet seen by onApplyRecyclerInsets.
            if (flags != null) {
                int flagsVal = flags.intValue();
                float alpha = ((WindowInsetsAnimation) info.impl.animation).getAlpha();
                if ((flagsVal & 1) != 0) {
                    animatingBounds.left = alpha;
                }
                if ((flagsVal & 2) != 0) {
                    animatingBounds.top = alpha;
                }
                if ((flagsVal & 4) != 0) {
                    animatingBounds.right = alpha;
                }
                if ((flagsVal & 8) != 0) {
                    animatingBounds.bottom = alpha;
                }
            }
        }

        InsetsCompat compatInsets = compat.impl;
        EdgeInsets.combine(compatInsets.getInsets(519), compatInsets.getInsets(64));
        int j = animations.size() - 1;
        while (true) {
            if (j < 0) {
                // The insets object passed in is returned unchanged.
                return compat;
            }
            ArrayList entries = ((InsetsAnimationEntry) animations.get(j)).items;
            int last = entries.size() - 1;
            if (last >= 0) {
                throw Strings.failAt(last, entries);
            }
            j--;
        }
    }
}
