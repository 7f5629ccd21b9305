/*
 * Click handler for the fullscreen ad screen whose kind decides whether a click tries to close the
 * ad or opens its target link.
 */
package app.ads.callbacks;

import android.view.View;
import android.widget.Toast;

import userInterface.ads.FullscreenPartnerAdActivity;

public final class AdClickListener implements View.OnClickListener {
    public final int kind;
    public final FullscreenPartnerAdActivity activity;

    public AdClickListener(FullscreenPartnerAdActivity fullscreenPartnerAdActivity, int kind) {
        this.kind = kind;
        this.activity = fullscreenPartnerAdActivity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 gates closing on rewardReady: before that a short toast (duration 0 is
        // Toast.LENGTH_SHORT) shows the wait, e.g. "Please wait 15s" when requiredDurationSeconds
        // is 15; afterwards the activity finishes with a result.
        switch (this.kind) {
            case 0:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity = this.activity;
                if (!fullscreenPartnerAdActivity.rewardReady) {
                    Toast.makeText(fullscreenPartnerAdActivity, "Please wait " + fullscreenPartnerAdActivity.requiredDurationSeconds + "s", 0).show();
                    return;
                } else {
                    fullscreenPartnerAdActivity.finishWithResult();
                    return;
                }
            case 1:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity2 = this.activity;
                // Kind 1 and every higher kind behave the same, opening targetUrl as read at click
                // time.
                fullscreenPartnerAdActivity2.openClickUrl(fullscreenPartnerAdActivity2.targetUrl);
                return;
            default:
                FullscreenPartnerAdActivity fullscreenPartnerAdActivity3 = this.activity;
                fullscreenPartnerAdActivity3.openClickUrl(fullscreenPartnerAdActivity3.targetUrl);
                return;
        }
    }
}
