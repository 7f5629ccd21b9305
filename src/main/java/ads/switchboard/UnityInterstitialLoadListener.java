/*
 * Tracks interstitial readiness: a successful Unity Ads load sets
 * UnityAdsManager.interstitialLoaded and a failed load clears it, whatever the placement id.
 */
package ads.switchboard;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityInterstitialLoadListener implements IUnityAdsLoadListener {
    @Override
    public final void onUnityAdsAdLoaded(String str) {
        UnityAdsManager.interstitialLoaded = true;
        String currentGameId = UnityAdsManager.gameId;
    }

    @Override
    public final void onUnityAdsFailedToLoad(String str, UnityAds.UnityAdsLoadError unityAdsLoadError, String str2) {
        UnityAdsManager.interstitialLoaded = false;
    }
}
