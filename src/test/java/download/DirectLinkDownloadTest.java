/*
 * End-to-end tests of the direct-link download path on Robolectric. Each test starts MainActivity
 * against a served config and a MediaServer on the loopback address, types a link on Home, presses
 * through the format picker and then polls DownloadsInfoRepo until a record reaches the expected
 * status. The download runs while the test thread sleeps, and its results reach the UI through the
 * main looper, which Robolectric advances only when idled, so every wait does both. Row buttons on
 * the Downloads tab drive pause, resume and cancel, and RewardAdGate's completed count is checked
 * after each outcome.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ads.switchboard.AdSwitchboard;
import app.download2.DownloadManager;
import app.download2.RewardAdGate;
import app.downloads.DownloadsFragment;

import com.nextgen.R;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.ServedBackend;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.mainScreen.MainActivity;

/**
 * A direct media link typed on Home goes through the format picker and the
 * reward gate into the download engine, which fetches it from a media host on 127.0.0.1 into a
 * finished file with its DownloadInfo record; pause, resume and cancel from the Downloads tab; a
 * link the engine cannot fetch ends as a failed record.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectLinkDownloadTest {

    /**
     * Serves the app's ad config at /downloader/api/config; a test may replace the reply, but only
     * before startMain waits for it to be cached.
     */
    private ServedBackend backend;
    /**
     * Serves the media bytes; serveLargeFile swaps in a new server, so this field is reassigned
     * during a test.
     */
    private MediaServer media;

    @Before
    public void setUp() throws Exception {
        // Engine and switchboard are process singletons; each test starts them afresh as a new
        // process would.
        DownloadManager.instance = null;
        AdSwitchboard.instance = null;
        RewardAdGate.pendingRewardCallback = null;
        RewardAdGate.pendingDismissCallback = null;
        backend = new ServedBackend();
        // With ads off and a free quota of 3, each download in these tests starts without an ad;
        // the gate test serves its own config over this one.
        serveConfig("{\"package_name\": \"com.nextgen\", \"master_ads_enabled\": false, \"free_downloads_before_ad\": 3}");
        // 600 KiB, 614,400 bytes, from a fixed seed, so every run serves the same bytes and the
        // finished file can be compared byte for byte.
        byte[] body = new byte[600 * 1024];
        new Random(6).nextBytes(body);
        media = new MediaServer(body);
    }

    @After
    public void tearDown() throws Exception {
        if (DownloadManager.instance != null) {
            // Flags every job still held in the engine's map as cancelled before the media server
            // and backend are closed.
            for (app.download2.DownloadJob job : DownloadManager.instance.activeJobs.values()) job.cancelled = true;
        }
        media.close();
        backend.close();
    }

    private void serveConfig(String json) throws Exception {
        backend.serve("/downloader/api/config", json);
    }

    @Test
    public void directLinkTypedOnHomeEndsAsFinishedFileWithItsRecord() throws Exception {
        MainActivity activity = startMain();
        String link = media.url("/clip.mp4");

        Dialog picker = typeOnHome(activity, link);
        // Picks 480p explicitly; the other tests press download with whichever format the picker
        // has selected by default.
        picker.findViewById(R.id.rbFormatMp4_480).performClick();
        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        // With ads off the button starts the download straight away, and the app switches to the
        // Downloads tab, which the assertions below check.
        idle(200);

        assertFalse("the picker closes on download", picker.isShowing());
        assertEquals("⚡ Download started: 480p Standard (MP4)", ShadowToast.getTextOfLatestToast());
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue("the Downloads tab shows the record", shown instanceof DownloadsFragment);

        // Status 4 is the state the finished record reaches, with isComplete set; 20 s of polling
        // covers the whole 614,400-byte transfer.
        DownloadInfo done = waitForRecord(r -> r.downloadStatus == 4, 20);
        // The record keeps the typed link as referrer and the picker's format label in
        // ytdlpExecutionCommand.
        assertEquals(link, done.fileSiteReferrer);
        assertEquals("480p Standard (MP4)", done.ytdlpExecutionCommand);
        assertEquals("clip.mp4", done.fileName);
        assertTrue(done.isComplete);
        assertEquals(media.body.length, done.fileSize);
        assertEquals("100%", done.progressPercentageInFormat);
        File file = new File(done.finalFilePath);
        assertArrayEquals(media.body, Files.readAllBytes(file.toPath()));
        // The transfer is written through clip.mp4.part next to the final file; once the download
        // has finished, only the final file may remain.
        assertFalse("no partial file is left", new File(file.getParentFile(), "clip.mp4.part").exists());
        // The list is read only after idling, so pending UI updates from the finished download are
        // applied first.
        idle(500);
        assertTrue("the Downloads list shows the finished file", screenText(activity).contains("clip.mp4"));
        // One finished download counts once towards the free quota of the reward gate.
        assertEquals(1, RewardAdGate.getCompletedSinceAd(activity));
    }

    @Test
    public void gateLetsTheFreeQuotaThroughThenOpensTheAd() throws Exception {
        // A quota of 2 with ads on: the first two downloads must pass the gate and the third must
        // open the fullscreen ad; it is served before startMain so the switchboard caches this
        // config.
        serveConfig("{\"package_name\": \"com.nextgen\", \"master_ads_enabled\": true, \"fullscreen_enabled\": true, \"free_downloads_before_ad\": 2}");
        MainActivity activity = startMain();
        String link = media.url("/clip.mp4");

        // Waiting on the stored record alone could read the gate count one short, so each round
        // waits for both the record and the count.
        for (int n = 1; n <= 2; n++) {
            Dialog picker = typeOnHome(activity, link);
            picker.findViewById(R.id.btnWatchAdToDownload).performClick();
            idle(200);
            final int count = n;
            // The engine stores the finished record first and counts it for the gate after.
            waitUntil(() -> DownloadsInfoRepo.getCompletedDownloads().size() == count
                    && RewardAdGate.getCompletedSinceAd(activity) >= count, 20);
            idle(200);
            assertEquals(n, RewardAdGate.getCompletedSinceAd(activity));
        }
        // startMain drained earlier start intents, so any intent here would have come from the two
        // free downloads.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Dialog picker = typeOnHome(activity, link);
        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        idle(200);
        // Once the quota is used up, the gate starts FullscreenPartnerAdActivity in rewarded_gate
        // mode, leaves its pending reward callback set and saves no third record.
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the quota is used up: the ad opens", ad);
        assertEquals(FullscreenPartnerAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("rewarded_gate", ad.getStringExtra("extra_ad_mode"));
        assertNotNull(RewardAdGate.pendingRewardCallback);
        assertEquals("no third download before the ad", 2, DownloadsInfoRepo.getAllDownloads().size());
    }

    @Test
    public void pauseResumeAndCancelFromTheDownloadsTab() throws Exception {
        // A nonzero bytesPerTick is set while the test has to catch the download partway; it is
        // set to 0 before the resume so the rest can complete.
        media.bytesPerTick = 16 * 1024;
        MainActivity activity = startMain();
        String link = media.url("/clip.mp4");

        // Pauses once more than 64 KiB, 65,536 bytes, have arrived; the returned record is paused
        // and has already left the engine's active jobs.
        DownloadInfo paused = startThenPause(activity, link, 64 * 1024);
        File part = new File(paused.ytdlpTempOutputPath);
        // ytdlpTempOutputPath names the partial file the resume must continue from; its length
        // must lie strictly between zero and the full body.
        assertTrue("the partial file is kept", part.isFile());
        long kept = part.length();
        assertTrue(kept > 0 && kept < media.body.length);
        idle(600);

        media.bytesPerTick = 0;
        // While paused, the row's button reads Resume; matching on the text picks the button in
        // the right state, since the id is the same for Pause and Resume.
        rowButton(activity, R.id.btnPauseResumeFile, "Resume").performClick();
        DownloadInfo done = waitForRecord(r -> r.downloadStatus == 4, 20);
        assertArrayEquals(media.body, Files.readAllBytes(new File(done.finalFilePath).toPath()));
        // The regex accepts only an open range from a nonzero start, such as bytes=65537-, so a
        // resume that fetched again from byte 0 would fail here.
        assertTrue("the resume asks only for the missing bytes: " + media.ranges,
                media.ranges.stream().anyMatch(r -> r.matches("bytes=[1-9]\\d*-")));
        // The resumed download counts once in total, not once for each stretch before and after
        // the pause.
        assertEquals(1, RewardAdGate.getCompletedSinceAd(activity));

        // A second download, cancelled while it runs: the record stays as cancelled, its partial
        // file is gone.
        media.bytesPerTick = 16 * 1024;
        Dialog picker = typeOnHome(activity, link);
        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        // Waits until the second download has status 1 and has received bytes, so the cancel below
        // lands while it is running.
        waitUntil(() -> DownloadsInfoRepo.getAllDownloads().stream().anyMatch(r -> r.downloadStatus == 1 && r.downloadedByte > 0), 20);
        idle(600);
        // A null text takes the first visible btnCancelFile found in the list, whatever its label
        // says.
        rowButton(activity, R.id.btnCancelFile, null).performClick();
        DownloadInfo cancelled = waitForRecord(r -> r.downloadStatus == 3, 10);
        assertEquals("Cancelled", cancelled.userAlertMessage);
        // A long idle gives the cancel's cleanup time to run before the disk is checked for the
        // partial file.
        idle(1500);
        // The path is built from the download directory and the record's file name, where the
        // partial file of this download would sit.
        assertFalse(new File(DownloadManager.getDownloadDirectory(activity), cancelled.fileName + ".part").exists());
        assertEquals("a cancelled download is not counted", 1, RewardAdGate.getCompletedSinceAd(activity));
    }

    @Test
    public void largeFileIsFetchedInParallelRangesAndAFullReplyToARetryIsNeverWrittenAtAnOffset() throws Exception {
        // Seed 3 gives this test its own body of the size serveLargeFile fixes.
        byte[] body = serveLargeFile(3);
        MainActivity activity = startMain();
        String link = media.url("/clip.mp4");

        Dialog picker = typeOnHome(activity, link);
        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        DownloadInfo done = waitForRecord(r -> r.downloadStatus == 4, 30);
        assertArrayEquals(body, Files.readAllBytes(new File(done.finalFilePath).toPath()));
        assertTrue(done.isMultiThreadSupported);
        assertEquals(3, done.partStartingPoint.length);
        // With part = 1,048,617 the expected ranges are bytes=0-1048616, bytes=1048617-2097233 and
        // bytes=2097234-3145850; the last range ends at the body's final byte.
        long part = body.length / 3;
        assertTrue("each part asks for its own range: " + media.ranges,
                media.ranges.contains("bytes=0-" + (part - 1)) && media.ranges.contains("bytes=" + part + "-" + (2 * part - 1))
                        && media.ranges.contains("bytes=" + 2 * part + "-" + (body.length - 1)));

        // The first part is cut off halfway and its retry is answered with the whole file (200):
        // that reply must not be written at the part's offset, so no corrupt file is finished.
        media.cutPartEnd = part - 1;
        picker = typeOnHome(activity, link);
        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        // Accepts a failure or any finished record other than done, so a corrupt completion fails
        // on the status assertion below instead of timing out.
        DownloadInfo failed = waitForRecord(r -> r.downloadStatus == 3 || (r.downloadStatus == 4 && !done.downloadId.equals(r.downloadId)), 30);
        assertEquals("the retry was answered with 200: " + media.ranges, 3, failed.downloadStatus);
        assertEquals("Connection lost while downloading", failed.userAlertMessage);
        // Only the first download stays completed and counted by the gate.
        assertEquals(1, DownloadsInfoRepo.getCompletedDownloads().size());
        assertEquals(1, RewardAdGate.getCompletedSinceAd(activity));
    }

    @Test
    public void aParallelDownloadResumedUnderASpeedCapStartsOverInOneStream() throws Exception {
        // Seed 5 gives a different body of the same size, and a slower feed lets the pause land
        // after 256 KiB, once the record has been split into three parts.
        byte[] body = serveLargeFile(5);
        media.bytesPerTick = 32 * 1024;
        MainActivity activity = startMain();
        assertEquals(3, startThenPause(activity, media.url("/clip.mp4"), 256 * 1024).partStartingPoint.length);
        idle(600);

        // The ranges left gaps in the partial file, so the capped single stream must not go on
        // from its length.
        activity.getSharedPreferences("eva_downloader_settings", 0).edit().putInt("download_speed_limit_mbps", 5).commit();
        // The cap of 5 is already written to the downloader settings when Resume is pressed, so
        // the resumed job runs under it.
        media.bytesPerTick = 0;
        rowButton(activity, R.id.btnPauseResumeFile, "Resume").performClick();
        DownloadInfo done = waitForRecord(r -> r.downloadStatus == 4, 30);
        // A byte-for-byte match shows the capped stream filled every gap the parallel ranges had
        // left.
        assertArrayEquals(body, Files.readAllBytes(new File(done.finalFilePath).toPath()));
    }

    @Test
    public void aLinkTheServerRefusesEndsAsFailedRecord() throws Exception {
        MainActivity activity = startMain();
        // The media server has nothing at /missing.mp4, and the expected message quotes HTTP
        // status 404.
        Dialog picker = typeOnHome(activity, media.url("/missing.mp4"));
        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        DownloadInfo failed = waitForRecord(r -> r.downloadStatus == 3, 20);
        assertEquals("Server replied HTTP 404", failed.userAlertMessage);
        assertFalse(failed.isComplete);
        // A failed download leaves the gate's count at zero.
        assertEquals(0, RewardAdGate.getCompletedSinceAd(activity));
    }

    @Test
    public void anAudioFormatOnAVideoLinkIsLeftToTheEngineNotSavedAsVideo() throws Exception {
        MainActivity activity = startMain();
        Dialog picker = typeOnHome(activity, media.url("/clip.mp4"));
        // An MP3 format on an .mp4 link: the record must fail with the engine message instead of
        // the video's bytes being saved under an audio label.
        picker.findViewById(R.id.rbFormatMp3Hd).performClick();
        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        // Status 4 is accepted as well, so a wrongly finished download fails on the message
        // assertion rather than by timing out.
        DownloadInfo failed = waitForRecord(r -> r.downloadStatus == 3 || r.downloadStatus == 4, 20);
        assertEquals("High Quality MP3 (320 kbps)", failed.ytdlpExecutionCommand);
        assertEquals("Audio from a video file needs the yt-dlp engine, which is not available on this device",
                failed.userAlertMessage);
        assertTrue("the video's bytes are not fetched: " + media.ranges, media.ranges.isEmpty());
    }

    @Test
    public void textThatIsNoLinkNeverReachesTheEngine() throws Exception {
        MainActivity activity = startMain();
        // Kept by identity: if a picker had opened, getLatestDialog would return a different
        // dialog object.
        Dialog before = ShadowDialog.getLatestDialog();
        // The picker's own guard, for any caller that hands it text that is no link.
        app.download.FormatPicker.showFormatPicker(activity, "not a link at all", null, null, null);
        idle(200);
        assertEquals("Open or paste a valid video link first.", ShadowToast.getTextOfLatestToast());
        assertTrue("no picker opens", ShadowDialog.getLatestDialog() == before);
        assertTrue(DownloadsInfoRepo.getAllDownloads().isEmpty());
    }

    // ---------------------------------------------------------------------------------------

    /** Serves a file of a little over 3 MiB, large enough for three parallel ranges. */
    private byte[] serveLargeFile(long seed) throws Exception {
        // The old server is closed before the new one is assigned, so tearDown always closes the
        // server media currently points to.
        media.close();
        // 3 MiB plus 123 bytes is 3,145,851 bytes, and 3,145,851 / 3 = 1,048,617 exactly, so the
        // three parallel ranges are of equal length.
        byte[] body = new byte[3 * 1024 * 1024 + 123];
        new Random(seed).nextBytes(body);
        media = new MediaServer(body);
        return body;
    }

    /** Starts link from Home and pauses it from its row once more than bytes have arrived. */
    private DownloadInfo startThenPause(MainActivity activity, String link, long bytes) throws Exception {
        typeOnHome(activity, link).findViewById(R.id.btnWatchAdToDownload).performClick();
        // The first record in getAllDownloads is taken as the download just started; the callers
        // use this helper only before any other record exists.
        waitUntil(() -> {
            List<DownloadInfo> all = DownloadsInfoRepo.getAllDownloads();
            return !all.isEmpty() && all.get(0).downloadedByte > bytes;
        }, 20);
        // Idling lets the Downloads list catch up with the running download before its Pause
        // button is looked for.
        idle(600);
        rowButton(activity, R.id.btnPauseResumeFile, "Pause").performClick();
        // Status 2 alone is not enough: the job must also have left activeJobs, so the partial
        // file is no longer being written when the caller measures it.
        return waitForRecord(r -> r.downloadStatus == 2 && !isRunning(r), 10);
    }

    private static boolean isRunning(DownloadInfo r) {
        DownloadManager m = DownloadManager.instance;
        // A record without an id, or any record while no engine exists, is never counted as
        // running.
        return m != null && r.downloadId != null && m.activeJobs.containsKey(r.downloadId);
    }

    /** Starts the main screen as Language starts it and waits for the served ad config. */
    private MainActivity startMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // setup runs create, start and resume; the wait then polls until the switchboard has
        // cached a config under cached_cloud_ad_json, which shows the served backend was read.
        MainActivity activity = controller.setup().get();
        waitUntil(() -> !activity.getApplicationContext()
                .getSharedPreferences("eva_cloud_ad_switchboard", 0)
                .getString("cached_cloud_ad_json", "").isEmpty(), 15);
        // Three more seconds of main-looper time let delayed start-up work run before the test
        // acts.
        idle(3000);
        // Prompts that the start may have opened are not part of this job.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        return activity;
    }

    /** Types link in Home's link field, presses Go and returns the format picker it opens. */
    private Dialog typeOnHome(MainActivity activity, String link) {
        // Home is selected first because a started download switches to the Downloads tab, and
        // later calls type their next link from there.
        activity.findViewById(R.id.btnHomeTab).performClick();
        idle(300);
        EditText field = activity.findViewById(R.id.inputTwo);
        field.setText(link);
        // Clicking summaryCard acts as Go for the typed link.
        activity.findViewById(R.id.summaryCard).performClick();
        idle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull("the format picker opens", picker);
        assertTrue(picker.isShowing());
        // Checking for rgFormatPicker makes sure the latest dialog is the format picker and not
        // some other dialog shown earlier.
        assertNotNull(picker.findViewById(R.id.rgFormatPicker));
        return picker;
    }

    /**
     * Searches only inside recyclerDownloads, so the Downloads tab must be showing; a missing
     * button fails with the text that was expected.
     */
    private static View rowButton(MainActivity activity, int id, String text) {
        View list = activity.findViewById(R.id.recyclerDownloads);
        assertNotNull("the Downloads tab is shown", list);
        View found = find(list, id, text);
        assertNotNull("row button " + text, found);
        return found;
    }

    /**
     * Depth-first search that returns the first match in child order. Visibility is checked on the
     * matched view alone, so its ancestors may be hidden, and text is compared only for Buttons.
     */
    private static View find(View view, int id, String text) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE
                && (text == null || (view instanceof Button && text.contentEquals(((Button) view).getText())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Gathers the text of every visible TextView in the window, one per line, for contains checks.
     */
    private static String screenText(MainActivity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private interface RecordTest {
        boolean test(DownloadInfo r);
    }

    /**
     * The one-element array carries the match out of the lambda; since waitUntil throws on
     * timeout, a return always brings a record that passed the test, the first one in
     * getAllDownloads order.
     */
    private static DownloadInfo waitForRecord(RecordTest test, int seconds) throws Exception {
        DownloadInfo[] hit = new DownloadInfo[1];
        waitUntil(() -> {
            for (DownloadInfo r : DownloadsInfoRepo.getAllDownloads()) {
                if (test.test(r)) {
                    hit[0] = r;
                    return true;
                }
            }
            return false;
        }, seconds);
        return hit[0];
    }

    /**
     * Each round idles the main looper by 50 ms and sleeps 50 ms of real time, so both posted UI
     * work and work off the test thread can advance before the condition is checked again.
     */
    private static void waitUntil(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // On timeout, every record's file name, status, bytes and message go into the
                // error to show where the download stopped.
                StringBuilder state = new StringBuilder();
                for (DownloadInfo r : DownloadsInfoRepo.getAllDownloads()) {
                    state.append(" [").append(r.fileName).append(" status=").append(r.downloadStatus)
                            .append(" bytes=").append(r.downloadedByte).append(" msg=").append(r.userAlertMessage).append(']');
                }
                throw new AssertionError("timed out after " + seconds + " s;" + state);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Advances Robolectric's main-looper clock and runs whatever falls due, without waiting in
     * real time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
