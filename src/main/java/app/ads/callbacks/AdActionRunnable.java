/*
 * Runnable that routes a deferred ad outcome to the activity held by an overlay binding, with the
 * choice of outcome fixed when it is built.
 */
package app.ads.callbacks;

import navigation.OverlayBinding;

import userInterface.ads.FullscreenPartnerAdActivity;

/**
 * Kind 0 finishes the host activity with a result, and any other kind reports a load failure.
 * overlayBinding.target must be a FullscreenPartnerAdActivity.
 */
public final class AdActionRunnable implements Runnable {
    public final int kind;
    public final OverlayBinding overlayBinding;

    /**
     * Only the binding is stored, not the activity, so the cast target is looked up each time run
     * executes.
     */
    public AdActionRunnable(OverlayBinding overlayBinding, int kind) {
        this.kind = kind;
        this.overlayBinding = overlayBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        OverlayBinding overlayBinding = this.overlayBinding;
        switch (kind) {
            case 0:
                // A target that is not a FullscreenPartnerAdActivity throws ClassCastException
                // here, before either action runs.
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity = (FullscreenPartnerAdActivity) overlayBinding.target;
                fullscreenPartnerAdActivity.finishWithResult();
                return;
            default:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity2 = (FullscreenPartnerAdActivity) overlayBinding.target;
                fullscreenPartnerAdActivity2.handleLoadFailure();
                return;
        }
    }
}
