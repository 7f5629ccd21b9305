/*
 * Prepares Unity Ads for the app and requests one rewarded and one interstitial ad. initialize
 * checks the config and copies any non-empty placement ids into the shared static fields. It then
 * either starts SDK initialization with a UnityInitListener for the game id, or goes straight to
 * loadAds. loadAds does nothing until the SDK reports it is initialized, and it skips each
 * placement whose loaded flag is already true.
 */
package ads.switchboard;

import android.content.Context;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsLoadOptions;

/**
 * This class will:
 *  Use AdConfig2 to get the game ID of the app
 *  Use the Unity Ads SDK to load rewarded and interstitial ads
 * */
public abstract class UnityAdsManager {
    public static volatile String gameId = "";
    public static volatile boolean rewardedLoaded = false;
    public static volatile boolean interstitialLoaded = false;
    public static volatile String rewardedPlacementId = "Rewarded_Android";
    public static volatile String interstitialPlacementId = "Interstitial_Android";

    public static synchronized void initialize(Context context, AdConfig2 config) {
        if (context == null || config == null || !config.enabled) {
            return;
        }

        String safeGameId = config.appId == null ? "" : config.appId.trim();
        // Only an id of 4 to 12 digits passes: "1234567" goes on, while "12ab" or "123" returns
        // before the placement ids are touched.
        if (safeGameId.isEmpty() || !safeGameId.matches("\\d{4,12}")) {
            return;
        }

        if (!config.unitId.isEmpty()) {
            rewardedPlacementId = config.unitId;
        }
        if (!config.interstitialId.isEmpty()) {
            interstitialPlacementId = config.interstitialId;
        }

        // Initialization is skipped only when the SDK is already running with this exact game id;
        // in that case ads are loaded at once.
        if (!safeGameId.equals(gameId) || !UnityAds.isInitialized()) {
            try {
                // The third argument is test mode, which is off here.
                UnityAds.initialize(context.getApplicationContext(), safeGameId, false, new UnityInitListener(safeGameId));
            } catch (Throwable ignored) {
            }
        } else {
            loadAds();

        }
    }

    public static void loadAds(){
        if (UnityAds.isInitialized()) {
            try {
                if (!rewardedLoaded)
                    UnityAds.load(rewardedPlacementId,new UnityAdsLoadOptions(), new UnityRewardedLoadListener());
                if (!interstitialLoaded)
                    UnityAds.load(interstitialPlacementId, new UnityAdsLoadOptions(), new UnityInterstitialLoadListener());
            } catch (Throwable ignored) {
            }
        }
    }
}
