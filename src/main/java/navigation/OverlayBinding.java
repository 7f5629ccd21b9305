package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.nextgen.R;

import app.ads.callbacks.AdActionRunnable;

import userInterface.ads.FullscreenPartnerAdActivity;

/**
 * Multi-role helper; kind, fixed in the constructor, says what target holds. Kind 12 switches the
 * main screen's fragments: target is the activity's support FragmentManager. Kind 15 is the
 * fallback of a Unity ad on the partner ad screen: target is the FullscreenPartnerAdActivity.
 * Kinds 1, 2 and 3 are parts of the player screen's binding (activity_watch_video_1): target is
 * the part's root view (1 the quick-controls overlay, 2 the quality badge, 3 the related-videos
 * card).
 */
public final class OverlayBinding {
    public final Object target;
    public final int kind;

    public OverlayBinding(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Kind 12: replaces whatever the fragment container shows with the given fragment. The
     * transaction may run after the state is saved (a link routed from onNewIntent), so a lost
     * state is accepted rather than thrown.
     */
    public final void showFragment(Fragment fragment) {
        switch (this.kind) {
            case 12:
                FragmentManager fragmentManager = (FragmentManager) this.target;
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, fragment)
                        .commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Kind 15: the Unity ad can't be shown, so the activity falls back to the next partner offer
     * (AdActionRunnable 1, handleLoadFailure) on its main thread.
     */
    public final void showFallback() {
        switch (this.kind) {
            case 15:
                ((FullscreenPartnerAdActivity) this.target).mainHandler.post(new AdActionRunnable(this, 1));
                break;
            default:
                break;
        }
    }

    /** Kind 15: the Unity ad failed while showing; it ends the same way, with the fallback. */
    public final void finish() {
        switch (this.kind) {
            case 15:
                showFallback();
                break;
            default:
                break;
        }
    }
}
