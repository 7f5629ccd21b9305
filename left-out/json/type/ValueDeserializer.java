/*
 * Deserializers subclass this: they implement separate readers for object, array, embedded and raw
 * input, which all take a parser and a DeserializationContext, plus per-property specialization
 * and a null-value provider. The static readScalarValue works alone, taking a Request2 instead of
 * a context. It matches the token from p.e() against the requested class and returns null whenever
 * it can't produce a value.
 */
package json.type;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import provider.NullValueProvider;
import databind.BeanProperty;
import databind.DeserializationContext;
import databind.Request2;

public abstract class ValueDeserializer {
    public ValueDeserializer() {
    }

    public ValueDeserializer(int i) {
    }

    public abstract Object readObject(JsonParser parser, DeserializationContext context);

    public abstract Object readArray(JsonParser parser, DeserializationContext context);

    public abstract Object readEmbedded(JsonParser parser, DeserializationContext context);

    public abstract Object readRaw(JsonParser parser, DeserializationContext context);

    public abstract ValueDeserializer forProperty(BeanProperty property);

    public abstract NullValueProvider getNullValueProvider();

    // Reads a plain string, int, double or boolean value when the requested type accepts it.
    public static Object readScalarValue(JsonParser p, Request2 context) {
        Class _cls = context.type;
        JsonToken it = p.e();
        if (it != null) {
            Object returnValue;
            switch (it.ordinal()) {
                case 7:
                    // isAssignableFrom treats the requested class as the target, so String, Object
                    // or any other supertype of String accepts a string token. A requested Long,
                    // though, gets null for an int token, because Long is not assignable from
                    // Integer.
                    if (_cls.isAssignableFrom(String.class)) {
                        returnValue = p.S();
                        break;
                    }

                    returnValue = null;
                    break;
                case 8:
                    if (_cls.isAssignableFrom(Integer.class)) {
                        returnValue = p.L();
                        break;
                    }

                    returnValue = null;
                    break;
                case 9:
                    if (_cls.isAssignableFrom(Double.class)) {
                        returnValue = p.I();
                        break;
                    }

                    returnValue = null;
                    break;
                case 10:
                    if (_cls.isAssignableFrom(Boolean.class)) {
                        // Both boolean cases return the shared Boolean constants without reading a
                        // value from the parser.
                        returnValue = Boolean.TRUE;
                        break;
                    }

                    returnValue = null;
                    break;
                case 11:
                    if (_cls.isAssignableFrom(Boolean.class)) {
                        returnValue = Boolean.FALSE;
                        break;
                    }

                    returnValue = null;
                    break;
                default:
                    returnValue = null;
            }

            // A null here, whether from a type mismatch or an unmatched token, ends in the same
            // null as a missing token, so callers can't tell these cases apart.
            if (returnValue != null) {
                return returnValue;
            }
        }

        return null;
    }
}
