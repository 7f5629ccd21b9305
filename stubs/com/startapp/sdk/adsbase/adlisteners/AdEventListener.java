/*
 * Stand-in for com.startapp.sdk.adsbase.adlisteners.AdEventListener (StartApp SDK, not served
 * here). The stand-in StartAppAd answers "no ad": every load ends in onFailedToReceiveAd.
 */
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
