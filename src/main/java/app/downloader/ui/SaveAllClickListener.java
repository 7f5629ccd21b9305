/*
 * Handles the save-all button. It refuses an empty list with a toast; otherwise it locks the
 * button and hands a copy of the items to the shared background executor.
 */
package app.downloader.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import app.background.TaskRunnable2;

import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public final class SaveAllClickListener implements View.OnClickListener {
    public final ArrayList items;
    public final Activity activity;
    public final MaterialButton saveButton;
    public final Handler handler;

    public SaveAllClickListener(ArrayList items, Activity activity, MaterialButton saveButton, Handler handler) {
        this.items = items;
        this.activity = activity;
        this.saveButton = saveButton;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        final ArrayList list = this.items;
        boolean empty = list.isEmpty();
        Activity activity = this.activity;
        if (empty) {
            Toast.makeText(activity, "Nothing to save right now.", Toast.LENGTH_SHORT).show();

        } else {
            // Work on a snapshot so the list can change while saving runs in the background
            ArrayList copy = new ArrayList(list);
            MaterialButton button = this.saveButton;

            // The button is disabled before submitting so a second tap cannot start another save.
            // This listener never re-enables it.
            button.setEnabled(false);
            button.setText("Saving...");

            // The task receives the snapshot rather than the live list, along with the handler and
            // the button.
            WhatsAppStatuses.executor.execute(new TaskRunnable2(copy, activity, handler, button, 7));
        }
    }
}
