package common;

import android.content.Context;

import coreUtils.base.BaseApplication;

/**
 * Gives the device id that the app sends to its servers (X-Device-Id).
 */
public final class ManualAd {

    public final Context context;

    private ManualAd(Context context) {
        this.context = context;
    }

    /**
     * A new holder of the application context each call, so it never outlives the application it
     * was made for.
     */
    public static ManualAd getInstance(Context context) {
        return new ManualAd(context.getApplicationContext());
    }

    /**
     * The stored user's device id, else a persisted random id (BaseApplication.getDeviceId).
     */
    public String load() {
        return BaseApplication.getDeviceId(context);
    }
}
