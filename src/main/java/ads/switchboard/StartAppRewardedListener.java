/*
 * First stage of the rewarded load chain, attached by StartAppManager.loadRewardedAd. A success
 * clears the loading flag and marks the ad ready. A failure retries the same ad in VIDEO mode with
 * a StartAppRetryListener and keeps the loading flag set, so loadRewardedAd starts no parallel
 * request.
 */
package ads.switchboard;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public final class StartAppRewardedListener implements AdEventListener {
    public final StartAppAd startAppAd;

    public StartAppRewardedListener(StartAppAd startAppAd) {
        this.startAppAd = startAppAd;
    }

    @Override
    public final void onFailedToReceiveAd(Ad ad) {
        if (ad != null) {
            if (ad.getErrorMessage() != null) {
                ad.getErrorMessage();
            }
        }
        if (StartAppManager.startAppInitialized) { }
        StartAppAd startAppAd = this.startAppAd;
        StartAppRetryListener retryListener = new StartAppRetryListener(this);
        startAppAd.loadAd(StartAppAd.AdMode.VIDEO, retryListener);
    }

    @Override
    public final void onReceiveAd(Ad ad) {
        StartAppManager.rewardedLoading = false;
        StartAppManager.rewardedReady = true;
        if (StartAppManager.startAppInitialized) { }
    }
}
