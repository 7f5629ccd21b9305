/*
 * Stand-in for com.startapp.sdk.adsbase.adlisteners.VideoListener (StartApp SDK, not served
 * here). The stand-in StartAppAd answers "no ad", so no video plays and this is never called.
 */
package com.startapp.sdk.adsbase.adlisteners;

public interface VideoListener {

    void onVideoCompleted();
}
