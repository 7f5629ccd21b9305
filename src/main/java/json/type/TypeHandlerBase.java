/*
 * Abstract TypeHandler subtype that adds no members of its own.
 */
package json.type;

public abstract class TypeHandlerBase extends TypeHandler {
    private static final long serialVersionUID = 1L;

    public TypeHandlerBase() {
    }
}
