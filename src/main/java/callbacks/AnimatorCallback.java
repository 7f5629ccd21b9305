package callbacks;

import android.animation.Animator;

import audioPlayer.AudioFocusController;

/**
 * Animator listener whose action is chosen by kind. Kind 9: the volume fade-in after a duck;
 * target is the AudioFocusController. When the fade ends the volume is set to full and the
 * controller forgets the animator, unless a newer fade has replaced it.
 */
public final class AnimatorCallback implements Animator.AnimatorListener {

    public final Object target;
    public final int kind;

    public AnimatorCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 9: {
                AudioFocusController controller = (AudioFocusController) target;
                if (controller.fadeAnimator == animation) {
                    controller.player.setVolume(1.0f);
                    controller.fadeAnimator = null;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
