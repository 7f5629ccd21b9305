/*
 * Wraps one TrackingTarget in a final field set at construction.
 */
package app.ads;

public final class TrackingHolder {
    public final TrackingTarget target;

    public TrackingHolder(TrackingTarget trackingTarget) {
        this.target = trackingTarget;
    }
}
