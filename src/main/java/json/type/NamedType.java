/*
 * Pairs a class with an optional name. The hash is computed once in the constructor, and equality
 * needs the identical class object and equal names.
 */
package json.type;

import java.io.Serializable;
import java.util.Objects;

public final class NamedType implements Serializable {
    private static final long serialVersionUID = 1L;

    public final Class type;
    public final int hash;
    public final String name;

    public NamedType(Class type, String name) {
        this.type = type;
        this.hash = type.getName().hashCode() + (name == null ? 0 : name.hashCode());
        // Empty and null names are both stored as null, so hasName returns false for either and
        // equals treats them alike.
        this.name = name == null || name.length() == 0 ? null : name;
    }

    public final boolean hasName() {
        return name != null;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o != null) {
            if (o.getClass() == NamedType.class) {
                NamedType t = (NamedType) o;
                // Classes compare by identity, and Objects.equals lets two null names match.
                return t.type == type && Objects.equals(t.name, name);
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return "[NamedType, class " + type.getName() + ", name: " + (name == null ? "null" : '\'' + name + '\'') + "]";
    }
}
