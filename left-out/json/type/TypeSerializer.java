/*
 * Serializers for type ids subclass this: they supply a type name, an inclusion setting and prefix
 * and suffix writers, and the final wrapTypeId builds the TypeIdWrapper that those writers
 * receive.
 */
package json.type;

import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.f_2;

import provider.NullValueProvider;
import typeid.TypeIdWrapper;
import errors.ThrowHelper;
import databind.BeanProperty;

public abstract class TypeSerializer {
    public TypeSerializer() {
    }

    public abstract TypeSerializer forProperty(BeanProperty property);

    public abstract String getTypeName();

    public abstract NullValueProvider getIncludeAs();

    public abstract TypeIdWrapper writeTypePrefix(f_2 generator, TypeIdWrapper typeId);

    public abstract TypeIdWrapper writeTypeSuffix(f_2 generator, TypeIdWrapper typeId);

    /**
     * Maps the ordinal of getIncludeAs to the wrapper's include code. Ordinals 0, 3 and 4 also
     * replace the given typeId with getTypeName, while 1 and 2 keep the caller's typeId; for
     * example, ordinal 3 yields include 5 plus the type name. Any other ordinal calls
     * ThrowHelper.fail and then throws, so no wrapper is returned.
     */
    public final TypeIdWrapper wrapTypeId(JsonToken token, Object typeId) {
        TypeIdWrapper wrapper = new TypeIdWrapper(token, typeId);
        switch (this.getIncludeAs().ordinal()) {
            case 0:
                wrapper.include = 3;
                wrapper.typeId = this.getTypeName();
                break;
            case 1:
                wrapper.include = 2;
                break;
            case 2:
                wrapper.include = 1;
                break;
            case 3:
                wrapper.include = 5;
                wrapper.typeId = this.getTypeName();
                break;
            case 4:
                wrapper.include = 4;
                wrapper.typeId = this.getTypeName();
                break;
            default:
                ThrowHelper.fail();
                throw null;
        }

        return wrapper;
    }
}
