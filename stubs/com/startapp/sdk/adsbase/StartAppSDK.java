/*
 * Stand-in for com.startapp.sdk.adsbase.StartAppSDK: the StartApp SDK is not served here. Its
 * ads answer "no ad" (see StartAppAd), so init and consent only have to accept the call.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp,
                                      boolean enabled) {
    }
}
