/*
 * Tests the download engine's foreground service and its notifications under Robolectric, with a
 * local MockWebServer serving the media. setUp clears the engine singleton and the service's
 * static last-broadcast time, so no state from an earlier test carries over, and starts the server
 * before any test asks it for a URL. tearDown marks every job still active as cancelled before the
 * server shuts down. The first test takes the service start intent the engine sent, runs that
 * intent through a ServiceController, and then replays the notification's Cancel intent into the
 * same service.
 */
package downloads;

import static downloads.DownloadsTabSupport.startDownload;
import static downloads.DownloadsTabSupport.stored;
import static downloads.DownloadsTabSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.download2.DownloadJob;
import app.download2.DownloadManager;

import dataRepo.downloads.DownloadInfo;

import java.util.concurrent.TimeUnit;

import melnoTro.downloadSys.DownloadForegroundService;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The download service, its notifications and its "Cancel all" action. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private Context context;
    private ShadowNotificationManager notifications;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // A null singleton makes the next getInstance call give back an engine with empty
        // activeJobs and listeners.
        DownloadManager.instance = null;
        // Zeroing the static time means a notification posted by an earlier test cannot hold back
        // the first progress update here.
        DownloadForegroundService.sLastBroadcastTimestamp = 0L;
        context = RuntimeEnvironment.getApplication();
        notifications = shadowOf(context.getSystemService(NotificationManager.class));
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Throttled bodies can still be streaming when a test ends, so every job the engine still
        // holds is flagged cancelled first.
        for (DownloadJob job : DownloadManager.getInstance().activeJobs.values()) job.cancelled = true;
        server.shutdown();
    }

    @Test
    public void engineStartsTheServiceWhoseCancelAllStopsEveryDownload() {
        // Four bodies of 512 KiB, each sent at 4 KiB per 100 ms, take about 12.8 s apiece (128
        // chunks × 100 ms), so both downloads are still running when Cancel is pressed.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[512 * 1024]))
                    .throttleBody(4 * 1024, 100, TimeUnit.MILLISECONDS));
        }
        DownloadInfo first = startDownload(context, server, "first.mp4");
        DownloadInfo second = startDownload(context, server, "second.mp4");

        // The engine does not start the service itself in Robolectric; it only records the start
        // intent, which is read back here.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadForegroundService.class.getName(), start.getComponent().getClassName());
        assertEquals(DownloadForegroundService.ACTION_START_SERVICE, start.getAction());

        // The start id 1 is used for this first command, and the Cancel command later uses id 2 on
        // the same controller.
        ServiceController<DownloadForegroundService> controller =
                Robolectric.buildService(DownloadForegroundService.class, start).create().startCommand(0, 1);
        DownloadForegroundService service = controller.get();
        assertEquals(DownloadForegroundService.FOREGROUND_NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(DownloadForegroundService.PROGRESS_CHANNEL_ID, shown.getChannelId());
        // Both channels must exist once the service has been created, even though nothing has
        // finished yet.
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(DownloadForegroundService.PROGRESS_CHANNEL_ID));
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(DownloadForegroundService.COMPLETE_CHANNEL_ID));

        // Status 1 is the running state, the one the list shows as "Downloading".
        waitUntil("both downloads to run", () -> stored(first).downloadStatus == 1 && stored(second).downloadStatus == 1);
        // The progress notification replaces the foreground one under the same id.
        waitUntil("a progress notification", () -> notifications.getNotification(DownloadForegroundService.FOREGROUND_NOTIFICATION_ID) != null);

        // The action is read from the notification captured at start. Its PendingIntent is
        // unwrapped, and the saved intent is sent to the running service as a second start
        // command.
        Notification.Action cancel = shown.actions[0];
        assertEquals("Cancel", cancel.title.toString());
        Intent cancelAll = shadowOf(cancel.actionIntent).getSavedIntent();
        assertEquals(DownloadForegroundService.ACTION_CANCEL_ALL, cancelAll.getAction());
        controller.withIntent(cancelAll).startCommand(0, 2);

        // After Cancel all, no job is left in the engine. Each record is stored with status 3, the
        // failed state, and carries the message "Cancelled". The service leaves the foreground,
        // removes its notification and stops itself.
        assertTrue(DownloadManager.getInstance().activeJobs.isEmpty());
        assertEquals(3, stored(first).downloadStatus);
        assertEquals(3, stored(second).downloadStatus);
        assertEquals("Cancelled", stored(first).userAlertMessage);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void progressNotificationIsThrottledAndFollowsThePreferences() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // 40% with a speed text and no prior post in the window is posted in full, which gives the
        // "Downloading 40% • 1.0 MB/s" form.
        DownloadForegroundService.showProgressNotification(40, context, "clip.mp4", "1.0 MB/s", false);
        assertEquals("Downloading 40% • 1.0 MB/s", text(DownloadForegroundService.FOREGROUND_NOTIFICATION_ID));

        // Within 450 ms a middle step is dropped; the last step always shows.
        DownloadForegroundService.showProgressNotification(60, context, "clip.mp4", "1.0 MB/s", false);
        // 60% comes within the throttle window, so the text still reads 40%.
        assertEquals("Downloading 40% • 1.0 MB/s", text(DownloadForegroundService.FOREGROUND_NOTIFICATION_ID));
        DownloadForegroundService.showProgressNotification(99, context, "clip.mp4", "1.0 MB/s", false);
        assertEquals("Downloading 99% • 1.0 MB/s", text(DownloadForegroundService.FOREGROUND_NOTIFICATION_ID));

        // commit() writes synchronously, so the next call already reads the changed preference.
        context.getSharedPreferences("eva_downloader_settings", 0).edit().putBoolean("notif_live_speed", false).commit();
        // With live speed off, only the percentage is shown. A 0% update still posts right after
        // the 99% one.
        DownloadForegroundService.showProgressNotification(0, context, "clip.mp4", "1.0 MB/s", false);
        assertEquals("Downloading 0%", text(DownloadForegroundService.FOREGROUND_NOTIFICATION_ID));

        // The old notification is cleared first, so the null below proves that nothing new was
        // posted.
        manager.cancelAll();
        context.getSharedPreferences("eva_downloader_settings", 0).edit().putBoolean("notif_on_start", false).commit();
        DownloadForegroundService.showProgressNotification(0, context, "clip.mp4", "1.0 MB/s", false);
        assertNull(notifications.getNotification(DownloadForegroundService.FOREGROUND_NOTIFICATION_ID));
    }

    @Test
    public void finishedDownloadPostsTheCompletionNotificationUnlessSwitchedOff() {
        // One response is queued for each request of this single small download, 2 KiB each, so it
        // completes quickly.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[2048])));
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[2048])));
        DownloadInfo info = startDownload(context, server, "done.mp4");
        waitUntil("the completion notification", () -> completion() != null);
        // Status 4 is the completed state.
        assertEquals(4, stored(info).downloadStatus);
        Notification done = completion();
        assertEquals("Download Complete", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("done.mp4", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Clearing everything first lets a count of zero show that the switched-off call posted
        // nothing.
        context.getSystemService(NotificationManager.class).cancelAll();
        context.getSharedPreferences("eva_downloader_settings", 0).edit().putBoolean("notif_on_complete", false).commit();
        DownloadForegroundService.showDownloadCompleteNotification(context, "other.mp4");
        assertEquals(0, notifications.getAllNotifications().size());
    }

    /**
     * The first notification on the completion channel, or null. waitUntil polls it until the
     * engine posts one.
     */
    private Notification completion() {
        return notifications.getAllNotifications().stream()
                .filter(n -> DownloadForegroundService.COMPLETE_CHANNEL_ID.equals(n.getChannelId()))
                .findFirst().orElse(null);
    }

    /**
     * Fails right away when no notification has this id, and otherwise gives its body text.
     */
    private String text(int id) {
        Notification notification = notifications.getNotification(id);
        assertNotNull(notification);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
