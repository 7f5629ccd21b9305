package app.downloads;

import dataRepo.downloads.DownloadInfo;

import java.util.Arrays;
import java.util.Objects;

/**
 * One row of the Downloads list, taken from a stored DownloadInfo when the list refreshes. Texts
 * are never null (missing ones are ""), so the adapter can call isEmpty/trim on them. Two states
 * are equal when everything the row shows is equal; the record itself is left out, since each
 * refresh reads fresh objects from the store.
 */
public final class DownloadState {
    /** The record's downloadId; the row's stable id. */
    public final long id;
    public final DownloadInfo info;
    /** The format label picked for the download (e.g. "720p HD (MP4)"), shown in the meta line. */
    public final String title;
    public final String fileName;
    public final String mimeType;
    /** 0 queued, 1 downloading, 2 paused, 3 failed, 4 done, 5 muxing. */
    public final int status;
    public final boolean finished;
    public final String speedText;
    public final String downloadedText;
    public final long totalBytes;
    public final String totalSizeText;
    public final String thumbnailUrl;
    /** What went wrong (or "Cancelled") for a failed row. */
    public final String errorMessage;
    /** When a finished download was saved. */
    public final String savedLabel;
    public final long progressPercent;
    /** Per-part percentages for the multi-part bar, or null. */
    public final int[] segmentPercents;
    public final long downloadedBytes;
    public final int threadCount;
    public final String etaText;

    public DownloadState(DownloadInfo info) {
        this.id = info.downloadId != null ? info.downloadId : 0L;
        this.info = info;
        this.title = text(info.ytdlpExecutionCommand);
        this.fileName = text(info.fileName);
        this.mimeType = text(info.fileMimeType);
        this.status = info.downloadStatus;
        this.finished = info.isComplete;
        this.speedText = text(info.realtimeSpeedInFormat);
        this.downloadedText = text(info.downloadedByteInFormat);
        this.totalBytes = info.fileSize;
        this.totalSizeText = text(info.fileSizeInFormat);
        this.thumbnailUrl = text(info.thumbnailUrl);
        // The alert message, else the status text that markFailed also fills.
        this.errorMessage = !text(info.userAlertMessage).isEmpty() ? info.userAlertMessage : text(info.downloadStatusInfo);
        this.savedLabel = text(info.completedTimeDateInFormat);
        this.progressPercent = info.progressPercentage;
        this.segmentPercents = info.partProgressPercentage != null ? info.partProgressPercentage.clone() : null;
        this.downloadedBytes = info.downloadedByte;
        this.threadCount = info.activeThreadCount;
        this.etaText = text(info.remainingTimeInFormat);
    }

    public static String text(String value) {
        return value != null ? value : "";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadState)) return false;
        DownloadState o = (DownloadState) other;
        return id == o.id && status == o.status && finished == o.finished && totalBytes == o.totalBytes
                && progressPercent == o.progressPercent && downloadedBytes == o.downloadedBytes
                && threadCount == o.threadCount && title.equals(o.title) && fileName.equals(o.fileName)
                && mimeType.equals(o.mimeType) && speedText.equals(o.speedText)
                && downloadedText.equals(o.downloadedText) && totalSizeText.equals(o.totalSizeText)
                && thumbnailUrl.equals(o.thumbnailUrl) && errorMessage.equals(o.errorMessage)
                && savedLabel.equals(o.savedLabel) && etaText.equals(o.etaText)
                && Arrays.equals(segmentPercents, o.segmentPercents);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, status, finished, progressPercent, downloadedBytes, fileName, speedText);
    }
}
