/*
 * Callback fed a progress percentage, a remaining-time value and an output line while a download
 * runs. On each call it updates the shared DownloadInfo, saves it through DownloadsInfoRepo,
 * refreshes the foreground notification and tells the manager. The one-element arrays
 * metadataApplied and lastUpdate hold state the creator shares with it across calls: metadata is
 * applied at most once, and ordinary progress writes happen at most once every 350 ms. Calls that
 * arrive while the job is paused or cancelled change nothing.
 */
package app.download2;

import android.content.Context;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import melnoTro.downloadSys.DownloadForegroundService;

public final class DownloadProgressReporter implements Function3 {
    public final DownloadManager manager;
    public final DownloadJob job;
    public final File directory;
    public final String fileKey;
    public final DownloadInfo info;
    public final boolean audioOnly;
    public final Context context;
    public final int threadCount;
    public final long[] lastUpdate;
    public final boolean[] metadataApplied;

    public DownloadProgressReporter(DownloadManager manager, DownloadJob job, boolean[] metadataApplied, File directory, String fileKey, DownloadInfo info, boolean audioOnly, Context context, int threadCount, long[] lastUpdate) {
        this.manager = manager;
        this.job = job;
        this.metadataApplied = metadataApplied;
        this.directory = directory;
        this.fileKey = fileKey;
        this.info = info;
        this.audioOnly = audioOnly;
        this.context = context;
        this.threadCount = threadCount;
        this.lastUpdate = lastUpdate;
    }

    @Override
    public final Object invoke(Object progressArg, Object remainingArg, Object lineArg) {
        // Any argument may be null; progress and remaining are null-checked before use, and the
        // line is checked before matching.
        Float progress = (Float) progressArg;
        Long remaining = (Long) remainingArg;
        String line = (String) lineArg;
        if (this.job.paused || this.job.cancelled) {
            return Unit.INSTANCE;
        }
        // Metadata is read from the directory on each call until a read yields a non-empty tag or
        // message. A read with both empty leaves the flag unset, so the next call tries again.
        if (!this.metadataApplied[0]) {
            TaggedMessage metadata = DownloadManager.readMetadata(this.directory, this.fileKey);
            if (!((metadata.tag == null || metadata.tag.isEmpty()) && (metadata.message == null || metadata.message.isEmpty()))) {
                this.metadataApplied[0] = true;
                if (!(metadata.tag == null || metadata.tag.isEmpty())) {
                    // The tag becomes the file name, with ".mp3" for audio-only jobs and ".mp4"
                    // otherwise.
                    this.info.fileName = DownloadManager.buildFileName(metadata.tag, this.audioOnly ? ".mp3" : ".mp4");
                }
                if (!(metadata.message == null || metadata.message.isEmpty())) {
                    this.info.thumbnailUrl = metadata.message;
                }
                DownloadsInfoRepo.save(this.info);
                this.manager.notifyUpdated(this.info);
            }
        }
        // Lines with these post-processing markers skip the throttle and put the record in status
        // 5 with a converting or muxing label.
        boolean merging = line != null && (line.contains("[Merger]") || line.contains("[ExtractAudio]") || line.contains("[Fixup") || line.contains("Merging formats") || line.contains("[ffmpeg]"));
        long currentTimeMillis = System.currentTimeMillis();
        if (merging) {
            this.info.downloadStatus = 5;
            this.info.realtimeSpeedInFormat = this.audioOnly ? "Converting to MP3..." : "Fast Muxing (-c copy)...";
            DownloadsInfoRepo.save(this.info);
            // The last argument is true here and false for ordinary progress below.
            DownloadForegroundService.showProgressNotification((int) this.info.progressPercentage, this.context, this.info.fileName, this.info.realtimeSpeedInFormat, true);
            this.manager.notifyUpdated(this.info);
        } else {
            DownloadManager.applyProgressLine(this.threadCount, this.info, line);
            // With lastUpdate at 1000 and now at 1200, the update is skipped unless progress has
            // reached 99.
            if (currentTimeMillis - this.lastUpdate[0] >= 350 || (progress != null && progress.floatValue() >= 99.0f)) {
                this.lastUpdate[0] = currentTimeMillis;
                // Reported progress is rounded and capped at 99. A null or negative value keeps
                // the stored percentage.
                int round = (progress == null || progress.floatValue() < 0.0f) ? (int) this.info.progressPercentage : Math.min(99, Math.round(progress.floatValue()));
                if (this.info.fileSize > 0 && this.info.downloadedByte > 0) {
                    // A byte-based percentage overrides it when positive; for example, 30 of 120
                    // bytes gives 25.
                    int percent = (int) ((this.info.downloadedByte * 100) / this.info.fileSize);
                    if (percent > 0) {
                        round = Math.min(99, percent);
                    }
                }
                this.info.downloadStatus = 1;
                this.info.progressPercentage = (long) round;
                this.info.isMultiThreadSupported = true;
                if (this.info.activeThreadCount <= 0) {
                    this.info.activeThreadCount = this.threadCount;
                }
                // The remaining time is filled only while it shows the "--:--" placeholder or is
                // empty, so a value already set by applyProgressLine is kept.
                if (remaining != null && remaining.longValue() > 0
                        && ("--:--".equals(this.info.remainingTimeInFormat) || this.info.remainingTimeInFormat.isEmpty())) {
                    this.info.remainingTimeInFormat = DownloadManager.formatRemainingTime(remaining);
                }
                // When the size is known but no bytes are counted yet, the bytes are estimated
                // from the percentage; for example, 40% of 200 gives 80.
                if (this.info.fileSize > 0 && this.info.downloadedByte == 0 && round > 0) {
                    this.info.downloadedByte = (this.info.fileSize * this.info.progressPercentage) / 100;
                    this.info.downloadedByteInFormat = DownloadManager.formatBytes(this.info.downloadedByte);
                }
                DownloadManager.updateProgressDetails(this.info, round);
                DownloadsInfoRepo.save(this.info);
                DownloadForegroundService.showProgressNotification(round, this.context, this.info.fileName, this.info.realtimeSpeedInFormat, false);
                this.manager.notifyUpdated(this.info);
            }
        }
        return Unit.INSTANCE;
    }
}
