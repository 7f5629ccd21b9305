package app.core2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import common.BackgroundTask;
import logging.AppLogger;

import okhttp3.Call;

public class CancellableViewModel extends ViewModel {

    public final BackgroundTask downloadTask = new BackgroundTask();
    /**
     * jobHolder.tertiary holds the in-flight call, if any, so onCleared() can cancel it.
     */
    public final MultiHolder jobHolder = new MultiHolder(0);
    public final MutableLiveData state = new MutableLiveData();
    public final AppLogger logger = new AppLogger(getClass());

    @Override
    protected final void onCleared() {
        // Cancel a pending call before shutting down the executors
        Call call = (Call) jobHolder.tertiary;
        if (call != null) {
            call.cancel();
            // Clearing the reference keeps a repeated onCleared() from cancelling the same call again.
            jobHolder.tertiary = null;
        }
        downloadTask.shutdown(true);
    }
}
