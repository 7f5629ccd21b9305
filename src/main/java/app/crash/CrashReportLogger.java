package app.crash;

import android.content.Context;

import app.telemetry.Analytics;

import coreUtils.base.BaseApplication;

import logging.AppLogger;

import java.util.UUID;

import melnoTro.crashedHandler.AppCrashedInfo;

import org.json.JSONObject;

/**
 * Logger of the crash screen's view model: besides logcat, it sends the report the user chose to
 * send to the backend, as one event of the telemetry batch (Analytics.bufferEvent, then
 * flushBuffer, on the Analytics thread). The user asked for it, so the telemetry switch does not
 * gate it.
 */
public final class CrashReportLogger {

    public final AppLogger logger;

    public CrashReportLogger(Class<?> owner) {
        this.logger = new AppLogger(owner);
    }

    public void log(AppCrashedInfo info) {
        logger.info("Sending crash report of " + info.getCrashTimestamp());
        final Context context = BaseApplication.instance;
        if (context == null) {
            return;
        }
        Analytics.executor.execute(() -> {
            try {
                JSONObject event = new JSONObject();
                event.put("id", UUID.randomUUID().toString());
                event.put("timestamp", System.currentTimeMillis());
                event.put("error_type", "CRASH_REPORT");
                event.put("error_message", Analytics.redactSensitive(info.getUserGivenMessage()));
                event.put("stack_trace", Analytics.redactSensitive(info.getStackStraceInfo()));
                event.put("device_info", info.getDetailedInfo());
                event.put("os_version", info.getAndroidVersion());
                event.put("app_version_name", info.getApplicationVersion());
                event.put("crash_time", info.getCrashTimestamp());
                event.put("install_uuid", info.getDeviceId());
                event.put("user_country", info.getUserCountry());
                event.put("platform_category", "CrashScreen");
                Analytics analytics = Analytics.getInstance();
                analytics.bufferEvent(context, event);
                analytics.flushBuffer(context);
            } catch (Throwable e) {
                logger.e(e.getMessage());
            }
        });
    }
}
