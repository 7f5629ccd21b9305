package util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.media.TaskRunner;

import common.ExecutorHolder;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

import userInterface.mainScreen.listeners.MainActivityCallback;

/**
 * Coarse-location permission checks and the approximate-location lookup. The lookup itself is
 * TaskRunner case 24; it stores what it finds in eva_geo_prefs, which createResult reads back.
 */
public final class LocationPermissions {

    /**
     * The executor the location lookup runs on.
     */
    public static final ExecutorService executor = ExecutorHolder.executor;

    private LocationPermissions() {
    }

    public static boolean hasCoarseLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either coarse or fine location counts.
     */
    public static boolean hasLocationPermission(Context context) {
        return hasCoarseLocationPermission(context)
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The user consented to location use by granting the permission.
     */
    public static boolean hasLocationConsent(Context context) {
        return hasLocationPermission(context);
    }

    /**
     * Queues the lookup (TaskRunner case 24) with the application context. A non-null callback
     * makes the lookup refresh the remote ad config and log the session event when it is done.
     */
    public static void requestLocation(Context context, MainActivityCallback callback) {
        executor.execute(new TaskRunner(context.getApplicationContext(), 24, callback));
    }

    /**
     * The last stored lookup result from eva_geo_prefs; empty fields and no coordinates when there
     * is none.
     */
    public static AttestResult createResult(Context context) {
        AttestResult result = new AttestResult();
        SharedPreferences prefs = context.getSharedPreferences("eva_geo_prefs", Context.MODE_PRIVATE);
        result.token = prefs.getString("country_code", "");
        result.nonce = prefs.getString("country_name", "");
        result.packageName = prefs.getString("city", "");
        result.signature = prefs.getString("region", "");
        result.enabled = prefs.getBoolean("has_coords", false);
        result.minValue = Double.longBitsToDouble(prefs.getLong("approx_lat", Double.doubleToRawLongBits(0.0)));
        result.maxValue = Double.longBitsToDouble(prefs.getLong("approx_lon", Double.doubleToRawLongBits(0.0)));
        return result;
    }

    /**
     * The country of the device locale as an upper-case two-letter code, or "" when the locale
     * names none.
     */
    public static String readCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale != null ? locale.getCountry() : "";
        return country != null && country.length() == 2 ? country.toUpperCase(Locale.US) : "";
    }

    /**
     * The stored result, with the locale country when no country was stored.
     */
    public static AttestResult resolve(Context context) {
        AttestResult result = createResult(context);
        if (result.token.isEmpty()) {
            result.token = readCountry(context);
        }
        return result;
    }
}
