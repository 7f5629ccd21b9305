/*
 * Runnable that routes a deferred ad outcome to the host activity held by an ad layout binding,
 * with kinds the reverse of AdActionRunnable: 0 reports a load failure and any other value
 * finishes with a result.
 */
package app.ads.callbacks;

import adflow.AdLayoutBinding;

import userInterface.ads.FullscreenPartnerAdActivity;

public final class AdReverseActionRunnable implements Runnable {
    public final int kind;
    public final AdLayoutBinding adLayoutBinding;

    public AdReverseActionRunnable(AdLayoutBinding adLayoutBinding, int kind) {
        this.kind = kind;
        this.adLayoutBinding = adLayoutBinding;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        AdLayoutBinding adLayoutBinding = this.adLayoutBinding;
        switch (kind) {
            case 0:
                // host must be a FullscreenPartnerAdActivity, otherwise the cast throws
                // ClassCastException.
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity = (FullscreenPartnerAdActivity) adLayoutBinding.host;
                fullscreenPartnerAdActivity.handleLoadFailure();
                return;
            default:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity2 = (FullscreenPartnerAdActivity) adLayoutBinding.host;
                fullscreenPartnerAdActivity2.finishWithResult();
                return;
        }
    }
}
