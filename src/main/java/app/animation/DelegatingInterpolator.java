/*
 * Forwards each call to whatever interpolator the holder's field holds at that moment, so
 * replacing that field changes this curve.
 */
package app.animation;

import android.view.animation.Interpolator;

public final class DelegatingInterpolator implements Interpolator {
    public final InterpolatorHolder delegate;

    public DelegatingInterpolator(InterpolatorHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public final float getInterpolation(float input) {
        return delegate.interpolator.getInterpolation(input);
    }
}
