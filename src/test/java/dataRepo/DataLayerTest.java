/*
 * Exercises the ObjectBox-backed repositories directly. reopen initialises ObjectBoxHelper and
 * then hands each repository its box; it runs before each test and again inside a test to check
 * what persists across a restart. One test saves a config and a user and reads them back after the
 * reopen, expecting each to stay a single row. The other seeds downloads in several states and
 * checks which of them reconcileInterruptedDownloads rewrites.
 */
package dataRepo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;
import dataRepo.dbManager.ObjectBoxHelper;
import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;
import dataRepo.userDetails.AppUser;
import dataRepo.userDetails.AppUserRepo;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The repositories against the real ObjectBox store. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;

    @Before
    public void openStore() {
        context = RuntimeEnvironment.getApplication();
        reopen();
    }

    /**
     * ObjectBoxHelper must be initialised first, since each repository is given a box fetched from
     * it; calling this again mid-test acts as a restart against the same stored data.
     */
    private void reopen() {
        ObjectBoxHelper.initialize(context);
        AppConfigsRepo.initialize(ObjectBoxHelper.getAppConfigBox());
        AppUserRepo.initialize(ObjectBoxHelper.getAppUserBox());
        DownloadsInfoRepo.initialize(ObjectBoxHelper.getDownloadInfoBox());
    }

    @Test
    public void configAndUserSurviveReopenedStore() {
        // The count checks at the end show that saving the object getConfig returns updates the
        // one stored row instead of adding another; the same holds for the user below.
        AppConfigs config = AppConfigsRepo.getConfig();
        config.selectedLanguageCode = "de";
        config.isTermsConditionsAgreed = true;
        config.downloadConcurrencyLimit = 7;
        config.maxDownloadSpeedLimit = 123456789L;
        AppConfigsRepo.save(config);

        AppUser user = AppUserRepo.getUser();
        user.userDeviceId = "device-42";
        user.email = "someone@example.org";
        AppUserRepo.save(user);

        reopen();

        AppConfigs stored = AppConfigsRepo.getConfig();
        assertEquals("de", stored.selectedLanguageCode);
        assertTrue(stored.isTermsConditionsAgreed);
        assertEquals(7, stored.downloadConcurrencyLimit);
        assertEquals(123456789L, stored.maxDownloadSpeedLimit);
        assertEquals(1, ObjectBoxHelper.getAppConfigBox().count());

        AppUser storedUser = AppUserRepo.getUser();
        assertEquals("device-42", storedUser.userDeviceId);
        assertEquals("someone@example.org", storedUser.email);
        assertEquals(1, ObjectBoxHelper.getAppUserBox().count());
    }

    @Test
    public void reconcileTurnsInFlightDownloadsIntoInterruptedOnes() {
        // Statuses 0, 1 and 5 with no live job are expected to be rewritten; live also has status
        // 1 but its id is passed as still active; done has status 4 with isComplete set.
        DownloadInfo queued = download(0, false);
        DownloadInfo running = download(1, true);
        DownloadInfo muxing = download(5, false);
        DownloadInfo live = download(1, true);
        DownloadInfo done = download(4, false);
        done.isComplete = true;
        for (DownloadInfo d : new DownloadInfo[] {queued, running, muxing, live, done}) {
            DownloadsInfoRepo.save(d);
        }

        // The set holds the ids the engine still runs, read after save has assigned them; only
        // live is in it, so the return value counts the three other records that were rewritten.
        int count = DownloadsInfoRepo.reconcileInterruptedDownloads(
                Collections.singleton(live.downloadId));

        assertEquals(3, count);
        for (DownloadInfo d : new DownloadInfo[] {queued, running, muxing}) {
            DownloadInfo stored = DownloadsInfoRepo.getById(d.downloadId);
            assertEquals(3, stored.downloadStatus);
            assertFalse(stored.isRunning);
            assertEquals("Interrupted — tap Retry", stored.userAlertMessage);
        }
        assertTrue(DownloadsInfoRepo.getById(live.downloadId).isRunning);
        assertEquals(4, DownloadsInfoRepo.getById(done.downloadId).downloadStatus);
    }

    /**
     * Builds an unsaved record whose file name is derived from its status, so running and live
     * both get file1.mp4; records are told apart by id, never by name.
     */
    private static DownloadInfo download(int status, boolean running) {
        DownloadInfo d = new DownloadInfo();
        d.downloadStatus = status;
        d.isRunning = running;
        d.fileName = "file" + status + ".mp4";
        return d;
    }
}
