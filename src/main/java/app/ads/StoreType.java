/*
 * Protobuf enum of app store types numbered 0 to 3, plus UNRECOGNIZED for numbers outside that
 * set.
 */
package app.ads;

import com.google.protobuf.Internal;
import io.objectbox.query.c_2;

public enum StoreType implements Internal.EnumLite {
    STORE_TYPE_UNSPECIFIED(0),
    STORE_TYPE_CUSTOM(1),
    STORE_TYPE_APPLE_APP_STORE(2),
    STORE_TYPE_GOOGLE_PLAY(3),
    UNRECOGNIZED(-1);

    public final int number;

    @Override
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return number;
        }
        // Reached only for UNRECOGNIZED, whose -1 is never handed out.
        c_2.o("Can't get the number of an unknown enum value.");
        return 0;
    }

    StoreType(int i) {
        this.number = i;
    }
}
