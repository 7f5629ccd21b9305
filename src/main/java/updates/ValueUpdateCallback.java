package updates;

import android.animation.ValueAnimator;

import audioPlayer.AudioFocusController;

/**
 * Animator update listener whose action is chosen by kind. Kind 3: the volume fade-in after a
 * duck; target is the AudioFocusController, whose player gets each animated volume.
 */
public final class ValueUpdateCallback implements ValueAnimator.AnimatorUpdateListener {

    public final Object target;
    public final int kind;

    public ValueUpdateCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 3:
                ((AudioFocusController) target).player.setVolume((Float) animation.getAnimatedValue());
                break;
            default:
                break;
        }
    }
}
