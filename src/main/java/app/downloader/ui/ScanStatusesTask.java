/*
 * Starts a status scan. On the calling thread it shows the progress bar, hides both the list and
 * the empty panel, and sets a scanning message. It then submits a StatusLoadTask to the shared
 * executor, carrying the same views, dialog, item list, filter buttons and refresh task. Because
 * it touches views it must run on the UI thread, while the loading itself happens off that thread.
 */
package app.downloader.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public final class ScanStatusesTask implements Runnable {
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final LinearLayout emptyLayout;
    public final TextView statusText;
    public final Activity activity;
    public final Handler handler;
    public final AlertDialog scanner;
    public final ArrayList items;
    public final MaterialButton statusesButton;
    public final MaterialButton videosButton;
    public final MaterialButton photosButton;
    public final RefreshStatusListTask refreshTask;

    public ScanStatusesTask(ProgressBar progressBar, RecyclerView recyclerView, LinearLayout emptyLayout, TextView statusText, Activity activity, Handler handler, AlertDialog scanner, ArrayList items, MaterialButton statusesButton, MaterialButton videosButton, MaterialButton photosButton, RefreshStatusListTask refreshTask) {
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.statusText = statusText;
        this.activity = activity;
        this.handler = handler;
        this.scanner = scanner;
        this.items = items;
        this.statusesButton = statusesButton;
        this.videosButton = videosButton;
        this.photosButton = photosButton;
        this.refreshTask = refreshTask;
    }

    @Override
    public final void run() {
        ProgressBar progress = this.progressBar;
        progress.setVisibility(View.VISIBLE);

        RecyclerView rv = this.recyclerView;
        // Hiding both the list and the empty panel leaves only the spinner and the message visible
        // while scanning, so neither stale results nor an outdated empty message is shown.
        rv.setVisibility(View.GONE);

        LinearLayout el = this.emptyLayout;
        el.setVisibility(View.GONE);

        TextView st = this.statusText;
        st.setText("Scanning WhatsApp & Business statuses...");

        // Submitted last, after the UI is already in its scanning state.
        WhatsAppStatuses.executor.execute(new StatusLoadTask(activity, handler, scanner, progress, items, st, statusesButton, videosButton, photosButton, refreshTask));
    }
}
