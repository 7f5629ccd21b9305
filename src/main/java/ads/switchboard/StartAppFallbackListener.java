/*
 * Last stage of the rewarded load chain. A success marks the rewarded ad ready. A failure ends the
 * attempt by clearing both the loading and ready flags, which lets StartAppManager.loadRewardedAd
 * start a new request.
 */
package ads.switchboard;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public final class StartAppFallbackListener implements AdEventListener {
    public StartAppFallbackListener() {
    }

    @Override
    public final void onFailedToReceiveAd(Ad ad) {
        if (ad != null && ad.getErrorMessage() != null) {
            ad.getErrorMessage();
        }
        if (StartAppManager.startAppInitialized) { }
        StartAppManager.rewardedLoading = false;
        StartAppManager.rewardedReady = false;
    }

    @Override
    public final void onReceiveAd(Ad ad) {
        StartAppManager.rewardedLoading = false;
        StartAppManager.rewardedReady = true;
        if (StartAppManager.startAppInitialized) { }
    }
}
