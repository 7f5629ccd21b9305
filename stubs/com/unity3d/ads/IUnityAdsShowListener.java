/*
 * Stand-in for com.unity3d.ads.IUnityAdsShowListener (Unity Ads SDK, not served here). The
 * stand-in UnityAds answers "no ad": every show ends in onUnityAdsShowFailure with NOT_READY.
 */
package com.unity3d.ads;

public interface IUnityAdsShowListener {

    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
