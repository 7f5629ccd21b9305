/*
 * Builds a JSON body from the constructor's fields, the device model, maker and OS release, and
 * the app version, then POSTs it to the verify-ad path under the analytics backend base. The call
 * is synchronous, so run blocks its thread until the response arrives. The response is closed
 * unread, and any exception is swallowed, including a network failure or a JSON error, so the
 * caller gets neither a result nor an error.
 */
package app.download2;

import android.content.Context;
import android.os.Build;

import common.AppInfoProvider;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import util.HttpSupport;

/**
 * Reports ad-watch verification to the backend.
 */
public final class AdVerifyTask implements Runnable {
    public final long watchDurationMs;
    public final String apkHash;
    public final String adToken;
    public final String providerKey;
    public final String sessionToken;
    public final String walletAddress;
    public final Context context;
    public final String deviceId;

    public AdVerifyTask(String sessionToken, String providerKey, long watchDurationMs,
                 String adToken, String walletAddress, String deviceId, String apkHash,
                 Context context) {
        this.sessionToken = sessionToken;
        this.providerKey = providerKey;
        this.watchDurationMs = watchDurationMs;
        this.adToken = adToken;
        this.walletAddress = walletAddress;
        this.deviceId = deviceId;
        this.apkHash = apkHash;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            JSONObject payload = new JSONObject();
            // The session token is sent under two keys with the same value. Empty strings leave
            // their key out. sessionToken, walletAddress, deviceId and apkHash are used without a
            // null check, unlike adToken; a null one throws inside the try, so nothing is sent.
            if (!sessionToken.isEmpty()) {
                payload.put("session_token", sessionToken);
                payload.put("session_nonce", sessionToken);
            }
            payload.put("provider_key", providerKey);
            payload.put("watch_duration_ms", watchDurationMs);
            if (adToken != null && !adToken.isEmpty()) {
                payload.put("ad_token", adToken);
            }
            if (!walletAddress.isEmpty()) {
                payload.put("wallet_address", walletAddress);
            }
            if (!deviceId.isEmpty()) {
                payload.put("device_id", deviceId);
            }
            if (!apkHash.isEmpty()) {
                payload.put("apk_hash", apkHash);
            }
            String model = Build.MODEL;
            // A null Build field is sent as "Unknown" rather than leaving the key out.
            payload.put("device_model", model == null ? "Unknown" : model);
            String manufacturer = Build.MANUFACTURER;
            payload.put("manufacturer", manufacturer == null ? "Unknown" : manufacturer);
            payload.put("os_version", "Android " + Build.VERSION.RELEASE);
            // load must run before versionName is read.
            AppInfoProvider.load(context);
            payload.put("app_version", AppInfoProvider.versionName);

            // If parsing throws, mediaType stays null and the body is created without a content
            // type.
            MediaType mediaType = null;
            try {
                mediaType = HttpSupport.parseMediaType("application/json; charset=utf-8");
            } catch (IllegalArgumentException ignored) { }
            RequestBody body = RequestBody.create(payload.toString(), mediaType);
            Request.Builder builder = new Request.Builder();
            builder.url(app.telemetry.Analytics.backendBase() + "/downloader/api/verify-ad");
            builder.method("POST", body);
            builder.addHeader("Accept", "application/json");
            // The APK hash also goes out as a header, under the same non-empty condition as the
            // body field.
            if (!apkHash.isEmpty()) {
                builder.addHeader("X-Apk-Hash", apkHash);
            }
            Request req = builder.build();
            OkHttpClient client = HttpSupport.getClientWithTimeouts(6, 8);
            // execute runs the request on this thread, and close releases the connection without
            // reading the body.
            client.newCall(req).execute().close();
        } catch (Exception ignored) { }
    }
}
