/*
 * Second stage of the rewarded load chain, created by StartAppRewardedListener after the rewarded
 * video request fails. A success marks the ad ready. A failure issues one more request on the same
 * ad through the single-argument loadAd and hands its outcome to StartAppFallbackListener.
 * rewardedLoading stays set during that retry.
 */
package ads.switchboard;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public final class StartAppRetryListener implements AdEventListener {
    public final StartAppRewardedListener parent;

    public StartAppRetryListener(StartAppRewardedListener startAppRewardedListener) {
        this.parent = startAppRewardedListener;
    }

    @Override
    public final void onFailedToReceiveAd(Ad ad) {
        if (ad != null && ad.getErrorMessage() != null) {
            ad.getErrorMessage();
        }
        if (StartAppManager.startAppInitialized) { }
        StartAppAd startAppAd = this.parent.startAppAd;
        StartAppFallbackListener fallbackListener = new StartAppFallbackListener();
        startAppAd.loadAd(fallbackListener);
    }

    @Override
    public final void onReceiveAd(Ad ad) {
        StartAppManager.rewardedLoading = false;
        StartAppManager.rewardedReady = true;
        if (StartAppManager.startAppInitialized) { }
    }
}
