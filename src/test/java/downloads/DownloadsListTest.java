/*
 * Tests the Play tab's list of download records against records written straight into the real
 * store. Each test starts the main screen with a fresh engine, saves records of chosen statuses,
 * and opens the tab through the bottom bar. The tests then check each row's badge, button
 * visibility and meta line, along with the Active/All filter, the empty state and manual refresh.
 * They also check that the tab's view model is registered as an engine listener while the tab is
 * open and is removed when the user leaves.
 */
package downloads;

import static downloads.DownloadsTabSupport.finishedWithFile;
import static downloads.DownloadsTabSupport.idle;
import static downloads.DownloadsTabSupport.openPlayTab;
import static downloads.DownloadsTabSupport.record;
import static downloads.DownloadsTabSupport.rowNamed;
import static downloads.DownloadsTabSupport.startMain;
import static downloads.DownloadsTabSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.download2.DownloadManager;
import app.downloads.DownloadViewHolder;
import app.downloads.DownloadsFragment;

import com.nextgen.R;

import dataRepo.downloads.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import userInterface.mainScreen.MainActivity;

/** The list of stored records, its filter, refresh, empty state and live updates. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsListTest {

    /**
     * Short names keep each expect row readable against the column header comment.
     */
    private static final int V = View.VISIBLE;
    private static final int G = View.GONE;

    @Test
    public void playTabListsEveryStatusWithItsButtons() throws Exception {
        MainActivity activity = startMain().get();
        // Status codes 0 to 5 map to the badges Queued, Downloading, Paused, Failed, Completed and
        // Muxing. The records are saved in this order, so the last one saved appears first in the
        // list.
        record("queued.mp4", 0);
        record("running.mp4", 1);
        record("paused.mp4", 2);
        record("failed.mp4", 3);
        // Status 4 is created through finishedWithFile, which also writes a real 4096-byte file
        // for the row to play and share.
        finishedWithFile(RuntimeEnvironment.getApplication(), "done.mp4");
        record("muxing.mp4", 5);

        DownloadsFragment fragment = openPlayTab(activity);

        // All six statuses are listed under the default filter, so the empty-state layout stays
        // hidden.
        assertEquals(6, fragment.adapter.getItemCount());
        assertEquals(G, fragment.requireView().findViewById(R.id.layoutEmptyState).getVisibility());
        // Newest record first.
        assertEquals("muxing.mp4", DownloadsTabSupport.row(fragment, 0).fileNameView.getText().toString());
        //               badge         play share delete retry pause/resume cancel
        expect(fragment, "queued.mp4", "Queued", G, G, G, G, V, V, "Pause");
        expect(fragment, "running.mp4", "Downloading", G, G, G, G, V, V, "Pause");
        expect(fragment, "paused.mp4", "Paused", G, G, G, G, V, V, "Resume");
        expect(fragment, "failed.mp4", "Failed", G, G, V, V, G, G, null);
        expect(fragment, "done.mp4", "Completed", V, V, V, G, G, G, null);
        expect(fragment, "muxing.mp4", "Muxing", G, G, G, G, G, V, null);
        // A failed row's meta line joins the stored alert message with " • Tap Retry".
        assertEquals("Server replied HTTP 500 • Tap Retry", rowNamed(fragment, "failed.mp4").fileMetaView.getText().toString());
        // A completed row's meta line shows the formatted size and the completion date, joined by
        // " • ".
        assertEquals("4.0 KB • 16 Dec 2026", rowNamed(fragment, "done.mp4").fileMetaView.getText().toString());
    }

    @Test
    public void activeFilterHidesFinishedRecordsAndAllShowsThemAgain() throws Exception {
        MainActivity activity = startMain().get();
        record("paused.mp4", 2);
        finishedWithFile(RuntimeEnvironment.getApplication(), "done.mp4");
        DownloadsFragment fragment = openPlayTab(activity);
        assertEquals(2, fragment.adapter.getItemCount());

        // Filtering updates the adapter asynchronously, so the count is polled rather than read
        // right away. The Active filter keeps the paused record and hides the completed one.
        fragment.requireView().findViewById(R.id.btnFilterActive).performClick();
        waitUntil("the active filter", () -> fragment.adapter.getItemCount() == 1);
        assertNotNull(rowNamed(fragment, "paused.mp4"));

        fragment.requireView().findViewById(R.id.btnFilterAll).performClick();
        waitUntil("the all filter", () -> fragment.adapter.getItemCount() == 2);
        assertNotNull(rowNamed(fragment, "done.mp4"));
    }

    @Test
    public void emptyStoreShowsEmptyStateAndRefreshPicksUpNewRecords() {
        MainActivity activity = startMain().get();
        DownloadsFragment fragment = openPlayTab(activity);
        View empty = fragment.requireView().findViewById(R.id.layoutEmptyState);
        View list = fragment.requireView().findViewById(R.id.recyclerDownloads);
        assertEquals(V, empty.getVisibility());
        assertEquals(G, list.getVisibility());

        // This record is saved after the tab opened, so only the refresh button brings it into the
        // list.
        record("later.mp4", 2);
        fragment.requireView().findViewById(R.id.btnRefreshDownloads).performClick();
        waitUntil("the refreshed list", () -> fragment.adapter.getItemCount() == 1);
        assertEquals(G, empty.getVisibility());
        assertEquals(V, list.getVisibility());
    }

    @Test
    public void engineChangesReachTheOpenListWithoutRefresh() {
        MainActivity activity = startMain().get();
        DownloadInfo info = record("live.mp4", 2);
        DownloadsFragment fragment = openPlayTab(activity);
        // Opening the tab registers the view model as a listener with the engine.
        assertTrue(DownloadManager.getInstance().listeners.contains(fragment.viewModel));
        assertEquals("Paused", rowNamed(fragment, "live.mp4").statusBadgeView.getText().toString());

        // The engine marks the record failed and tells its listeners, as it does for a stopped job.
        DownloadManager.getInstance().markFailed(RuntimeEnvironment.getApplication(),
                new app.download2.DownloadJob(info.downloadId, info.fileUrl), info, new java.io.IOException("Timeout"));
        idle(100);
        waitUntil("the failed row", () -> "Failed".contentEquals(rowNamed(fragment, "live.mp4").statusBadgeView.getText()));
        assertEquals("Timeout • Tap Retry", rowNamed(fragment, "live.mp4").fileMetaView.getText().toString());

        // Leaving the screen for good drops the view model from the engine's listeners.
        activity.findViewById(R.id.btnHomeTab).performClick();
        idle(500);
        assertTrue(!DownloadManager.getInstance().listeners.contains(fragment.viewModel));
    }

    /**
     * Checks one row's badge text and the visibility of each of its six buttons. The button's text
     * is checked only when pauseText is given, that is, for rows whose pause/resume button is
     * visible.
     */
    private static void expect(DownloadsFragment fragment, String name, String badge, int play, int share,
                               int delete, int retry, int pauseResume, int cancel, String pauseText) {
        DownloadViewHolder row = rowNamed(fragment, name);
        assertNotNull("row " + name, row);
        assertEquals(name, badge, row.statusBadgeView.getText().toString());
        assertEquals(name + " play", play, row.playButton.getVisibility());
        assertEquals(name + " share", share, row.shareButton.getVisibility());
        assertEquals(name + " delete", delete, row.deleteButton.getVisibility());
        assertEquals(name + " retry", retry, row.retryButton.getVisibility());
        assertEquals(name + " pause/resume", pauseResume, row.pauseResumeButton.getVisibility());
        assertEquals(name + " cancel", cancel, row.cancelButton.getVisibility());
        if (pauseText != null) assertEquals(name, pauseText, row.pauseResumeButton.getText().toString());
    }
}
