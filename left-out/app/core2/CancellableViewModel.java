package app.core2;

import androidx.lifecycle.i0_2;
import androidx.lifecycle.z0_2;

import common.AppExecutors;
import logging.AppLogger;

import x7.o;

public class CancellableViewModel extends z0_2 {

    public final AppExecutors disposables = new AppExecutors();
    /**
     * jobHolder.tertiary holds the in-flight call, if any, so b() can cancel it.
     */
    public final MultiHolder jobHolder = new MultiHolder(0);
    public final i0_2 state = new i0_2();
    public final AppLogger logger = new AppLogger(getClass());

    @Override
    public final void b() {
        // Cancel a pending call before shutting down the executors
        o call = (o) jobHolder.tertiary;
        if (call != null) {
            call.cancel();
            // Clearing the reference keeps a repeated b() from cancelling the same call again.
            jobHolder.tertiary = null;
        }
        disposables.shutdown(true);
    }
}
