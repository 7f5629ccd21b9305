/*
 * Tracks rewarded readiness: a successful Unity Ads load sets UnityAdsManager.rewardedLoaded and a
 * failed load clears it, whatever the placement id.
 */
package ads.switchboard;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityRewardedLoadListener implements IUnityAdsLoadListener {
    @Override
    public final void onUnityAdsAdLoaded(String str) {
        UnityAdsManager.rewardedLoaded = true;
        String currentGameId = UnityAdsManager.gameId;
    }

    @Override
    public final void onUnityAdsFailedToLoad(String str, UnityAds.UnityAdsLoadError unityAdsLoadError, String str2) {
        UnityAdsManager.rewardedLoaded = false;
    }
}
