/*
 * Key that pairs a name with an index; equals and hashCode both use the two fields, and both need
 * a non-null name.
 */
package model.key;

import androidx.fragment.app.d2_2;

public final class NameIndexKey {
    public String name;
    public int index;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof NameIndexKey) {
            NameIndexKey param = (NameIndexKey) obj;
            return index == param.index && name.equals(param.name);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return d2_2.d(index) + name.hashCode() * 31;
    }
}
