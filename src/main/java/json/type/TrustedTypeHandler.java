/*
 * TypeHandler that resolves 2 for classes whose names are listed in TrustedTypes and 3 for all
 * others, and always reports inclusion 3.
 */
package json.type;

import com.fasterxml.jackson.databind.JavaType;

public final class TrustedTypeHandler extends TypeHandler {
    private static final long serialVersionUID = 1L;

    @Override
    public final int resolveTypeId(JavaType context) {
        return TrustedTypes.INSTANCE.names.contains(context.getRawClass().getName()) ? 2 : 3;
    }

    @Override
    public final int getInclusion() {
        return 3;
    }
}
