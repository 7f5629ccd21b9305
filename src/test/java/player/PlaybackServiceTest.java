/*
 * Runs PlaybackService under Robolectric against a MockWebServer on 127.0.0.1. The server returns
 * watch pages for known video ids and WAV bytes for /media/ paths, and newpipe.youtube.base points
 * the extractor at it. Each test builds the service with a LOAD_AND_PLAY intent and uses waitFor
 * until the queue manager has replaced placeholders with resolved sources. It then sends action
 * intents to onStartCommand, either directly or by taking them out of the notification's buttons
 * with press. press and resolved both read the service field, so each test assigns it first. The
 * checks cover player state, repeat mode, the wake lock, the saved queue cache, a finished live
 * stream's segment manifest and recovery from a failed item.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.playback.PlaceholderSource;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import melnoTro.sysPlayer.model.RepeatMode;
import melnoTro.sysPlayer.queue.PlayQueue;
import melnoTro.sysPlayer.queue.PlayQueueItem;
import melnoTro.sysPlayer.service.PlaybackService;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.schabi.newpipe.extractor.NewPipe;

/**
 * The background playback service loads a queue of two items whose
 * streams the NewPipe stand-in reads from watch pages served on 127.0.0.1, and its notification's
 * buttons act on the player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {

    /**
     * Each id has eleven characters, the length of the v= value in the watch URLs; the CLOSE check
     * later relies on this by taking the last 11 characters of the saved URL.
     */
    private static final String[] IDS = {"aaaaaaaaaa1", "bbbbbbbbbb2"};
    /** A finished live stream, served in numbered segments. */
    private static final String POST_LIVE = "cccccccccc3";

    private MockWebServer server;
    private PlaybackService service;
    private NotificationManager notifications;

    @Before
    public void serve() throws Exception {
        // The WAV written by WatchVideoActivityTest's helper is read into memory once, and every
        // /media/ request returns those same bytes whatever the id or query.
        File wav = WatchVideoActivityTest.writeWav(File.createTempFile("tone", ".wav"), 60);
        byte[] media = Files.readAllBytes(wav.toPath());
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The finished live id is checked first. Its page sets isPostLiveDvr and adds
                // targetDurationSec 5 to the format. Its media URL carries the id as a query, so
                // the segment URLs checked later take the form live.mp4?id=...&sq=n.
                if (path.equals("/watch?v=" + POST_LIVE)) {
                    return watchPage(POST_LIVE, "\"title\":\"Past live\",\"lengthSeconds\":\"60\",\"isPostLiveDvr\":true",
                            server.url("/media/live.mp4?id=" + POST_LIVE).toString(), ",\"targetDurationSec\":5");
                }
                // Any path under /media/ gets the WAV body, segment requests for live.mp4
                // included.
                if (path.startsWith("/media/")) {
                    return new MockResponse().setHeader("Content-Type", "audio/wav").setBody(new Buffer().write(media));
                }
                for (String id : IDS) {
                    if (path.equals("/watch?v=" + id)) {
                        return watchPage(id, "\"title\":\"Song " + id + "\",\"lengthSeconds\":\"1\"",
                                server.url("/media/" + id + ".wav").toString(), "");
                    }
                }
                // Ids not served here, such as the first one in the failure test, get a 404, which
                // the service is expected to turn into a SourceFailure.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system choose a free port, and the base URL is built from the port
        // actually bound.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("newpipe.youtube.base", "http://127.0.0.1:" + server.getPort());
        // The app registers its OkHttp downloader with NewPipe on a background task at start.
        waitFor(() -> NewPipe.getDownloader() != null);
        notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A watch page whose player response has these videoDetails and one 360p format at url. */
    private static MockResponse watchPage(String id, String details, String url, String formatExtra) {
        // The mimeType value holds quotes inside a JSON string, so the Java literal writes \\\" to
        // put \" into the JSON. formatExtra is appended inside the format object, so it must be
        // empty or start with a comma.
        String player = "{\"playabilityStatus\":{\"status\":\"OK\"},"
                + "\"videoDetails\":{\"videoId\":\"" + id + "\"," + details + "},"
                + "\"streamingData\":{\"formats\":[{\"itag\":18,\"url\":\"" + url
                + "\",\"mimeType\":\"video/mp4; codecs=\\\"avc1.42001E, mp4a.40.2\\\"\",\"width\":640,\"height\":360,"
                + "\"qualityLabel\":\"360p\",\"bitrate\":500000" + formatExtra + "}]}}";
        return new MockResponse().setBody("<html><script>var ytInitialPlayerResponse = " + player + ";</script></html>");
    }

    @After
    public void stop() throws Exception {
        System.clearProperty("newpipe.youtube.base");
        server.shutdown();
    }

    /**
     * Polls up to 100 times, each round idling the main looper by 100 ms and sleeping 20 ms of
     * real time so that background threads can progress, which gives about 2 s of wall time
     * overall. Unlike the harness version, it fails the test with "timed out" instead of returning
     * a boolean.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The queue starts at index 0, and both URLs use ids the server answers, so both items can
     * resolve.
     */
    private static PlayQueue queue() {
        return new PlayQueue(0, Arrays.asList(
                new PlayQueueItem(0, "https://www.youtube.com/watch?v=" + IDS[0], "Song one", "Uploader", null),
                new PlayQueueItem(0, "https://www.youtube.com/watch?v=" + IDS[1], "Song two", "Uploader", null)));
    }

    /**
     * The action and extra keys are plain strings that must match what PlaybackService reads from
     * the intent.
     */
    private static Intent loadAndPlay(PlayQueue queue) {
        return new Intent(RuntimeEnvironment.getApplication(), PlaybackService.class)
                .setAction("melnoTro.player.action.LOAD_AND_PLAY")
                .putExtra("melnoTro.player.extra.PLAY_QUEUE", queue)
                .putExtra("melnoTro.player.extra.AUDIO_ONLY", false);
    }

    /** Presses the notification button with this action: delivers the intent its PendingIntent holds. */
    private void press(String action) {
        // The notification is looked up under id 1001; if it is missing, the test fails with a
        // message rather than a NullPointerException in the loop.
        Notification notification = shadowOf(notifications).getNotification(1001);
        assertNotNull("no notification", notification);
        for (Notification.Action a : notification.actions) {
            // getSavedIntent gives the intent wrapped in the action's PendingIntent, which is then
            // delivered straight to onStartCommand rather than through the system.
            Intent sent = shadowOf(a.actionIntent).getSavedIntent();
            if (action.equals(sent.getAction())) {
                service.onStartCommand(sent, 0, 2);
                // The 300 ms idle lets the player and notification work that the command posts run
                // before the caller asserts.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return;
            }
        }
        throw new AssertionError("no notification button for " + action);
    }

    /**
     * A slot counts as resolved once it holds any source other than a placeholder, including a
     * failure; an empty slot or a PlaceholderSource means loading is still pending.
     */
    private boolean resolved(int index) {
        Object source = service.queueManager.playlist.getItemAt(index);
        return source != null && !(source instanceof PlaceholderSource);
    }

    @Test
    public void queueLoadsAndTheNotificationButtonsDriveThePlayer() throws Exception {
        // create() then startCommand(0, 1) delivers the LOAD_AND_PLAY intent with start id 1;
        // later commands use higher ids.
        ServiceController<PlaybackService> controller =
                Robolectric.buildService(PlaybackService.class, loadAndPlay(queue())).create().startCommand(0, 1);
        service = controller.get();

        // Both items are resolved through the NewPipe stand-in into sources of the served media.
        waitFor(() -> resolved(0));
        // STATE_READY requires the first source's media to be fetched, so by the request-count
        // check more than one request has reached the server.
        waitFor(() -> service.player.player.getPlaybackState() == Player.STATE_READY);
        assertNull(service.player.player.getPlayerError());
        assertEquals(2, service.player.player.getMediaItemCount());
        assertTrue(server.getRequestCount() >= 2);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        Notification notification = shadowOf(notifications).getNotification(1001);
        // Five actions are expected; press finds each button by its action string, so their order
        // does not matter.
        assertEquals(5, notification.actions.length);

        press("melnoTro.player.action.NEXT");
        // After NEXT, the second slot may still hold a placeholder, so the test waits for it
        // before comparing the queue index with the player's item index.
        waitFor(() -> resolved(1));
        assertEquals(1, service.player.playQueue.getIndex());
        assertEquals(1, service.player.player.getCurrentMediaItemIndex());
        press("melnoTro.player.action.PREVIOUS");
        assertEquals(0, service.player.playQueue.getIndex());
        assertEquals(0, service.player.player.getCurrentMediaItemIndex());

        // Repeat moves from its starting mode to ONE and then ALL; the first press is checked on
        // both the service's RepeatMode and the player, the second on the player alone.
        press("melnoTro.player.action.CYCLE_REPEAT");
        assertEquals(RepeatMode.ONE, service.player.repeatMode);
        assertEquals(Player.REPEAT_MODE_ONE, service.player.player.getRepeatMode());
        press("melnoTro.player.action.CYCLE_REPEAT");
        assertEquals(Player.REPEAT_MODE_ALL, service.player.player.getRepeatMode());

        // PLAY_PAUSE toggles whatever the current state is, so the result is compared with the
        // value read just before.
        boolean before = service.player.player.getPlayWhenReady();
        press("melnoTro.player.action.PLAY_PAUSE");
        assertEquals(!before, service.player.player.getPlayWhenReady());
        // PAUSE and PLAY are sent directly rather than through the notification. After the pause
        // the wake lock must not be held, and a wake lock that was never created also passes;
        // after play it must be held.
        service.onStartCommand(new Intent("melnoTro.player.action.PAUSE"), 0, 3);
        assertFalse(service.player.player.getPlayWhenReady());
        assertFalse(service.wakeLockManager.wakeLock != null && service.wakeLockManager.wakeLock.isHeld());
        service.onStartCommand(new Intent("melnoTro.player.action.PLAY"), 0, 4);
        assertTrue(service.player.player.getPlayWhenReady());
        assertTrue(service.wakeLockManager.wakeLock.isHeld());

        // CLOSE is expected to write the queue by Java serialization to play_queue_cache.dat in
        // the cache dir, stop the service, cancel the notification and leave the player idle.
        press("melnoTro.player.action.CLOSE");
        File cache = new File(service.getCacheDir(), "play_queue_cache.dat");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache))) {
            PlayQueue saved = (PlayQueue) in.readObject();
            assertEquals(2, saved.size());
            // The last 11 characters of the saved URL are the video id, so the second item must
            // still carry the second id after the write and read back.
            assertEquals(IDS[1], saved.getItem(1).getUrl().substring(saved.getItem(1).getUrl().length() - 11));
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(1001));
        assertEquals(Player.STATE_IDLE, service.player.player.getPlaybackState());
        controller.destroy();
    }

    @Test
    public void stopThenLoadAgainPlaysTheNewQueue() throws Exception {
        ServiceController<PlaybackService> controller =
                Robolectric.buildService(PlaybackService.class, loadAndPlay(queue())).create().startCommand(0, 1);
        service = controller.get();
        waitFor(() -> resolved(0));

        // Unlike CLOSE, STOP leaves the service in use: it drops foreground and the notification
        // and idles the player, and the same service object then takes the next queue.
        service.onStartCommand(new Intent("melnoTro.player.action.STOP"), 0, 2);
        assertNull(shadowOf(notifications).getNotification(1001));
        assertFalse(service.foreground);
        assertEquals(Player.STATE_IDLE, service.player.player.getPlaybackState());

        // The notifier is still able to draw, and the service takes a new queue.
        service.onStartCommand(loadAndPlay(queue()), 0, 3);
        waitFor(() -> resolved(0));
        waitFor(() -> service.player.player.getPlaybackState() == Player.STATE_READY);
        // The notification and the foreground state must come back once the new queue is ready.
        assertNotNull(shadowOf(notifications).getNotification(1001));
        assertTrue(service.foreground);
        controller.destroy();
    }

    @Test
    public void finishedLiveStreamPlaysFromItsSegmentManifest() throws Exception {
        // A single-item queue for the POST_LIVE id, whose page is the only one here that sets
        // isPostLiveDvr.
        PlayQueue queue = new PlayQueue(0, Arrays.asList(
                new PlayQueueItem(0, "https://www.youtube.com/watch?v=" + POST_LIVE, "Past live", "Uploader", null)));
        ServiceController<PlaybackService> controller =
                Robolectric.buildService(PlaybackService.class, loadAndPlay(queue)).create().startCommand(0, 1);
        service = controller.get();
        waitFor(() -> resolved(0));
        // The player has the manifest the stand-in wrote: 60 s in 5 s segments, each its own request.
        waitFor(() -> service.player.player.getCurrentManifest() instanceof DashManifest);
        // The one served format sits in the first adaptation set of the first period, as its first
        // representation.
        Representation format = ((DashManifest) service.player.player.getCurrentManifest())
                .getPeriod(0).adaptationSets.get(0).representations.get(0);
        // 60 s in 5 s segments gives 12; getSegmentCount takes the period duration in
        // microseconds, hence 60_000_000.
        assertEquals(12, format.getIndex().getSegmentCount(60_000_000L));
        // Resolving segment 3 against the base URL gives the media URL with &sq=3 appended, so
        // each segment is its own request to the server.
        assertEquals(server.url("/media/live.mp4?id=" + POST_LIVE + "&sq=3").toString(),
                format.getIndex().getSegmentUrl(3).resolveUriString(format.baseUrls.get(0).url));
        controller.destroy();
    }

    @Test
    public void unreachableStreamBecomesAFailureAndNextStillWorks() throws Exception {
        // The first id is not served, so its watch page request gets a 404; the second item is a
        // normal served id.
        PlayQueue queue = new PlayQueue(0, Arrays.asList(
                new PlayQueueItem(0, "https://www.youtube.com/watch?v=zzzzzzzzzz9", "Missing", "Uploader", null),
                new PlayQueueItem(0, "https://www.youtube.com/watch?v=" + IDS[1], "Song two", "Uploader", null)));
        ServiceController<PlaybackService> controller =
                Robolectric.buildService(PlaybackService.class, loadAndPlay(queue)).create().startCommand(0, 1);
        service = controller.get();
        // resolved(0) also accepts a failure, so this waits until the first item has either failed
        // or loaded.
        waitFor(() -> resolved(0));
        Object failed = service.queueManager.playlist.getItemAt(0);
        assertTrue(String.valueOf(failed), failed instanceof app.playback.SourceFailure);

        // NEXT must still reach the second item and make the player ready, even though the first
        // item never produced a playable source.
        service.onStartCommand(new Intent("melnoTro.player.action.NEXT"), 0, 2);
        waitFor(() -> resolved(1) && service.player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(1, service.player.player.getCurrentMediaItemIndex());
        controller.destroy();
    }
}
