/*
 * Stand-in for com.startapp.sdk.adsbase.StartAppAd (StartApp SDK, not served here). It answers
 * "no ad": every load ends in AdEventListener.onFailedToReceiveAd, isReady() is false, and showAd
 * returns false and reports adNotDisplayed. Like the SDK, the listeners are called back on the
 * main looper, never from inside the call.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;

public class StartAppAd extends Ad {

    public enum AdMode {
        VIDEO,
        REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        fail(listener);
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        fail(listener);
    }

    public boolean isReady() {
        return false;
    }

    public void setVideoListener(VideoListener listener) {
    }

    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) post(() -> listener.adNotDisplayed(this));
        return false;
    }

    private void fail(AdEventListener listener) {
        errorMessage = "No ad available";
        if (listener != null) post(() -> listener.onFailedToReceiveAd(this));
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
