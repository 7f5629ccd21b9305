/*
 * Stand-in for com.startapp.sdk.adsbase.adlisteners.AdDisplayListener (StartApp SDK, not served
 * here). The stand-in StartAppAd answers "no ad": showAd only ever reports adNotDisplayed.
 */
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdDisplayListener {

    void adHidden(Ad ad);

    void adDisplayed(Ad ad);

    void adClicked(Ad ad);

    void adNotDisplayed(Ad ad);
}
