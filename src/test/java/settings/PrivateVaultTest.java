/*
 * Exercises the private vault reached from the Settings row itemToolVault, using dialog helpers
 * inherited from SettingsTabHarness. enterPin opens the vault dialog, types a PIN and confirms.
 * The tests cover wrong and right PINs, the four-digit rule for a new PIN, and moving a finished
 * download into the vault and back. clickWhileTheCopyWaits swaps the shared ExecutorHolder
 * executor for a blocked one, so a file copy can be observed as not yet run when the click
 * returns. playTabRow then checks whether the download appears on the Downloads tab.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.downloader.DownloaderUtils;
import app.downloads.DownloadState;

import common.ExecutorHolder;

import downloads.DownloadsTabSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The private vault from its Settings row: PIN, change PIN, lock a download, restore. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVaultTest extends SettingsTabHarness {

    /**
     * Returns the most recently shown dialog, cast to AlertDialog.
     */
    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the vault from its Settings row, checks that the PIN prompt is shown, types pin into
     * its EditText and confirms.
     */
    private void enterPin(String pin) {
        AlertDialog d = open(binding().itemToolVault);
        assertEquals("🔒 Private Vault", title(d));
        find(d.getWindow().getDecorView(), EditText.class).setText(pin);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void wrongPinRefusedRightPinOpensVault() {
        enterPin("9999");
        assertEquals("❌ Incorrect PIN! Try default '1234'", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are accepted, so the PIN is compared after trimming. The empty vault
        // then opens in a new dialog.
        enterPin(" 1234 ");
        assertEquals("🔒 Private Vault (Empty)", title(latest()));
    }

    @Test
    public void changePinNeedsFourDigitsAndReplacesDefault() {
        AlertDialog d = open(binding().itemToolVault);
        // The neutral button of the PIN prompt opens the change-PIN dialog.
        press(d, DialogInterface.BUTTON_NEUTRAL);
        AlertDialog change = latest();
        assertEquals("Change Vault PIN", title(change));
        find(change.getWindow().getDecorView(), EditText.class).setText("12a");
        press(change, DialogInterface.BUTTON_POSITIVE);
        assertEquals("PIN must be exactly 4 digits. PIN not changed.", ShadowToast.getTextOfLatestToast());
        // The default passed to getString is also "1234". This shows only that no other PIN was
        // stored, not that "1234" was written.
        assertEquals("1234", activity.getSharedPreferences("eva_vault_prefs", Context.MODE_PRIVATE)
                .getString("vault_pin", "1234"));

        press(open(binding().itemToolVault), DialogInterface.BUTTON_NEUTRAL);
        change = latest();
        find(change.getWindow().getDecorView(), EditText.class).setText("4321");
        press(change, DialogInterface.BUTTON_POSITIVE);
        assertEquals("🔒 Vault PIN updated", ShadowToast.getTextOfLatestToast());
        // After the change, the old default is refused with the same toast as any wrong PIN.
        enterPin("1234");
        assertEquals("❌ Incorrect PIN! Try default '1234'", ShadowToast.getTextOfLatestToast());
        enterPin("4321");
        assertTrue(title(latest()).startsWith("🔒 Private Vault ("));
    }

    @Test
    public void lockFinishedDownloadThenRestoreIt() throws Exception {
        // A 5-byte file in the external files dir, recorded as a completed download with this
        // path, is what the vault lists for locking.
        File finished = new File(activity.getExternalFilesDir(null), "clip.mp4");
        finished.getParentFile().mkdirs();
        Files.write(finished.toPath(), new byte[] {1, 2, 3, 4, 5});
        dataRepo.downloads.DownloadInfo info = new dataRepo.downloads.DownloadInfo();
        info.fileName = "clip.mp4";
        info.finalFilePath = finished.getAbsolutePath();
        info.isComplete = true;
        dataRepo.downloads.DownloadsInfoRepo.save(info);

        enterPin("1234");
        // The vault's positive button is "Lock a Download", which opens the file picker.
        press(latest(), DialogInterface.BUTTON_POSITIVE); // Lock a Download
        AlertDialog pick = latest();
        assertEquals("Select File to Lock", title(pick));
        clickWhileTheCopyWaits(() -> clickItem(pick, 0), finished);
        File locked = new File(DownloaderUtils.getPrivateVaultDir(activity), "clip.mp4");
        // The file now sits in the vault directory with all 5 bytes, and its original is deleted.
        assertTrue("the file is in the vault", locked.isFile() && locked.length() == 5);
        assertFalse("the download's file is gone", finished.exists());
        assertEquals("🔒 Moved to Private Vault: clip.mp4", ShadowToast.getTextOfLatestToast());

        AlertDialog vault = latest();
        assertEquals("🔒 Private Vault (1 Files)", title(vault));
        ListView list = find(vault.getWindow().getDecorView(), ListView.class);
        // The adapter builds the row view so its click handler can be run directly.
        View row = list.getAdapter().getView(0, null, list);
        assertNull("a locked download leaves the Downloads tab", playTabRow("clip.mp4"));
        clickWhileTheCopyWaits(row::performClick, locked);
        assertEquals("🔓 File restored to Downloads/EvADownloader: clip.mp4", ShadowToast.getTextOfLatestToast());
        assertFalse("restored files leave the vault", locked.exists());
        DownloadState back = playTabRow("clip.mp4");
        assertNotNull("a restored download is back on the Downloads tab", back);
        // Either check passes: the record may hold a file path that exists, or a MediaStore
        // content URI.
        assertTrue("its record points at the restored copy, " + back.info.fileDirectoryURI,
                new File(back.info.finalFilePath).isFile() || back.info.fileDirectoryURI.startsWith("content://media/"));
    }

    /**
     * Clicks while the background executor is held, so a copy made on the main thread shows: the
     * click must return with the file still in place. Then lets the copy run and shows its result.
     */
    private static void clickWhileTheCopyWaits(Runnable click, File stillInPlace) throws Exception {
        // ExecutorHolder.executor is a shared static field. Whatever was there is kept so it can
        // be put back.
        ExecutorService shared = ExecutorHolder.executor;
        ExecutorService held = Executors.newSingleThreadExecutor();
        CountDownLatch hold = new CountDownLatch(1);
        // The only thread of the held executor blocks on the latch, so anything submitted during
        // the click waits in its queue.
        held.execute(() -> {
            try { hold.await(); } catch (InterruptedException ignored) { }
        });
        ExecutorHolder.executor = held;
        try {
            click.run();
            // If the copy ran on the main thread, the file would already be gone here.
            assertTrue("the click returns before the file is copied", stillInPlace.exists());
        } finally {
            // The finally block releases the latch and restores the shared executor even when the
            // assertion fails, so later tests get the normal executor.
            hold.countDown();
            ExecutorHolder.executor = shared;
        }
        // shutdown lets the queued copy run. The wait of up to 10 s makes sure it has finished
        // before idle() runs the main-thread work it posted, such as toasts and dialogs.
        held.shutdown();
        assertTrue(held.awaitTermination(10, TimeUnit.SECONDS));
        idle();
    }

    /** The Downloads (Play) tab's row of that name, or null. */
    private DownloadState playTabRow(String name) {
        // Dismisses any open dialogs first, then opens the Play tab afresh and scans the rows its
        // adapter currently shows.
        dismissAll();
        for (Object row : DownloadsTabSupport.openPlayTab(activity).adapter.differ.getCurrentList()) {
            if (name.equals(((DownloadState) row).fileName)) return (DownloadState) row;
        }
        return null;
    }
}
