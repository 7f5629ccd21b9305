/*
 * Handles the show lifecycle of one Unity Ads placement for either the rewarded or the
 * interstitial slot, chosen by rewardedMode. Starting a show clears the matching loaded flag. A
 * failed show clears it too, asks UnityAdsManager to load again and calls finish on the callback.
 * A completed show also reloads, then posts an AdActionRunnable to the activity's main handler.
 */
package ads.switchboard;

import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import app.ads.callbacks.AdActionRunnable;
import navigation.OverlayBinding;
import userInterface.ads.FullscreenPartnerAdActivity;

public final class UnityShowListener implements IUnityAdsShowListener {
    public final boolean rewardedMode;
    public final OverlayBinding callback;

    public UnityShowListener(boolean rewardedMode, OverlayBinding callback) {
        this.rewardedMode = rewardedMode;
        this.callback = callback;
    }

    @Override
    public final void onUnityAdsShowClick(String str) {
    }

    @Override
    public final void onUnityAdsShowComplete(String str, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
        UnityAdsManager.loadAds();
        if (unityAdsShowCompletionState != UnityAds.UnityAdsShowCompletionState.COMPLETED && this.rewardedMode) {
        }
        OverlayBinding callback = this.callback;
        // callback.target must be a FullscreenPartnerAdActivity, or this cast throws.
        FullscreenPartnerAdActivity activity = (FullscreenPartnerAdActivity) callback.target;
        AdActionRunnable adActionRunnable = new AdActionRunnable(callback, 0);
        // Posting runs the runnable later on the handler's thread, not inside this SDK callback.
        activity.mainHandler.post(adActionRunnable);
    }

    @Override
    public final void onUnityAdsShowFailure(String str, UnityAds.UnityAdsShowError unityAdsShowError, String str2) {
        if (this.rewardedMode) {
            UnityAdsManager.rewardedLoaded = false;
        } else {
            UnityAdsManager.interstitialLoaded = false;
        }
        UnityAdsManager.loadAds();
        OverlayBinding callback = this.callback;
        // Unlike completion, a failure calls finish directly from this callback, with no post.
        callback.finish();
    }

    @Override
    public final void onUnityAdsShowStart(String str) {
        // The slot is marked unloaded as soon as the show starts, not when it ends.
        if (this.rewardedMode) {
            UnityAdsManager.rewardedLoaded = false;
        } else {
            UnityAdsManager.interstitialLoaded = false;
        }
    }
}
