/*
 * Stand-in for com.unity3d.ads.UnityAdsShowOptions (Unity Ads SDK, not served here). The app
 * passes an empty one to UnityAds.show, which answers "no ad" whatever the options.
 */
package com.unity3d.ads;

public class UnityAdsShowOptions {

    public UnityAdsShowOptions() {
    }
}
