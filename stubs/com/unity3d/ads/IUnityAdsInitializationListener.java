/*
 * Stand-in for com.unity3d.ads.IUnityAdsInitializationListener (Unity Ads SDK, not served here).
 * The stand-in UnityAds calls it back on the main looper; its loads then answer "no ad".
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {

    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
