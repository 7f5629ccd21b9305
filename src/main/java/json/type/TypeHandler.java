/*
 * Serializable base for handlers that map a JavaType to an int id and report an int inclusion
 * code.
 */
package json.type;

import java.io.Serializable;

import com.fasterxml.jackson.databind.JavaType;

public abstract class TypeHandler implements Serializable {
    private static final long serialVersionUID = 1L;

    public TypeHandler() {
    }

    public abstract int resolveTypeId(JavaType type);

    public abstract int getInclusion();
}
