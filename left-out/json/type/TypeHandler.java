package json.type;

import java.io.Serializable;

import databind.Request2;

/**
 * Serializable, so subclass fields must be serializable or transient.
 */
public abstract class TypeHandler implements Serializable {
    private static final long serialVersionUID = 1L;

    public TypeHandler() {
    }

    public abstract int resolveTypeId(Request2 type);

    public abstract int getInclusion();
}
