package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import ads.switchboard.AdSwitchboard;
import app.download2.DownloadManager;
import app.download2.DownloadJob;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.ServedBackend;

import userInterface.mainScreen.MainActivity;

/**
 * A playlist link handed to the main screen lists the playlist's entries (read by
 * the NewPipe stand-in from a playlist page made for the test on 127.0.0.1); two picked entries go
 * through the batch format list and the gate to one download record each.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistDownloadTest {

    /**
     * Must match both the link in the intent and the only path the mock answers.
     */
    private static final String LIST = "PLt6playlist0001";

    private ServedBackend backend;
    private MockWebServer youtube;
    /**
     * Paths requested from the mock, checked to prove the playlist page was really fetched from
     * it.
     */
    private final Set<String> asked = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        // Fresh singletons so no jobs or ad state carry over from earlier tests in the same JVM.
        DownloadManager.instance = null;
        AdSwitchboard.instance = null;
        backend = new ServedBackend().serve("/downloader/api/config",
                "{\"package_name\": \"com.nextgen\", \"master_ads_enabled\": false}");

        youtube = new MockWebServer();
        youtube.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is recorded before routing, including those answered with 404.
                asked.add(request.getPath());
                // getPath includes the query string, so the whole /playlist?list=... text must
                // match exactly.
                if (("/playlist?list=" + LIST).equals(request.getPath())) {
                    return new MockResponse().setHeader("Content-Type", "text/html").setBody(playlistPage());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        youtube.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Set before the activity is built, since the test expects the playlist page to be
        // requested from this base.
        System.setProperty("newpipe.youtube.base", "http://127.0.0.1:" + youtube.getPort());
    }

    @After
    public void tearDown() throws Exception {
        if (DownloadManager.instance != null) {
            for (DownloadJob job : DownloadManager.instance.activeJobs.values()) job.cancelled = true;
        }
        youtube.shutdown();
        backend.close();
        // Clearing it keeps later tests in the JVM from using a server that has stopped.
        System.clearProperty("newpipe.youtube.base");
    }

    /**
     * Builds one playlistVideoRenderer with videoId, a one-run title, a one-run owner byline,
     * lengthSeconds as a string and a 90 px thumbnail; values are inserted without JSON escaping,
     * so they must not contain quotes or backslashes.
     */
    private static String entry(String id, String title, String owner, String length) {
        return "{\"playlistVideoRenderer\":{\"videoId\":\"" + id + "\",\"title\":{\"runs\":[{\"text\":\"" + title
                + "\"}]},\"shortBylineText\":{\"runs\":[{\"text\":\"" + owner + "\"}]},\"lengthSeconds\":\"" + length
                + "\",\"thumbnail\":{\"thumbnails\":[{\"url\":\"https://i.ytimg.com/vi/" + id + "/default.jpg\",\"height\":90}]}}}";
    }

    /**
     * Wraps three entries in ytInitialData under contents.playlistVideoListRenderer.contents
     * inside a script tag.
     */
    private static String playlistPage() {
        return "<html><head><script>var ytInitialData = {\"contents\":{\"playlistVideoListRenderer\":{\"contents\":["
                + entry("aaaaaaaaaa1", "First clip", "Chan One", "125") + ","
                + entry("bbbbbbbbbb2", "Second clip", "Chan Two", "3725") + ","
                + entry("cccccccccc3", "Third clip", "Chan Three", "61")
                + "]}}};</script></head><body></body></html>";
    }

    @Test
    public void playlistLinkListsEntriesAndQueuesThePickedOnes() throws Exception {
        // target_download_url is the extra the activity is started with; its list id is the one
        // the mock serves.
        Intent start = new Intent().putExtra("target_download_url", "https://www.youtube.com/playlist?list=" + LIST);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        // Waits until an AlertDialog whose list has all three rows is showing.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && ((AlertDialog) d).getListView() != null
                    && ((AlertDialog) d).getListView().getCount() == 3;
        }, 20);
        assertTrue(asked.contains("/playlist?list=" + LIST));

        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = list.getListView();
        // 125 s shows as 2:05, 3725 s as 1:02:05 (1 h 2 min 5 s) and 61 s as 1:01; only the entry
        // over an hour shows hours.
        assertEquals("First clip\n(Chan One • 2:05)", rows.getItemAtPosition(0).toString());
        assertEquals("Second clip\n(Chan Two • 1:02:05)", rows.getItemAtPosition(1).toString());
        assertEquals("Third clip\n(Chan Three • 1:01)", rows.getItemAtPosition(2).toString());

        // The first entry is preselected; the user adds the third.
        shadowOf(rows).performItemClick(2);
        idle(100);
        // The positive button confirms the checked rows and opens the batch format list.
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);

        AlertDialog formats = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(formats != list && formats.isShowing());
        // The label of row 4 is later expected on each record as ytdlpExecutionCommand.
        assertEquals("Classic MP3 (128 kbps)", formats.getListView().getItemAtPosition(4).toString());
        shadowOf(formats.getListView()).performItemClick(4);
        idle(300);

        // Exactly two records: one per checked entry and none for the second, unchecked one.
        waitUntil(() -> DownloadsInfoRepo.getAllDownloads().size() == 2, 10);
        Set<String> pages = new HashSet<>();
        for (DownloadInfo r : DownloadsInfoRepo.getAllDownloads()) {
            pages.add(r.fileSiteReferrer);
            assertEquals("Classic MP3 (128 kbps)", r.ytdlpExecutionCommand);
            assertTrue(r.fileName, r.fileName.endsWith(".mp3"));
        }
        // Each referrer is a watch URL built from the entry's videoId, showing the first and third
        // entries were queued.
        assertEquals(Set.of("https://www.youtube.com/watch?v=aaaaaaaaaa1", "https://www.youtube.com/watch?v=cccccccccc3"), pages);
    }

    /**
     * Polls every 50 ms, idling the main looper between checks, and fails after the given seconds
     * of real time.
     */
    private static void waitUntil(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + seconds + " s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Runs main-looper work due within the given time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
