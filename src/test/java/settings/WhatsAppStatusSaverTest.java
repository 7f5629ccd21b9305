package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

    private File statuses;

    private void makeStatuses() throws Exception {
        statuses = new File(android.os.Environment.getExternalStorageDirectory(),
                "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        assertTrue(statuses.mkdirs() || statuses.isDirectory());
        long now = System.currentTimeMillis();
        String[] names = {"old.mp4", "mid.jpg", "new.png", "note.txt"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(statuses, names[i]);
            Files.write(f.toPath(), new byte[] {(byte) i, 1, 2, 3});
            f.setLastModified(now - (10 - i) * 60_000L);
        }
    }

    private RecyclerView openSaver() {
        // Environment.isExternalStorageManager() reads the first external volume, which the host
        // lacks until one is added; a device always has one.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated0");
        AlertDialog d = open(binding().itemToolWhatsAppSaver);
        dialog = d;
        RecyclerView rv = d.findViewById(R.id.recyclerWaStatuses);
        for (int i = 0; i < 100 && (rv.getAdapter() == null || rv.getAdapter().getItemCount() == 0); i++) {
            idle();
        }
        return rv;
    }

    private AlertDialog dialog;

    private View itemView(RecyclerView rv, int position) {
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    @Test
    public void listsNewestFirstAndFilters() throws Exception {
        makeStatuses();
        RecyclerView rv = openSaver();
        assertEquals("two photos and one video; the .txt is left out", 3, rv.getAdapter().getItemCount());
        java.util.List<?> items = ((app.downloader.ui.StatusAdapter) rv.getAdapter()).items;
        assertEquals("newest first", "new.png", ((app.downloader.ui.MediaStatus) items.get(0)).name);
        assertEquals("old.mp4", ((app.downloader.ui.MediaStatus) items.get(2)).name);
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
        for (int i = 0; i < 100 && rv.getAdapter().getItemCount() != 4; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(4, rv.getAdapter().getItemCount());
    }

    @Test
    public void emptyFolderOffersWhatsAppAndFolderGrant() {
        RecyclerView rv = openSaver();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutWaEmptyState).getVisibility());
        dialog.findViewById(R.id.btnWaOpenWhatsApp).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("Open WhatsApp starts something", next);

        // Grant: the main screen's tree picker; the picked tree is stored and the saver reopens.
        dialog.findViewById(R.id.btnWaGrantSaf).performClick();
        idle();
        assertFalse(dialog.isShowing());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        android.net.Uri tree = android.net.Uri.parse("content://com.android.externalstorage.documents/tree/"
                + "primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        assertEquals(tree.toString(), activity.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE)
                .getString("wa_status_tree_uri", null));
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened != dialog && reopened.isShowing()
                && reopened.findViewById(R.id.recyclerWaStatuses) != null);
    }

    @Test
    public void previewShareAndSaveOne() throws Exception {
        makeStatuses();
        RecyclerView rv = openSaver();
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
        assertEquals("old.mp4", watch.getStringExtra("extra_media_title"));

        itemView(rv, photo).findViewById(R.id.ivWaThumb).performClick();
        idle();
        assertFalse("an image opens full screen", ShadowDialog.getLatestDialog() instanceof AlertDialog);

        itemView(rv, video).findViewById(R.id.btnWaShareOne).performClick();
        idle();
        Intent share = shadowOf(activity).getNextStartedActivity();
        Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent send = inner != null ? inner : share;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        itemView(rv, video).findViewById(R.id.btnWaSaveOne).performClick();
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "EvADownloader/WhatsApp/WA_old.mp4");
        waitForToast();
        assertTrue("saved: " + ShadowToast.getTextOfLatestToast(), savedSomewhere("WA_old.mp4", saved));
    }

    @Test
    public void saveAllSavesEveryListedStatus() throws Exception {
        makeStatuses();
        openSaver();
        dialog.findViewById(R.id.btnWaSaveAll).performClick();
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "EvADownloader/WhatsApp");
        waitForToast();
        assertTrue("saved all: " + ShadowToast.getTextOfLatestToast(),
                savedSomewhere("WA_old.mp4", new File(dir, "WA_old.mp4"))
                && savedSomewhere("WA_mid.jpg", new File(dir, "WA_mid.jpg"))
                && savedSomewhere("WA_new.png", new File(dir, "WA_new.png")));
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
        for (int i = 0; i < 200 && !savedSomewhere("WA_new.png", saved); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(savedSomewhere("WA_new.png", saved));
    }

    private static void waitForToast() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (ShadowToast.getTextOfLatestToast() == null) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (!e.getKey().getName().startsWith("pool")) continue;
                System.out.println("THREAD " + e.getKey().getName());
                for (StackTraceElement el : e.getValue()) System.out.println("   " + el);
            }
        }
    }

    /** A save lands in MediaStore Downloads or, failing that, in the Downloads folder. */
    private boolean savedSomewhere(String name, File fallback) {
        if (fallback.isFile() && fallback.length() > 0) return true;
        // The host's MediaStore has no provider: an insert into Downloads is recorded instead.
        for (Object statement : shadowOf(activity.getContentResolver()).getInsertStatements()) {
            android.content.ContentValues values =
                    ((org.robolectric.shadows.ShadowContentResolver.InsertStatement) statement).getContentValues();
            if (name.equals(values.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME))) return true;
        }
        try (android.database.Cursor c = activity.getContentResolver().query(
                android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, null,
                android.provider.MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[] {name}, null)) {
            return c != null && c.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }
}
