/*
 * Wraps one AdPayload in a final field that only the constructor sets.
 */
package app.ads;

public final class ReferenceHolder {
    public final AdPayload payload;

    public ReferenceHolder(AdPayload payload) {
        this.payload = payload;
    }
}
