/*
 * Records an uncaught exception in several independent places, then hands it to the handler that
 * was installed before. uncaughtException renders the stack trace to text, overwrites a plain-text
 * file, and replaces the stored crash record with one built by buildCrashInfo. It then sets the
 * recently-crashed flag in the app config and queues a telemetry event. Each step has its own
 * catch, so one failure does not skip the rest. The finally block waits briefly on the telemetry
 * executor and then delegates, even when the method returns early.
 */
package app.crash2;

import android.content.Context;
import android.os.Build;

import coreUtils.base.BaseApplication;

import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.dbManager.ObjectBoxHelper;
import dataRepo.userDetails.AppUserRepo;

import util.Strings;

import app.telemetry.Analytics;

import app.background.TaskRunnable2;

import common.AppInfoProvider;
import app.info.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import melnoTro.crashedHandler.AppCrashedInfo;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * The handler installed before this one (on a device, the platform's, which ends the
     * process). Captured when the reporter is made, just before it replaces that handler; a
     * reporter of an earlier application instance is skipped, so reporters never stack.
     */
    public final Thread.UncaughtExceptionHandler previousHandler =
            Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter
                    ? ((CrashReporter) Thread.getDefaultUncaughtExceptionHandler()).previousHandler
                    : Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Reads BaseApplication.instance and AppUserRepo.getUser() without null checks. When this is
     * called from uncaughtException, anything thrown here is caught there, and only the stored
     * record is lost.
     */
    public static AppCrashedInfo buildCrashInfo(String trace) {
        var info = new AppCrashedInfo();
        var context = BaseApplication.instance;

        info.setDeviceId(AppUserRepo.getUser().userDeviceId);
        info.setUserCountry(AppUserRepo.getUser().countryCode);
        AppInfoProvider.load(context);
        info.setApplicationVersion(AppInfoProvider.versionName);
        info.setAndroidVersion("[" + Build.VERSION.SDK_INT + "] [" + Build.VERSION.RELEASE + "]");
        info.setStackStraceInfo(trace);
        info.setDetailedInfo(DeviceInfo.describe());

        final Date date = new Date();
        // Ordinal suffix for the day of the month (1st, 2nd, 3rd, 11th...).
        int suffixDayOfThemonth = Integer.parseInt(new SimpleDateFormat("d", Locale.US).format(date));
        final String suffix;
        // Days 11 to 13 take "th" even though they end in 1 to 3. Otherwise the last digit picks
        // the suffix: for 22, 22 % 10 = 2 gives "nd", and 31 gives "st".
        if (suffixDayOfThemonth >= 11 && 13 >= suffixDayOfThemonth) {
            suffix = "th";
        } else {
            suffixDayOfThemonth %= 10;
            if (suffixDayOfThemonth == 1) {
                suffix = "st";
            } else if (suffixDayOfThemonth == 2) {
                suffix = "nd";
            } else if (suffixDayOfThemonth == 3) {
                suffix = "rd";
            } else {
                suffix = "th";
            }
        }
        // Quoting the suffix and the '|' makes SimpleDateFormat print them as literal text. The
        // result is, for example, "22nd" followed by the abbreviated month, the year, and a
        // 12-hour time with an AM/PM marker.
        final var d = new SimpleDateFormat(Strings.join("d'", suffix, "' MMM yyyy '|' hh:mm:ss a"), Locale.US);
        info.setCrashTimestamp(d.format(date));

        return info;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            String stacktrace;
            try {
                thread.getName();
                final StringWriter writer = new StringWriter();
                try (final PrintWriter printWriter = new PrintWriter(writer)) {
                    throwable.printStackTrace(printWriter);
                    stacktrace = writer.toString();
                } catch (Throwable exception) {
                    try {
                        writer.close();
                    } catch (Throwable ex) {
                        exception.addSuppressed(ex);
                    }
                    throw exception;
                }
                writer.close();
                // Returning here, or from the catch below, still runs the finally block, so the
                // crash is handed on even when nothing is recorded.
                if (stacktrace.isEmpty()) {
                    return;
                }
            } catch (final Exception error) {
                return; // Unable to print crash-trace info.
            }

            // Keep a plain-text copy of the last crash in the app's files directory.
            try {
                if (BaseApplication.instance != null) {
                    // Passing false opens the file for overwrite rather than append, so it only
                    // ever holds the latest trace.
                    final var file = new File(BaseApplication.instance.getFilesDir(), "last_crash.txt");
                    try (var outputStream = new FileOutputStream(file, false)) {
                        outputStream.write(stacktrace.getBytes(StandardCharsets.UTF_8));
                    }
                }
            } catch (Throwable ignored) {
            }

            try {
                final var box = ObjectBoxHelper.getAppCrashedInfoBox();
                if (box != null) {
                    // Clearing the box and then storing the new record under id 1 keeps at most
                    // one crash record, the most recent.
                    box.removeAll();
                    final var info = buildCrashInfo(stacktrace);
                    info.id = 1L;

                    box.put(info);
                }
            } catch (Throwable ignored) {
            }

            try {
                final var config = AppConfigsRepo.getConfig();
                // A null config skips this step. Otherwise the flag is set on the loaded config
                // and saved.
                if (config != null) {
                    config.hasAppCrashedRecently = true;
                    config.save();
                }
            } catch (Throwable ignored) {
            }

            try {
                if (BaseApplication.instance != null) {
                    final var analytics = Analytics.getInstance();
                    final var application = BaseApplication.instance;
                    final String simpleName = throwable.getClass().getSimpleName();
                    // Telemetry is queued only when it is enabled for this application. The task
                    // receives the exception's simple class name and the throwable itself.
                    if (Analytics.isTelemetryEnabled(application)) {
                        final Context applicationContext = application.getApplicationContext();
                        Analytics.executor.execute(new TaskRunnable2(analytics, applicationContext, simpleName, throwable, 3));
                    }
                }
            } catch (Throwable ignored) {
            }
        } catch (Exception ignored) {
        } finally {
            // The crash is passed on once recorded. Without this, a crashed main thread left the
            // process alive with no looper: a frozen screen instead of a restart.
            if (previousHandler != null) {
                // The queued crash event gets up to two seconds to be stored and sent first.
                try {
                    // A timeout, interruption or rejection here is swallowed, so the previous
                    // handler is still called in every case.
                    Analytics.executor.submit(() -> { }).get(2, TimeUnit.SECONDS);
                } catch (Throwable ignored) {
                }
                previousHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
