/*
 * Raises the shared cancel flag and cancels the running future when its dialog is dismissed, so
 * background work stops and any posted UI update then returns early.
 */
package app.download;

import android.content.DialogInterface;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DismissCancelListener implements DialogInterface.OnDismissListener {
    public final AtomicBoolean cancelFlag;
    public final Future task;

    public DismissCancelListener(AtomicBoolean cancelFlag, Future task) {
        this.cancelFlag = cancelFlag;
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        cancelFlag.set(true);
        task.cancel(true);
    }
}
