/*
 * Stand-in for com.unity3d.ads.IUnityAdsLoadListener (Unity Ads SDK, not served here). The
 * stand-in UnityAds answers "no ad": every load ends in onUnityAdsFailedToLoad with NO_FILL.
 */
package com.unity3d.ads;

public interface IUnityAdsLoadListener {

    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
