/*
 * Lists ad revenue origins as protobuf lite enum constants, each storing the wire number given to
 * its constructor.
 */
package app.ads;

public enum AdRevenueOrigin implements com.google.protobuf.Internal.EnumLite {
    AD_REVENUE_ORIGIN_UNSPECIFIED(0),
    AD_REVENUE_ORIGIN_AUTOMATIC_COLLECTION(1),
    AD_REVENUE_ORIGIN_MANUAL_COLLECTION(2),
    UNRECOGNIZED(-1);

    public final int number;

    AdRevenueOrigin(int i) {
        this.number = i;
    }

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        // UNRECOGNIZED has no wire number, so the helper gets an error message, and 0 is returned
        // if it returns.
        if (this == UNRECOGNIZED) {
            io.objectbox.query.c_2.o("Can't get the number of an unknown enum value.");
            return 0;
        }
        return this.number;
    }
}
