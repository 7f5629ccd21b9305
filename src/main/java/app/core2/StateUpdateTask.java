/*
 * Captures a status and start and end values, and when run posts a DownloadProgress with first
 * argument 2 to the state of the CancellableViewModel held in owner.c.
 */
package app.core2;

import androidx.recyclerview.widget.g0_2;

public final class StateUpdateTask implements Runnable {

    public final g0_2 owner;
    public final short status;
    public final long start;
    public final long end;

    public StateUpdateTask(g0_2 owner, short status, long start, long end) {
        this.owner = owner;
        this.status = status;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        CancellableViewModel viewModel = (CancellableViewModel) owner.c;
        // postValue lets this run off the main thread.
        viewModel.state.postValue(new DownloadProgress(2, status, start, end, null, null));
    }
}
