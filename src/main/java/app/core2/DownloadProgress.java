package app.core2;

import java.io.File;

/**
 * One state of the updater's APK download, posted on CancellableViewModel.state and shown by
 * UpdateObserver kind 0. A non-empty error means the download failed; otherwise the byte counts
 * and percent describe its progress, and state 1 carries the finished, verified file.
 */
public final class DownloadProgress {
    public final int state;
    public final short percent;
    public final long downloadedBytes;
    public final long totalBytes;
    public final File file;
    public final String error;

    /**
     * state: 1 finished (file set), 2 in progress, 3 failed (error set), 5 connecting.
     */
    public DownloadProgress(int state, short percent, long downloadedBytes, long totalBytes, File file, String error) {
        this.state = state;
        this.percent = percent;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.file = file;
        this.error = error;
    }
}
