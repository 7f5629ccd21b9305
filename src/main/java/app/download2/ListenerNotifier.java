/*
 * Runnable that tells every listener in the manager's listeners list that the downloads changed.
 * All three action branches make the same onDownloadsChanged call. The constructors keep only the
 * manager and the action, which is 0 for the text form.
 */
package app.download2;

import app.downloads.DownloadListRefresher;

import dataRepo.downloads.DownloadInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerNotifier implements Runnable {
    public final int action;
    public final DownloadManager manager;

    public ListenerNotifier(DownloadManager manager, DownloadInfo downloadInfo, String text) {
        action = 0;
        this.manager = manager;
    }

    public ListenerNotifier(DownloadManager manager, DownloadInfo downloadInfo, int i) {
        action = i;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during the loop cause no concurrent-modification error.
                for (DownloadListRefresher listener : (CopyOnWriteArrayList<DownloadListRefresher>) manager.listeners) {
                    listener.onDownloadsChanged();
                }
                break;
            case 1:
                for (DownloadListRefresher listener : (CopyOnWriteArrayList<DownloadListRefresher>) manager.listeners) {
                    listener.onDownloadsChanged();
                }
                break;
            default:
                for (DownloadListRefresher listener : (CopyOnWriteArrayList<DownloadListRefresher>) manager.listeners) {
                    listener.onDownloadsChanged();
                }
                break;
        }
    }
}
