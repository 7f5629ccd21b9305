/*
 * Receives the Unity Ads initialization result for one game id. On success it records that id in
 * UnityAdsManager and starts ad loading. On failure it leaves UnityAdsManager's state unchanged.
 */
package ads.switchboard;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

public final class UnityInitListener implements IUnityAdsInitializationListener {
    public final String gameId;

    public UnityInitListener(String str) {
        this.gameId = str;
    }

    @Override
    public final void onInitializationComplete() {
        String str = this.gameId;
        UnityAdsManager.gameId = str;
        UnityAdsManager.loadAds();
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String str) {
        String currentGameId = UnityAdsManager.gameId;
        Objects.toString(unityAdsInitializationError);
    }
}
