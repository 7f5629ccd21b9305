/*
 * Tests the WhatsApp status saver opened from its Settings row. makeStatuses writes four small
 * files into the .Statuses folder under external storage. openSaver opens the saver dialog, keeps
 * it in dialog and idles until its RecyclerView lists items. Tests then read the adapter, click
 * views bound from it, and check what was started, what was stored in eva_whatsapp_prefs and what
 * was saved. Saved bytes are compared with a file under Downloads/EvADownloader/WhatsApp or with a
 * MediaStore Downloads entry, since the saver may write either.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nextgen.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The WhatsApp status saver from its Settings row, on a .Statuses folder made for the test. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusSaverTest extends SettingsTabHarness {

    /**
     * Set only by makeStatuses, so the refresh step needs that method called first.
     */
    private File statuses;

    private void makeStatuses() throws Exception {
        statuses = new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        // mkdirs() returns false when the folder already exists, so isDirectory() covers that
        // case.
        assertTrue(statuses.mkdirs() || statuses.isDirectory());
        long now = System.currentTimeMillis();
        // Three media files and one text file, which the listing test expects the saver to leave
        // out.
        String[] names = {"old.mp4", "mid.jpg", "new.png", "note.txt"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(statuses, names[i]);
            // Each file's first byte is its index, so saved() can tell the files apart: old.mp4
            // starts with 0, mid.jpg with 1 and new.png with 2.
            Files.write(f.toPath(), new byte[] {(byte) i, 1, 2, 3});
            // Modified times step by one minute from ten minutes ago: old.mp4 at minus 10 minutes,
            // new.png at minus 8 and note.txt at minus 7, so new.png is the newest of the listed
            // media.
            f.setLastModified(now - (10 - i) * 60_000L);
        }
    }

    private RecyclerView openSaver() {
        // Environment.isExternalStorageManager() reads the first external volume, which the host
        // lacks until one is added; a device always has one.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated0");
        AlertDialog d = open(binding().itemToolWhatsAppSaver);
        // The dialog is kept so that tests can reach the tab, refresh, grant and save buttons of
        // the same dialog.
        dialog = d;
        RecyclerView rv = d.findViewById(R.id.recyclerWaStatuses);
        // Up to 100 idles, each 2 s of looper time, until the adapter shows items; for an empty
        // folder all rounds run and the count stays 0.
        for (int i = 0; i < 100 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0); i++) {
            idle();
        }
        return rv;
    }

    private AlertDialog dialog;

    private View itemView(RecyclerView rv, int position) {
        // Creates and binds a holder for the position straight from the adapter, so item views can
        // be clicked without depending on the RecyclerView's own layout pass.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    @Test
    public void listsNewestFirstAndFilters() throws Exception {
        makeStatuses();
        RecyclerView rv = openSaver();
        assertEquals("two photos and one video; the .txt is left out", 3, rv.getAdapter().getItemCount());
        // The adapter's items list is read directly to check the order, not just the count.
        java.util.List<?> items = ((app.downloader.ui.StatusAdapter) rv.getAdapter()).items;
        assertEquals("newest first", "new.png", ((app.downloader.ui.MediaStatus) items.get(0)).name);
        assertEquals("old.mp4", ((app.downloader.ui.MediaStatus) items.get(2)).name);
        // The tab filters: Videos leaves the one mp4, Photos the jpg and png, and All restores all
        // three.
        dialog.findViewById(R.id.btnWaTabVideos).performClick();
        idle();
        assertEquals(1, rv.getAdapter().getItemCount());
        dialog.findViewById(R.id.btnWaTabPhotos).performClick();
        idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        dialog.findViewById(R.id.btnWaTabAll).performClick();
        idle();
        assertEquals(3, rv.getAdapter().getItemCount());
        // Refresh picks up a new status.
        Files.write(new File(statuses, "fresh.mp4").toPath(), new byte[] {9});
        dialog.findViewById(R.id.btnWaRefresh).performClick();
        // Real sleeps plus idles give a rescan on another thread time to post its result, for up
        // to 100 rounds.
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() != 4; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void emptyFolderOffersWhatsAppAndFolderGrant() throws Exception {
        // makeStatuses is not called here, so the saver finds no statuses and shows its empty
        // state.
        RecyclerView rv = openSaver();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutWaEmptyState).getVisibility());
        // The main screen's own start (the notification permission request) is not this job's.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        dialog.findViewById(R.id.btnWaOpenWhatsApp).performClick();
        idle();
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast());
        // With no launcher activity for com.whatsapp, the button shows a toast and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the activity with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for com.whatsapp, which the second click then starts.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        dialog.findViewById(R.id.btnWaOpenWhatsApp).performClick();
        idle();
        assertEquals("com.whatsapp.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Grant: the main screen's tree picker; the picked tree is stored and the saver reopens.
        dialog.findViewById(R.id.btnWaGrantSaf).performClick();
        idle();
        // The grant button closes the saver before the main screen's tree picker is started.
        assertFalse(dialog.isShowing());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        android.net.Uri tree = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/"
                + "primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
        // Returning the picked tree stores it under wa_status_tree_uri and shows a new saver
        // dialog.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        assertEquals(tree.toString(), activity.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE)
                .getString("wa_status_tree_uri", null));
        Dialog reopened = ShadowDialog.getLatestDialog();
        // The reopened dialog must be a different instance that is showing and contains the status
        // list.
        assertTrue(reopened != dialog && reopened.isShowing()
                && reopened.findViewById(R.id.recyclerWaStatuses) != null);
    }

    @Test
    public void previewShareAndSaveOne() throws Exception {
        makeStatuses();
        RecyclerView rv = openSaver();
        // -1 means not yet found; with one video and two photos, video ends as the row with the
        // play icon and photo as the last photo row.
        int video = -1, photo = -1;
        for (int i = 0; i < 3; i++) {
            View v = itemView(rv, i);
            if (v.findViewById(R.id.tvWaPlayIcon).getVisibility() == View.VISIBLE) video = i; else photo = i;
        }
        itemView(rv, video).findViewById(R.id.ivWaThumb).performClick();
        idle();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        // The main screen's own start (the notification permission request) may come first.
        while (watch != null && watch.getComponent() == null) {
            watch = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(watch.getComponent().getClassName().endsWith("WatchVideoActivity"));
        // The video is old.mp4, the only mp4, and its name is passed as the media title.
        assertEquals("old.mp4", watch.getStringExtra("extra_media_title"));

        itemView(rv, photo).findViewById(R.id.ivWaThumb).performClick();
        idle();
        // The photo preview is not an AlertDialog, so the latest dialog's type tells it apart from
        // the saver.
        assertFalse("an image opens full screen", ShadowDialog.getLatestDialog() instanceof AlertDialog);

        itemView(rv, video).findViewById(R.id.btnWaShareOne).performClick();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        // The share may be wrapped in a chooser; the inner intent is used when present, otherwise
        // the started intent itself is checked.
        Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent send = inner != null ? inner : share;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        itemView(rv, video).findViewById(R.id.btnWaSaveOne).performClick();
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "EvADownloader/WhatsApp/WA_old.mp4");
        // waitForToast only waits for any toast; its text goes into the failure message rather
        // than being compared.
        waitForToast();
        // 0 is the first byte written for old.mp4.
        assertTrue("saved: " + ShadowToast.getTextOfLatestToast(), saved("WA_old.mp4", saved, 0));
    }

    @Test
    public void saveAllSavesEveryListedStatus() throws Exception {
        makeStatuses();
        openSaver();
        // Save All is expected to write each listed status, so the text file has no check.
        dialog.findViewById(R.id.btnWaSaveAll).performClick();
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "EvADownloader/WhatsApp");
        waitForToast();
        // The first bytes 0, 1 and 2 tie each saved file to its source.
        assertTrue("saved all: " + ShadowToast.getTextOfLatestToast(),
                saved("WA_old.mp4", new File(dir, "WA_old.mp4"), 0)
                && saved("WA_mid.jpg", new File(dir, "WA_mid.jpg"), 1) && saved("WA_new.png", new File(dir, "WA_new.png"), 2));
    }

    @Test
    public void autoSaveSwitchStoresChoiceAndSavesStatuses() throws Exception {
        makeStatuses();
        openSaver();
        ((android.widget.CompoundButton) dialog.findViewById(R.id.swWaAutoSave)).setChecked(true);
        idle();
        assertTrue(activity.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE)
                .getBoolean("auto_save_whatsapp_statuses", false));
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "EvADownloader/WhatsApp/WA_new.png");
        // Up to 200 rounds of a 50 ms sleep plus 100 ms of looper time, about 10 s of real time,
        // for the newest status to be saved in the background.
        for (int i = 0; i < 200 && !saved("WA_new.png", saved, 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(saved("WA_new.png", saved, 2));
    }

    private static void waitForToast() throws InterruptedException {
        // Waits until any toast appears, for up to 200 rounds.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // When no toast appeared, the stack of each thread whose name starts with pool is printed,
        // showing where background saving stood; the method asserts nothing itself.
        if (ShadowToast.getTextOfLatestToast() == null) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (!e.getKey().getName().startsWith("pool")) continue;
                System.out.println("THREAD " + e.getKey().getName());
                for (StackTraceElement el : e.getValue()) System.out.println("   " + el);
            }
        }
    }

    /**
     * Whether the status's bytes ({@code first, 1, 2, 3}, as makeStatuses wrote them) are saved
     * under name: in MediaStore's Downloads (which appends the extension of the mime type the saver
     * gives, e.g. "WA_new.png.jpg") or, where that fails, in the saver's fallback file.
     */
    private boolean saved(String name, File fallback, int first) throws java.io.IOException {
        byte[] expected = {(byte) first, 1, 2, 3};
        // When the fallback file is present it alone decides the result; MediaStore is queried
        // only when it is missing.
        if (fallback.isFile()) return java.util.Arrays.equals(expected, Files.readAllBytes(fallback.toPath()));
        android.content.ContentResolver resolver = activity.getContentResolver();
        android.net.Uri downloads = android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        try (android.database.Cursor c = resolver.query(downloads, new String[] {android.provider.BaseColumns._ID},
                android.provider.MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?", new String[] {name + "%"}, null)) {
            // A null cursor or no rows means nothing is saved yet, and a polling caller tries
            // again.
            if (c == null || !c.moveToFirst()) return false;
            try (java.io.InputStream in = resolver.openInputStream(android.content.ContentUris.withAppendedId(downloads, c.getLong(0)))) {
                return java.util.Arrays.equals(expected, in.readAllBytes());
            } catch (java.io.FileNotFoundException notWrittenYet) {
                // The saver inserts the entry before it writes the file.
                return false;
            }
        }
    }
}
