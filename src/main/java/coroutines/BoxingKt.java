/*
 * Static boxing helpers plus two MultiHolder fields: a mutable marker that stays null until
 * assigned, and a fixed defaultMarker.
 */
package coroutines;

import app.core2.MultiHolder;

public abstract class BoxingKt {
    public static final Boolean boxBoolean(boolean z) {
        return z;
    }

    public static final Double boxDouble(double d) {
        return new Double(d);
    }

    public static MultiHolder marker;

    public static final MultiHolder defaultMarker = new MultiHolder(null, null, null, 21);
}
