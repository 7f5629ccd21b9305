/*
 * Rebuilds the on-screen list from the full scan results using the current filter, then switches
 * between the list and an empty-state panel. The visible and all lists are shared with the adapter
 * and other code, so run clears and refills the visible one in place and then notifies the
 * adapter. When nothing is shown, the message and the folder-picker button depend on whether
 * anything was scanned, whether all-files access is granted and whether a folder uri is saved in
 * preferences.
 */
package app.downloader.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public final class RefreshStatusListTask implements Runnable {
    public final ArrayList visibleItems;
    public final ArrayList allItems;
    public final StatusAdapter adapter;
    public final LinearLayout emptyLayout;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    /**
     * One-element holder that is read on each run, so a later change to filterMode[0] by other
     * code takes effect on the next refresh.
     */
    public final int[] filterMode;
    public final Activity activity;
    public final MaterialButton selectFolderButton;

    public RefreshStatusListTask(ArrayList visibleItems, ArrayList allItems, int[] filterMode, StatusAdapter adapter, RecyclerView recyclerView, LinearLayout emptyLayout, Activity activity, TextView emptyText, MaterialButton selectFolderButton) {
        this.visibleItems = visibleItems;
        this.allItems = allItems;
        this.filterMode = filterMode;
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.activity = activity;
        this.emptyText = emptyText;
        this.selectFolderButton = selectFolderButton;
    }

    @Override
    public final void run() {
        ArrayList visible = this.visibleItems;
        // Clearing in place keeps the same list instance that the adapter reads from.
        visible.clear();

        ArrayList all = this.allItems;
        for (Object element : all) {
            MediaStatus item = (MediaStatus) element;
            // Filter mode: 0 = all, 1 = videos only, 2 = photos only
            final int mode = this.filterMode[0];
            // Mode 1 keeps only videos, mode 2 keeps only photos, and any other value keeps
            // everything. For example, in mode 1 a photo gives (false || false) and is skipped.
            if ((mode != 1 || item.isVideo) && (mode != 2 || !item.isVideo)) {
                visible.add(item);
            }
        }

        this.adapter.notifyDataSetChanged();
        boolean empty = visible.isEmpty();
        View rv = this.recyclerView;
        View el = this.emptyLayout;
        if (empty) {
            RecyclerView recyclerView = (RecyclerView) rv;
            recyclerView.setVisibility(8);
            LinearLayout emptyLayout = (LinearLayout) el;
            emptyLayout.setVisibility(0);
            // Checked only in the empty case. With all-files access or a saved tree uri, the
            // folder can already be reached, so the grant prompt is not shown.
            boolean externalAccessGranted = Environment.isExternalStorageManager();
            String savedUri = this.activity.getSharedPreferences("eva_whatsapp_prefs", Activity.MODE_PRIVATE).getString("wa_status_tree_uri", null);
            Uri savedStatusTreeUri = savedUri != null && !savedUri.trim().isEmpty() ? Uri.parse(savedUri) : null;
            ArrayList scanned = this.allItems;
            // The permission prompt appears only when the scan found nothing at all. If items
            // exist but the filter hides them, the else branch explains that instead.
            if (scanned.isEmpty() && !externalAccessGranted && savedStatusTreeUri == null) {
                TextView emptyText = this.emptyText;
                emptyText.setText("On Android 11+, tap \"Select .Statuses Folder\" to grant access to Android/media/com.whatsapp/WhatsApp/Media/.Statuses (or WhatsApp Business), then view any status in WhatsApp.");
                MaterialButton selectFolderButton = this.selectFolderButton;
                selectFolderButton.setVisibility(0);
            }
            else {
                TextView emptyText2 = this.emptyText;
                final int[] filter = this.filterMode;
                int mode = filter[0];
                String filterName;
                if (mode == 1) {
                    filterName = "videos";
                } else if (mode == 2) {
                    filterName = "photos";
                } else {
                    filterName = "statuses";
                }
                emptyText2.setText("No viewed " + filterName + " found.\nOpen WhatsApp, view a status completely, then tap Refresh.");
                MaterialButton selectFolderButton2 = this.selectFolderButton;
                // The picker button stays visible unless a tree uri was already saved.
                selectFolderButton2.setVisibility(savedStatusTreeUri != null ? View.GONE : View.VISIBLE);
            }
        }
        else {
            LinearLayout emptyLayout2 = (LinearLayout) el;
            emptyLayout2.setVisibility(8);
            RecyclerView recyclerView2 = (RecyclerView) rv;
            recyclerView2.setVisibility(View.VISIBLE);
        }
    }
}
