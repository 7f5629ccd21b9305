/*
 * Checks the download-folder flow on the Play tab. Tapping the storage card or the open-folder
 * button must send an ACTION_OPEN_DOCUMENT_TREE request. The result fed back then either stores a
 * tree URI with a persisted write grant or, on cancel, leaves the default folder. A provider
 * registered under the external storage authority answers every query as a folder that supports
 * creating files, so queries about the picked tree get a folder reply without a device.
 */
package downloads;

import static downloads.DownloadsTabSupport.openPlayTab;
import static downloads.DownloadsTabSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.TextView;

import app.downloads.DownloadsFragment;

import com.nextgen.R;

import dataRepo.appConfigs.AppConfigsRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import userInterface.mainScreen.MainActivity;

/** Choosing the download folder through the system's folder picker. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFolderChoiceTest {

    /**
     * StorageDocuments is registered under this authority in setUp, so tree URIs built from it
     * resolve to it.
     */
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * The tree's document id, primary:Movies/Eva, is expected on screen as Internal
     * Storage/Movies/Eva.
     */
    private static final Uri TREE = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Movies/Eva");

    /** The device's storage documents provider: every document is a folder one can create files in. */
    public static class StorageDocuments extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row per query: mime type is a folder, flags allow creating, and every other
            // requested column gets the document id taken from the URI.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case DocumentsContract.Document.COLUMN_MIME_TYPE: row[i] = DocumentsContract.Document.MIME_TYPE_DIR; break;
                    case DocumentsContract.Document.COLUMN_FLAGS: row[i] = DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE; break;
                    default: row[i] = DocumentsContract.getDocumentId(uri);
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public String getType(Uri uri) { return DocumentsContract.Document.MIME_TYPE_DIR; }
        /**
         * Inserts return null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private MainActivity activity;
    private DownloadsFragment fragment;

    @Before
    public void setUp() {
        // The provider is registered before the activity starts, so it is there for the first
        // lookup.
        Robolectric.setupContentProvider(StorageDocuments.class, AUTHORITY);
        activity = startMain().get();
        fragment = openPlayTab(activity);
    }

    /**
     * The storage path label on the Play tab, read after each step.
     */
    private String label() {
        return ((TextView) fragment.requireView().findViewById(R.id.tvStoragePath)).getText().toString();
    }

    /**
     * Clicks the view and takes the next activity started for result, failing unless it is the
     * tree picker; the request is returned so a result can be delivered to it.
     */
    private ShadowActivity.IntentForResult clickAndCatchPicker(int id) {
        fragment.requireView().findViewById(id).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        return picker;
    }

    @Test
    public void pickedFolderIsStoredGrantedAndShown() {
        // Before any choice, the label shows the default folder.
        assertEquals("Download/EvADownloader", label());

        ShadowActivity.IntentForResult picker = clickAndCatchPicker(R.id.cardStorage);
        // receiveResult delivers TREE as the chosen folder to the same request the app started.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(TREE));
        DownloadsTabSupport.idle(100);

        Context context = RuntimeEnvironment.getApplication();
        // A persisted write grant for TREE must exist, so the folder stays writable after the app
        // restarts.
        assertTrue(context.getContentResolver().getPersistedUriPermissions().stream()
                .anyMatch(p -> p.getUri().equals(TREE) && p.isWritePermission()));
        assertEquals(TREE.toString(), context.getSharedPreferences("eva_downloader_settings", 0)
                .getString("custom_storage_tree_uri", ""));
        assertEquals(TREE.toString(), AppConfigsRepo.getConfig().selectedDownloadDirectoryPath);
        assertEquals("Internal Storage/Movies/Eva", label());

        // A new visit shows the folder, and the picker opens at it.
        activity.findViewById(R.id.btnHomeTab).performClick();
        fragment = openPlayTab(activity);
        assertEquals("Internal Storage/Movies/Eva", label());
        picker = clickAndCatchPicker(R.id.btnOpenFolder);
        // The stored tree is passed as the picker's initial URI, so the picker opens at it.
        assertEquals(TREE, picker.intent.getParcelableExtra("android.provider.extra.INITIAL_URI", Uri.class));
    }

    @Test
    public void cancelledPickerKeepsTheDefaultFolder() {
        ShadowActivity.IntentForResult picker = clickAndCatchPicker(R.id.btnOpenFolder);
        // The cancelled result still carries TREE, so only the result code keeps it from being
        // stored.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent().setData(TREE));
        DownloadsTabSupport.idle(100);

        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("eva_downloader_settings", 0)
                .getString("custom_storage_tree_uri", ""));
        assertEquals("Download/EvADownloader", label());
    }
}
