/*
 * An entry in a WindowInsetsHolder's animations list, holding a count that InsetsAnimationCallback
 * raises and lowers and an items list. The constructor throws via Strings.failAt if groups has any
 * element. It then appends the entry to the holder's list unless it is already there, so each
 * entry appears in that list at most once.
 */
package ui.insets;

import java.util.ArrayList;

import util.Strings;

public final class InsetsAnimationEntry {
    public int count;
    public boolean animating;
    public final ArrayList items = new ArrayList();
    public final WindowInsetsHolder owner;

    public InsetsAnimationEntry(WindowInsetsHolder holder, ArrayList groups) {
        if (groups.size() > 0) {
            throw Strings.failAt(0, groups);
        }

        if (groups.size() > 0) {
            throw Strings.failAt(0, groups);
        }

        ArrayList list = holder.animations;
        if (!list.contains(this)) {
            list.add(this);
            int last = items.size() - 1;
            if (last >= 0) {
                throw Strings.failAt(last, items);
            }

            int lastAgain = items.size() - 1;
            if (lastAgain >= 0) {
                throw Strings.failAt(lastAgain, items);
            }
        }
        owner = holder;
    }
}
