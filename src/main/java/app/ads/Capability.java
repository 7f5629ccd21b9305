/*
 * Protobuf enum of capability codes; each constant carries its wire number, with UNRECOGNIZED
 * standing for numbers this enum does not list.
 */
package app.ads;

import com.google.protobuf.Internal;
import io.objectbox.query.c_2;

public enum Capability implements Internal.EnumLite {
    CAPABILITY_UNSPECIFIED(0),
    CAPABILITY_WORK_MANAGER(1),
    CAPABILITY_WORK_MANAGER_DATABASE_IMPL(2),
    CAPABILITY_ANDROIDX_STARTUP_PROVIDER(3),
    CAPABILITY_CRONET(4),
    CAPABILITY_CRONET_FALLBACK_PROVIDER(5),
    CAPABILITY_OKHTTP3(6),
    CAPABILITY_PLAY_SERVICES_BASE(7),
    CAPABILITY_OMID(8),
    CAPABILITY_INSTALL_REFERRER(9),
    CAPABILITY_APP_SET_ID(10),
    CAPABILITY_FIREBASE_INSTALLATIONS(11),
    CAPABILITY_BILLING_CLIENT(12),
    CAPABILITY_AD_QUALITY(13),
    UNRECOGNIZED(-1);

    public final int number;

    @Override
    public final int getNumber() {
        // UNRECOGNIZED holds -1, which getNumber never returns; for it, c_2.o is given an error
        // message and 0 is returned if control comes back.
        if (this != UNRECOGNIZED) {
            return number;
        }
        c_2.o("Can't get the number of an unknown enum value.");
        return 0;
    }

    Capability(int i) {
        this.number = i;
    }
}
