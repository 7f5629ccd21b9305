/*
 * Stand-in for com.unity3d.ads.UnityAds: the Unity Ads SDK is not served here. It answers "no ad":
 * initialization completes for a non-empty game id, every load reports NO_FILL and every show
 * reports NOT_READY, so the app's own fallbacks run. Like the SDK, it calls the listeners back on
 * the main looper, never from inside the call.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    public enum UnityAdsInitializationError {
        INVALID_ARGUMENT
    }

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED,
        SKIPPED
    }

    private static volatile boolean initialized = false;

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        final boolean valid = gameId != null && !gameId.trim().isEmpty();
        post(() -> {
            if (valid) {
                initialized = true;
                if (listener != null) listener.onInitializationComplete();
            } else if (listener != null) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT,
                        "Game id is empty");
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void load(String placementId, UnityAdsLoadOptions options,
                            IUnityAdsLoadListener listener) {
        if (listener == null) return;
        post(() -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL,
                "No ad available for placement " + placementId));
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options,
                            IUnityAdsShowListener listener) {
        if (listener == null) return;
        post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY,
                "No ad loaded for placement " + placementId));
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
