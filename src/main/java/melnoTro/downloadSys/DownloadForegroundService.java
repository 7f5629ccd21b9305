/*
 * Runs downloads in an Android foreground service and owns their notifications. onCreate ensures
 * two notification channels exist and promotes the service to the foreground with a placeholder
 * progress notification. Later intents either repost that notification with new progress or cancel
 * every active DownloadManager job and stop the service. Static helpers start or stop the service,
 * post throttled progress under the same id, and post separate completion alerts, all through
 * ensureNotificationChannels first.
 */
package melnoTro.downloadSys;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.nextgen.R;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import app.download2.DownloadJob;
import app.download2.DownloadManager;

import userInterface.mainScreen.MainActivity;

import app.downloader.DownloaderUtils;

public class DownloadForegroundService extends Service {

    /**
     * Progress uses a low-importance channel and completions a default-importance one, so only
     * completions can make sound by default.
     */
    public static final String PROGRESS_CHANNEL_ID = "eva_downloader_foreground_channel";
    public static final String COMPLETE_CHANNEL_ID = "eva_downloader_complete_channel";

    /**
     * Reused for every progress update, so each notify replaces the foreground notification
     * instead of stacking new ones. Completion ids start at 9920, so they never collide with it.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 9911;
    public static final String ACTION_START_SERVICE = "com.nextgen.action.START_DOWNLOAD_SERVICE";
    public static final String ACTION_CANCEL_ALL = "com.nextgen.action.CANCEL_ALL_DOWNLOADS";
    public static final String ACTION_UPDATE_PROGRESS = "com.nextgen.action.UPDATE_DOWNLOAD_PROGRESS";

    public static final String EXTRA_PROGRESS = "extra_progress";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SUBTEXT = "extra_subtext";
    public static final String EXTRA_IS_MUXING = "extra_is_muxing";

    /**
     * Time in ms of the last progress post by showProgressNotification. It is static and volatile,
     * so the throttle is global across downloads and a write from one thread is seen by others.
     */
    public static volatile long sLastBroadcastTimestamp;

    @Override
    public final void onCreate() {
        super.onCreate();
        android.app.NotificationManager nm = getSystemService(android.app.NotificationManager.class);
        if (nm != null) {
            ensureNotificationChannels(nm);
        }
        Notification initialNotif = buildNotification(0, this, "EvA Downloader Manager", "Preparing high-speed download...", false);
        // A service launched with startForegroundService must call startForeground soon after, so
        // it is done in onCreate before any intent is handled.
        startForeground(FOREGROUND_NOTIFICATION_ID, initialNotif, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CANCEL_ALL.equals(intent.getAction())) {
            DownloadManager mgr = DownloadManager.getInstance();
            // Keys are copied first because the loop removes entries from activeJobs while walking
            // them.
            java.util.List<Long> itemIds = new java.util.ArrayList<>(mgr.activeJobs.keySet());
            for (Long itemId : itemIds) {
                DownloadInfo info = DownloadsInfoRepo.getById(itemId);
                if (info != null) {
                    mgr.cancelDownload(this, info);
                } else {
                    // With no stored DownloadInfo, cancelDownload cannot be used, so the job is
                    // torn down by hand: it is removed from the map, flagged cancelled, its
                    // YoutubeDL process is destroyed by tag, and its worker is interrupted. Errors
                    // while destroying are ignored, so the loop goes on.
                    DownloadJob job = mgr.activeJobs.remove(itemId);
                    if (job != null) {
                        job.cancelled = true;
                        try { com.yausername.youtubedl_android.YoutubeDL.getInstance().destroyProcessById(job.tag); } catch (Throwable ignored) {}
                        if (job.worker != null) job.worker.interrupt();
                    }
                }
            }
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            // NOT_STICKY keeps the system from recreating the service after this deliberate stop.
            return START_NOT_STICKY;
        }
        if (intent != null && ACTION_UPDATE_PROGRESS.equals(intent.getAction())) {
            String title = intent.getStringExtra(EXTRA_TITLE);
            int progress = intent.getIntExtra(EXTRA_PROGRESS, 0);
            String subtext = intent.getStringExtra(EXTRA_SUBTEXT);
            boolean isMuxing = intent.getBooleanExtra(EXTRA_IS_MUXING, false);
            android.app.NotificationManager nm = getSystemService(android.app.NotificationManager.class);
            if (nm != null) {
                nm.notify(FOREGROUND_NOTIFICATION_ID, buildNotification(progress, this, title, subtext, isMuxing));
            }
        }
        // Any other intent, including ACTION_START_SERVICE or a null intent from a system restart,
        // just keeps the service running; STICKY asks the system to recreate it if killed.
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each channel is created only if missing, so calling this before every notify is cheap and
     * never recreates an existing channel.
     */
    public static void ensureNotificationChannels(android.app.NotificationManager nm) {
        NotificationChannel progressChannel = nm.getNotificationChannel(PROGRESS_CHANNEL_ID);
        if (progressChannel == null) {
            progressChannel = new NotificationChannel(
                    PROGRESS_CHANNEL_ID,
                    "Active Downloads",
                    android.app.NotificationManager.IMPORTANCE_LOW
            );
            progressChannel.setDescription("Live download progress, speed, and cancel controls");
            nm.createNotificationChannel(progressChannel);
        }

        NotificationChannel completeChannel = nm.getNotificationChannel(COMPLETE_CHANNEL_ID);
        if (completeChannel == null) {
            completeChannel = new NotificationChannel(
                    COMPLETE_CHANNEL_ID,
                    "Completed Downloads",
                    android.app.NotificationManager.IMPORTANCE_DEFAULT
            );
            completeChannel.setDescription("Alerts when downloads finish");
            nm.createNotificationChannel(completeChannel);
        }
    }

    public static Notification buildNotification(
            int progress,
            Context context,
            String title,
            String subtext,
            boolean indeterminate
    ) {
        Intent openApp = new Intent(context, MainActivity.class);
        // Request codes 0 here and 99 for cancel keep the two PendingIntents distinct.
        // FLAG_UPDATE_CURRENT refreshes an existing one rather than making another.
        PendingIntent contentPi = PendingIntent.getActivity(
                context,
                0,
                openApp,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        Intent cancelIntent = new Intent(context, DownloadForegroundService.class);
        // Tapping Cancel delivers ACTION_CANCEL_ALL to onStartCommand, which stops every job, not
        // only the one shown.
        cancelIntent.setAction(ACTION_CANCEL_ALL);
        PendingIntent cancelPi = PendingIntent.getService(
                context,
                99,
                cancelIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Clamps to 0..100, so 130 becomes 100 and -4 becomes 0. A clamped 0 also makes the bar
        // indeterminate.
        int safeProgress = Math.max(0, Math.min(100, progress));
        boolean showIndeterminate = indeterminate || safeProgress == 0;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PROGRESS_CHANNEL_ID);
        // small icon, title, text and tap action
        builder.setSmallIcon(R.drawable.ic_download_progress);
        builder.setContentTitle(title == null || title.isEmpty() ? "EvA Downloader Manager" : title);
        builder.setContentText(subtext == null || subtext.isEmpty() ? "Downloading..." : subtext);
        builder.setContentIntent(contentPi);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(true);
        // progress bar: max, current value, indeterminate
        builder.setProgress(100, safeProgress, showIndeterminate);
        builder.addAction(new NotificationCompat.Action(R.drawable.ic_cancel_circle, "Cancel", cancelPi));
        // low priority
        builder.setPriority(NotificationCompat.PRIORITY_LOW);

        return builder.build();
    }

    public static void startDownloadService(Context context) {
        if (context == null) return;
        try {
            Intent intent = new Intent(context, DownloadForegroundService.class);
            intent.setAction(ACTION_START_SERVICE);
            // Any exception, such as the platform refusing to start a foreground service, is
            // swallowed, so callers never fail here.
            context.startForegroundService(intent);
        } catch (Throwable ignored) {
        }
    }

    public static void stopDownloadService(Context context) {
        if (context == null) return;
        try {
            Intent intent = new Intent(context, DownloadForegroundService.class);
            context.stopService(intent);
        } catch (Throwable ignored) {
        }
    }

    public static void showDownloadCompleteNotification(Context context, String detail) {
        if (context == null) return;
        android.content.SharedPreferences prefs = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
        // The completion alert stays on unless notif_on_complete was turned off; the same settings
        // file holds the vibrate and live-speed switches.
        if (!prefs.getBoolean("notif_on_complete", true)) return;
        try {
            android.app.NotificationManager nm = context.getSystemService(android.app.NotificationManager.class);
            if (nm == null) return;

            ensureNotificationChannels(nm);

            Intent openApp = new Intent(context, MainActivity.class);
            PendingIntent contentPi = PendingIntent.getActivity(
                    context,
                    1,
                    openApp,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, COMPLETE_CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_download);
            builder.setContentTitle("Download Complete");
            builder.setContentText(detail != null && !detail.isEmpty() ?
                    detail : "Saved to Downloads/EvADownloader");
            builder.setContentIntent(contentPi);
            builder.setAutoCancel(true);
            // default priority
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

            if (prefs.getBoolean("notif_vibrate_on_complete", true)) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            // Ids span 9920..10419 and come from the clock: a time ending in 234 ms gives 234 +
            // 9920 = 10154. Several completions can show at once, but two posted a multiple of 500
            // ms apart share an id, and the later one replaces the earlier.
            int notifId = (int) (System.currentTimeMillis() % 500L) + 9920;
            nm.notify(notifId, builder.build());
        } catch (Throwable ignored) {
        }
    }

    public static void showProgressNotification(
            int progress,
            Context context,
            String title,
            String subtext,
            boolean isMuxing
    ) {
        if (context == null) return;

        if (!DownloaderUtils.isStartNotificationEnabled(context)) return;

        long now = System.currentTimeMillis();
        // Final states are muxing, progress at or below 0, or progress at or above 99; these
        // always post and are never dropped by the throttle.
        boolean isFinal = isMuxing || (progress <= 0 || progress >= 99);

        // Other updates within 450 ms of the last post are dropped. After a post at t=1000, a 50%
        // update at t=1300 is skipped and one at t=1500 is shown. The timestamp is set before
        // posting, so a failed notify still counts.
        if (!isFinal && (now - sLastBroadcastTimestamp < 450)) return;
        sLastBroadcastTimestamp = now;

        String defaultTitle = (title == null || title.trim().isEmpty())
                ? "EvA Downloader Manager"
                : title.trim();

        String displayText;
        // Muxing ignores subtext and progress in the text, and passes true as the indeterminate
        // flag to buildNotification.
        if (isMuxing) {
            displayText = "Merging Audio & Video...";
        } else {
            boolean showLiveSpeed = context.getSharedPreferences("eva_downloader_settings",
                    Context.MODE_PRIVATE).getBoolean("notif_live_speed", true);
            if (!showLiveSpeed) {
                displayText = "Downloading " + Math.max(0, Math.min(100, progress)) + "%";
            } else {
                String cleanSubtext = (subtext == null || subtext.trim().isEmpty())
                        ? "Downloading"
                        : subtext.trim();
                // Progress 42 with subtext "x" gives "Downloading 42% • x"; with live speed off,
                // the text is just "Downloading 42%".
                displayText = "Downloading " + Math.max(0, Math.min(100, progress)) + "% • " + cleanSubtext;
            }
        }

        try {
            android.app.NotificationManager nm = context.getSystemService(android.app.NotificationManager.class);
            if (nm != null) {
                ensureNotificationChannels(nm);
                Notification notif = buildNotification(progress, context, defaultTitle, displayText, isMuxing);
                nm.notify(FOREGROUND_NOTIFICATION_ID, notif);
            }
        } catch (Throwable ignored) {
        }
    }
}
