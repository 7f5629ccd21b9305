/*
 * Runnable queued by Analytics.enqueueAnalyticsEvent that posts one ad event at once, without
 * using the on-disk buffer. It builds JSON from the device id, the event and ad fields, device and
 * app versions, the LocationPermissions.resolve result and the APK hash. It then POSTs that JSON
 * to each endpoint in turn. It stops at the first response whose p flag is set. Any failure ends
 * silently, and nothing is retried or stored.
 */
package app.telemetry;

import android.content.Context;
import android.os.Build;

import coreUtils.base.BaseApplication;

import common.AppInfoProvider;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import melnoTro.security.EvaSecurityBridge;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.AttestResult;
import util.HttpSupport;
import util.LocationPermissions;

public final class AnalyticsEventSender implements Runnable {
    public final Context context;
    public final String eventType;
    public final String advertiserId;
    public final String adType;
    public final int manualAdId;
    public final int popupAdId;

    public AnalyticsEventSender(
            Context context, String eventType, String advertiserId, String adType,
            int manualAdId, int popupAdId
    ) {
        this.context = context;
        this.eventType = eventType;
        this.advertiserId = advertiserId;
        this.adType = adType;
        this.manualAdId = manualAdId;
        this.popupAdId = popupAdId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        String eventType = this.eventType;
        String advertiserId = this.advertiserId;
        String adType = this.adType;
        int manualAdId = this.manualAdId;
        int popupAdId = this.popupAdId;
        try {
            AttestResult loc = LocationPermissions.resolve(context);
            JSONObject payload = new JSONObject();
            payload.put("device_id", BaseApplication.getDeviceId(context));
            payload.put("event_type", eventType);
            // A null advertiser id becomes an empty string and a null ad type becomes "unknown",
            // so both keys are always present.
            payload.put("advertiser_id", advertiserId != null ? advertiserId : "");
            payload.put("ad_type", adType != null ? adType : "unknown");
            // An id of zero or below counts as absent and its key is left out.
            if (manualAdId > 0) payload.put("manual_ad_id", manualAdId);
            if (popupAdId > 0) payload.put("popup_ad_id", popupAdId);

            String model = Build.MODEL != null ? Build.MODEL : "Unknown";
            String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "Unknown";
            payload.put("device_model", model);
            payload.put("manufacturer", manufacturer);
            payload.put("os_version", "Android " + Build.VERSION.RELEASE);
            AppInfoProvider.load(context);
            payload.put("app_version", AppInfoProvider.versionName + " (" + AppInfoProvider.getVersionCode(context) + ")");
            // The three location keys are filled from the AttestResult fields token, packageName
            // and signature as they stand.
            payload.put("country_code", loc.token);
            payload.put("city", loc.packageName);
            payload.put("region", loc.signature);

            String apkHash = "";
            try { apkHash = EvaSecurityBridge.getApkSignatureHash(context); } catch (Throwable ignored) {}
            payload.put("apk_hash", apkHash);

            // Approximate coordinates are added only when loc.enabled is true.
            if (loc.enabled) {
                payload.put("lat_approx", loc.minValue);
                payload.put("lon_approx", loc.maxValue);
            }

            String[] endpoints = {
                    Analytics.backendBase() + "/downloader/api/analytics"
            };
            for (String endpoint : endpoints) {
                try {
                    // Each attempt builds its own client with the 6 and 8 timeout values passed to
                    // HttpSupport.
                    OkHttpClient client = HttpSupport.getClientWithTimeouts(6, 8);
                    String json = payload.toString();
                    MediaType mediaType = null;
                    try {
                        // If parsing throws, mediaType stays null and the body is still created
                        // with it.
                        mediaType = HttpSupport.parseMediaType("application/json; charset=utf-8");
                    } catch (IllegalArgumentException ignored) {}
                    RequestBody body = RequestBody.create(json, mediaType);
                    Request.Builder builder = new Request.Builder();
                    builder.url(endpoint);
                    builder.method("POST", body);
                    builder.addHeader("Accept", "application/json");
                    builder.addHeader("X-Device-Id", BaseApplication.getDeviceId(context));
                    builder.addHeader("User-Agent", "SampleApp/" + AppInfoProvider.getVersionCode(context));
                    // The hash header is left out when the lookup failed and the hash stayed
                    // empty.
                    if (!apkHash.isEmpty()) {
                        builder.addHeader("X-Apk-Hash", apkHash);
                    }
                    Request req = builder.build();
                    // try-with-resources closes the response either way. A response that is not
                    // successful, or any exception, moves on to the next endpoint.
                    try (Response resp = client.newCall(req).execute()) {
                        if (resp.isSuccessful()) {
                            return;
                        }
                    }

                } catch (Throwable ignored) {}
            }
        } catch (Throwable e) { e.getMessage(); }
    }
}
