/*
 * Protobuf enum of a developer consent choice: unspecified, true or false, with UNRECOGNIZED for
 * any other number.
 */
package app.ads;

import com.google.protobuf.Internal;
import io.objectbox.query.c_2;

public enum ConsentChoice implements Internal.EnumLite {
    DEVELOPER_CONSENT_CHOICE_UNSPECIFIED(0),
    DEVELOPER_CONSENT_CHOICE_TRUE(1),
    DEVELOPER_CONSENT_CHOICE_FALSE(2),
    UNRECOGNIZED(-1);

    public final int number;

    @Override
    public final int getNumber() {
        // Only known constants report their number; DEVELOPER_CONSENT_CHOICE_TRUE gives 1, for
        // example.
        if (this != UNRECOGNIZED) {
            return number;
        }
        c_2.o("Can't get the number of an unknown enum value.");
        return 0;
    }

    ConsentChoice(int i) {
        this.number = i;
    }
}
