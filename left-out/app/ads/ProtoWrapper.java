/*
 * Holds a single WrappedValue, fixed once at construction.
 */
package app.ads;

public final class ProtoWrapper {

    public final WrappedValue value;

    public ProtoWrapper(WrappedValue v) {
        this.value = v;
    }
}
