/*
 * One Runnable class with two roles, chosen by kind. A kind-0 task loads statuses through
 * WhatsAppStatuses.loadStatuses and posts a kind-1 task to its Handler, carrying the result and
 * the same views. The kind-1 task then hides the progress bar, swaps the result into the shared
 * list, writes the counts to the summary and the three filter buttons, and runs the list refresh.
 * Loading runs on whatever thread runs kind 0, while the view changes happen on the handler's
 * thread.
 */
package app.downloader.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;
import util.Strings;

import java.util.ArrayList;
import java.util.Iterator;

public final class StatusLoadTask implements Runnable {

    public final int kind;
    public final Activity activity;
    /**
     * Holds the Handler for kind 0 and the loaded list for kind 1; run casts it according to kind.
     */
    public final Object source;
    public final AlertDialog dialog;
    public final ProgressBar progressBar;
    /**
     * Shared list that is cleared and refilled in place, so any holder of the same reference sees
     * the new contents.
     */
    public final ArrayList statuses;
    public final TextView summaryText;
    public final MaterialButton allButton;
    public final MaterialButton videosButton;
    public final MaterialButton photosButton;
    public final RefreshStatusListTask refreshList;

    public StatusLoadTask(Activity activity, AlertDialog dialog, ProgressBar progressBar, ArrayList statuses, ArrayList loaded, TextView summaryText, MaterialButton allButton, MaterialButton videosButton, MaterialButton photosButton, RefreshStatusListTask refreshList) {
        this.kind = 1;
        this.activity = activity;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.statuses = statuses;
        this.source = loaded;
        this.summaryText = summaryText;
        this.allButton = allButton;
        this.videosButton = videosButton;
        this.photosButton = photosButton;
        this.refreshList = refreshList;
    }

    /**
     * The handler passed here must run on the UI thread, because the kind-1 task it receives
     * changes views.
     */
    public StatusLoadTask(Activity activity, Handler handler, AlertDialog dialog, ProgressBar progressBar, ArrayList statuses, TextView summaryText, MaterialButton allButton, MaterialButton videosButton, MaterialButton photosButton, RefreshStatusListTask refreshList) {
        this.kind = 0;
        this.activity = activity;
        this.source = handler;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.statuses = statuses;
        this.summaryText = summaryText;
        this.allButton = allButton;
        this.videosButton = videosButton;
        this.photosButton = photosButton;
        this.refreshList = refreshList;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Handler handler = (Handler) this.source;
                Activity act = this.activity;
                ArrayList<MediaStatus> loaded = WhatsAppStatuses.loadStatuses(act.getApplicationContext());
                // Instead of touching views here, the result is handed to the handler's thread
                // inside a new kind-1 task.
                handler.post(new StatusLoadTask(act, this.dialog, this.progressBar, this.statuses, loaded, this.summaryText, this.allButton, this.videosButton, this.photosButton, this.refreshList));
                return;
            default:
                ArrayList loadedStatuses = (ArrayList) this.source;
                Activity activity = this.activity;
                // The result is dropped if the activity is closing or the dialog was dismissed
                // during loading, so views that are no longer shown are never updated.
                if (!activity.isFinishing() && !activity.isDestroyed() && this.dialog.isShowing()) {
                    this.progressBar.setVisibility(View.GONE);
                    this.statuses.clear();
                    this.statuses.addAll(loadedStatuses);

                    int videoCount = 0;
                    Iterator it = loadedStatuses.iterator();
                    while (it.hasNext()) {
                        if (((MediaStatus) it.next()).isVideo) {
                            videoCount++;
                        }
                    }
                    // Every status not flagged as video counts as a photo. For example, 7 loaded
                    // with 3 videos gives 4 photos and the labels "All (7)", "Videos (3)" and
                    // "Photos (4)".
                    int photoCount = loadedStatuses.size() - videoCount;

                    TextView textView = this.summaryText;
                    // An empty result shows a fixed zero message instead of the video and photo
                    // breakdown.
                    if (loadedStatuses.isEmpty()) {
                        textView.setText("0 statuses found");
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(loadedStatuses.size());
                        sb.append(" found (");
                        sb.append(videoCount);
                        sb.append(" videos • ");
                        textView.setText(Strings.format(sb, photoCount, " photos)"));
                    }
                    this.allButton.setText("All (" + loadedStatuses.size() + ")");
                    this.videosButton.setText("Videos (" + videoCount + ")");
                    this.photosButton.setText("Photos (" + photoCount + ")");
                    // Runs last, so the list redraws only after the shared list and the labels are
                    // updated.
                    this.refreshList.run();
                }
                return;
        }
    }
}
