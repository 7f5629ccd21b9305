/*
 * Runnable that does Analytics work on a background thread. In mode 0 it builds a launch event
 * from a random id, a timestamp, device, app and yt-dlp versions, the device id and the APK
 * signature hash. It then buffers the event and flushes it. Any other mode only flushes. Every
 * failure is caught and dropped, so the thread that runs it never sees an exception.
 */
package app.telemetry;

import android.content.Context;
import android.os.Build;

import com.yausername.youtubedl_android.YoutubeDL;

import coreUtils.base.BaseApplication;

import common.AppInfoProvider;

import ytdlp.AppExecutors;

import java.util.UUID;

import org.json.JSONObject;

import melnoTro.security.EvaSecurityBridge;

public final class AppLaunchReporter implements Runnable {
    public final int mode; // 0 for reportAppLaunch, 1 for flushBufferAsync
    public final Analytics telemetry;
    public final Context context;

    public AppLaunchReporter(Analytics telemetry, Context context, int mode) {
        this.mode = mode;
        this.telemetry = telemetry;
        this.context = context;
    }

    @Override
    public void run() {
        if (mode == 0) {
            try {
                JSONObject payload = new JSONObject();
                payload.put("id", UUID.randomUUID().toString());
                // bufferEvent later checks this timestamp against its seven-day expiry.
                payload.put("timestamp", System.currentTimeMillis());

                String model = Build.MODEL != null ? Build.MODEL : "Unknown";
                String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER : "Unknown";
                String osVersion = "Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
                // The fixed ABI name is used only when the device reports no supported ABIs.
                String cpuAbi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "arm64-v8a";

                payload.put("device_model", model);
                payload.put("manufacturer", manufacturer);
                payload.put("os_version", osVersion);
                payload.put("cpu_abi", cpuAbi);
                payload.put("app_version_code", AppInfoProvider.getVersionCode(context));
                AppInfoProvider.load(context);
                payload.put("app_version_name", AppInfoProvider.versionName);

                String ytdlpVersion;
                try {
                    // The real version is queried only once AppExecutors.initialized is set, and
                    // otherwise, or on any error, the placeholder "yt-dlp" is sent.
                    if (AppExecutors.initialized) {
                        ytdlpVersion = YoutubeDL.getInstance().version(context.getApplicationContext());
                    } else {
                        ytdlpVersion = "yt-dlp";
                    }
                } catch (Throwable ignored) {
                    ytdlpVersion = "yt-dlp";
                }
                payload.put("ytdlp_version", ytdlpVersion);
                payload.put("install_uuid", BaseApplication.getDeviceId(context));

                payload.put("error_type", "APP_LAUNCH");
                payload.put("error_message", "Application launched successfully");
                payload.put("stack_trace", "");
                payload.put("platform_category", "AppLifecycle");

                String apkHash = "";
                try {
                    // If the hash lookup throws, the field is sent as an empty string rather than
                    // dropping the event.
                    apkHash = EvaSecurityBridge.getApkSignatureHash(context);
                } catch (Throwable ignored) {}
                payload.put("apk_signature_hash", apkHash);

                // The event is written to disk before the upload, so if the flush fails it stays
                // buffered for a later flush.
                telemetry.bufferEvent(context, payload);
                telemetry.flushBuffer(context);
            } catch (Throwable e) {
                e.getMessage();
            }
        } else {
            telemetry.flushBuffer(context);
        }
    }
}
