/*
 * A mutable box holding one Interpolator, which may be null.
 */
package app.animation;

import android.view.animation.Interpolator;

public final class InterpolatorHolder {
    public Interpolator interpolator;
}
