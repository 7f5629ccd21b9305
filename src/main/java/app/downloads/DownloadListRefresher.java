package app.downloads;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.download2.DownloadManager;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of the Downloads tab and listener of the download engine. items holds the rows read
 * from the store, newest first: the unfinished records when showActiveOnly, else every record not flagged deleted.
 * The fragment registers it once in DownloadManager.listeners (attached says it did); the engine
 * calls onDownloadsChanged on the main thread after each change, and the model leaves the list
 * when it is cleared.
 */
public final class DownloadListRefresher extends ViewModel {
    public final MutableLiveData<List<DownloadState>> items = new MutableLiveData<>();
    public boolean showActiveOnly;
    public boolean attached;

    public final void refresh() {
        List<DownloadInfo> records = showActiveOnly ? DownloadsInfoRepo.getActiveDownloads() : DownloadsInfoRepo.getAllDownloads();
        ArrayList<DownloadState> rows = new ArrayList<>();
        for (DownloadInfo info : records) {
            // Records locked in the private vault are kept but flagged deleted: not a row.
            if (!info.isDeleted) rows.add(new DownloadState(info));
        }
        // Called off the main thread, the new rows are posted instead of set.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            items.setValue(rows);
        } else {
            items.postValue(rows);
        }
    }

    public final void onDownloadsChanged() {
        refresh();
    }

    @Override
    protected final void onCleared() {
        DownloadManager.getInstance().listeners.remove(this);
        attached = false;
    }
}
