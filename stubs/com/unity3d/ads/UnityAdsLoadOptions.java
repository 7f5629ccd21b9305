/*
 * Stand-in for com.unity3d.ads.UnityAdsLoadOptions (Unity Ads SDK, not served here). The app
 * passes an empty one to UnityAds.load, which answers "no ad" whatever the options.
 */
package com.unity3d.ads;

public class UnityAdsLoadOptions {

    public UnityAdsLoadOptions() {
    }
}
