/*
 * Exercises each button on a Play-tab download row: pause and resume, cancel, retry, delete, play
 * and share. setUp starts a MockWebServer that answers any path with 256 KiB of zeros, throttled
 * while slow is true so a job stays in progress long enough to act on. It then prepares storage
 * and opens MainActivity. tearDown flags every active job cancelled before stopping the server.
 * Records come from DownloadsTabSupport either as live downloads from this server or as stored
 * records with a given status. Each test reads the stored record back and waits for the row badge
 * to match.
 */
package downloads;

import static downloads.DownloadsTabSupport.finishedWithFile;
import static downloads.DownloadsTabSupport.idle;
import static downloads.DownloadsTabSupport.openPlayTab;
import static downloads.DownloadsTabSupport.record;
import static downloads.DownloadsTabSupport.rowNamed;
import static downloads.DownloadsTabSupport.startDownload;
import static downloads.DownloadsTabSupport.startMain;
import static downloads.DownloadsTabSupport.stored;
import static downloads.DownloadsTabSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.download2.DownloadJob;
import app.download2.DownloadManager;
import app.downloads.DownloadViewHolder;
import app.downloads.DownloadsFragment;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import userInterface.mainScreen.MainActivity;
import userInterface.watchVideo.WatchVideoActivity;

/**
 * Each row button on a record made for the test. Running downloads
 * fetch a media file from a server on 127.0.0.1 through the app's engine.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRowActionsTest {

    /**
     * 256 * 1024 = 262144 bytes; finished files must be exactly this long.
     */
    private static final int SIZE = 256 * 1024;

    private final MockWebServer server = new MockWebServer();
    /** While set, the server sends its body slowly, so a test can act on a running download. */
    private volatile boolean slow = true;
    private Context context;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every path gets the same body, so any file name given to startDownload works.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = new MockResponse().setHeader("Content-Type", "video/mp4")
                        .setBody(new Buffer().write(new byte[SIZE]));
                // 8 KiB per 100 ms is about 80 KiB/s, so the 256 KiB body takes about 3.2 s, long
                // enough to see the row as Downloading and press its buttons.
                if (slow) response.throttleBody(8 * 1024, 100, TimeUnit.MILLISECONDS);
                return response;
            }
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
        // Prepared before the activity starts, so the activity sees it from the first screen.
        DownloadsTabSupport.shareableStorage();
        activity = startMain().get();
    }

    @After
    public void tearDown() throws Exception {
        // Any job still running is flagged cancelled before the server stops.
        for (DownloadJob job : DownloadManager.getInstance().activeJobs.values()) job.cancelled = true;
        server.shutdown();
    }

    /**
     * Waits until the row for name exists and its status badge reads badge, then looks the row up
     * again rather than keeping the one seen in the poll.
     */
    private DownloadViewHolder waitForRow(DownloadsFragment fragment, String name, String badge) {
        waitUntil(name + " " + badge, () -> {
            DownloadViewHolder row = rowNamed(fragment, name);
            return row != null && badge.contentEquals(row.statusBadgeView.getText());
        });
        return rowNamed(fragment, name);
    }

    @Test
    public void pauseStopsTheRunningJobAndResumeFinishesIt() {
        DownloadInfo info = startDownload(context, server, "clip.mp4");
        DownloadsFragment fragment = openPlayTab(activity);
        // Reachable only while the throttled body is still arriving.
        DownloadViewHolder row = waitForRow(fragment, "clip.mp4", "Downloading");
        DownloadJob job = DownloadManager.getInstance().activeJobs.get(info.downloadId);
        assertNotNull(job);

        // The click flags the job paused and stores status 2 at once, before the worker has ended.
        row.pauseResumeButton.performClick();
        assertTrue(job.paused);
        assertEquals(2, stored(info).downloadStatus);
        // Once the paused job leaves activeJobs, the stored status must still be 2, so ending the
        // worker does not overwrite the pause.
        waitUntil("the paused job to end", () -> DownloadManager.getInstance().activeJobs.isEmpty());
        assertEquals(2, stored(info).downloadStatus);
        row = waitForRow(fragment, "clip.mp4", "Paused");
        assertEquals("Resume", row.pauseResumeButton.getText().toString());

        // Throttling off, so the resumed request finishes quickly.
        slow = false;
        row.pauseResumeButton.performClick();
        waitUntil("the resumed download to finish", () -> stored(info).downloadStatus == 4);
        File file = new File(stored(info).finalFilePath);
        // Full length shows the file is complete after the pause and resume.
        assertEquals(SIZE, file.length());
        waitForRow(fragment, "clip.mp4", "Completed");
    }

    @Test
    public void cancelStopsTheJobAndKeepsTheRecordAsCancelled() {
        DownloadInfo info = startDownload(context, server, "cancel.mp4");
        DownloadsFragment fragment = openPlayTab(activity);
        DownloadViewHolder row = waitForRow(fragment, "cancel.mp4", "Downloading");
        DownloadJob job = DownloadManager.getInstance().activeJobs.get(info.downloadId);
        assertNotNull(job);

        row.cancelButton.performClick();
        assertTrue(job.cancelled);
        waitUntil("the cancelled job to end", () -> job.worker == null);
        DownloadInfo cancelled = stored(info);
        // Cancel stores status 3 with the alert text Cancelled, and the .part file is removed.
        assertEquals(3, cancelled.downloadStatus);
        assertEquals("Cancelled", cancelled.userAlertMessage);
        assertFalse(new File(DownloadManager.getDownloadDirectory(context), "cancel.mp4.part").exists());
        // A cancelled record shows the Failed badge, and its meta line offers Retry.
        row = waitForRow(fragment, "cancel.mp4", "Failed");
        assertEquals("Cancelled • Tap Retry", row.fileMetaView.getText().toString());
    }

    @Test
    public void cancelOnPausedAndMuxingRowsMarksThemCancelled() {
        // These rows are paused and muxing, not downloading; cancel must still store status 3 for
        // both, checked right after the clicks.
        DownloadInfo paused = record("paused.mp4", 2);
        DownloadInfo muxing = record("muxing.mp4", 5);
        DownloadsFragment fragment = openPlayTab(activity);

        rowNamed(fragment, "paused.mp4").cancelButton.performClick();
        rowNamed(fragment, "muxing.mp4").cancelButton.performClick();
        assertEquals(3, stored(paused).downloadStatus);
        assertEquals(3, stored(muxing).downloadStatus);
        waitForRow(fragment, "paused.mp4", "Failed");
        waitForRow(fragment, "muxing.mp4", "Failed");
    }

    @Test
    public void retryRunsAFailedRecordAgain() {
        // Throttling off, so the retried download runs at full speed.
        slow = false;
        DownloadInfo failed = record("again.mp4", 3);
        // Retry fetches fileUrl, so it is pointed at this server and saved before the tab reads
        // the records.
        failed.fileUrl = server.url("/media/again.mp4").toString();
        DownloadsInfoRepo.save(failed);
        DownloadsFragment fragment = openPlayTab(activity);

        rowNamed(fragment, "again.mp4").retryButton.performClick();
        waitUntil("the retried download to finish", () -> stored(failed).downloadStatus == 4);
        assertEquals(SIZE, new File(stored(failed).finalFilePath).length());
        waitForRow(fragment, "again.mp4", "Completed");
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheRecord() throws Exception {
        DownloadInfo done = finishedWithFile(context, "gone.mp4");
        DownloadInfo failed = record("kept.mp4", 3);
        DownloadsFragment fragment = openPlayTab(activity);

        // Cancel in the dialog keeps everything.
        rowNamed(fragment, "kept.mp4").deleteButton.performClick();
        AlertDialog ask = latestDialog();
        // The negative button dismisses the dialog without deleting.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertNotNull(stored(failed));

        rowNamed(fragment, "gone.mp4").deleteButton.performClick();
        AlertDialog confirm = latestDialog();
        assertTrue(confirm.isShowing());
        // The positive button confirms the delete of both the file and the record.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(new File(done.finalFilePath).exists());
        assertNull(stored(done));
        // The adapter is down to one row, the kept record.
        waitUntil("the deleted row to go", () -> fragment.adapter.getItemCount() == 1);
        assertNotNull(rowNamed(fragment, "kept.mp4"));
    }

    @Test
    public void playOpensThePlayerWithTheFile() throws Exception {
        DownloadInfo video = finishedWithFile(context, "movie.mp4");
        finishedWithFile(context, "song.mp3");
        DownloadsFragment fragment = openPlayTab(activity);

        rowNamed(fragment, "movie.mp4").playButton.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // If nothing was started, the latest toast text becomes the failure message.
        assertNotNull(ShadowToast.getTextOfLatestToast(), play);
        assertEquals(WatchVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player gets a content URI from the app's provider, plus the raw path and title as
        // extras.
        Uri uri = Uri.parse(play.getStringExtra("extra_media_uri"));
        assertEquals("content", uri.getScheme());
        assertEquals("com.nextgen.provider", uri.getAuthority());
        assertEquals(video.finalFilePath, play.getStringExtra("extra_media_path"));
        assertEquals("movie.mp4", play.getStringExtra("extra_media_title"));
        // The default here is true, so false proves the extra was set for the video.
        assertFalse(play.getBooleanExtra("extra_is_audio", true));
        assertEquals("/external/Download/EvADownloader/movie.mp4", uri.getPath());

        rowNamed(fragment, "song.mp3").playButton.performClick();
        // The default here is false, so true proves the extra was set for the mp3.
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("extra_is_audio", false));
    }

    @Test
    public void playOfAMissingFileSaysSoInsteadOfOpening() throws Exception {
        DownloadInfo lost = finishedWithFile(context, "lost.mp4");
        // Deleting the file after the record is stored leaves a finished record whose file is
        // missing.
        new File(lost.finalFilePath).delete();
        DownloadsFragment fragment = openPlayTab(activity);

        rowNamed(fragment, "lost.mp4").playButton.performClick();
        // Neither play nor share starts an activity for the missing file; each only shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("File not found on storage: lost.mp4", ShadowToast.getTextOfLatestToast());
        rowNamed(fragment, "lost.mp4").shareButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("File does not exist.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        finishedWithFile(context, "share.mp3");
        DownloadsFragment fragment = openPlayTab(activity);

        rowNamed(fragment, "share.mp3").shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels inside the chooser; it carries the mp3 type and grants read
        // access to the provider URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("com.nextgen.provider", stream.getAuthority());
        assertEquals("/external/Download/EvADownloader/share.mp3", stream.getPath());
    }

    /**
     * Fails with a message unless the latest dialog is a showing AlertDialog, then returns it
     * cast.
     */
    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }
}
