/*
 * Lighter progress callback: unless the job is paused or cancelled, it passes every output line to
 * applyProgressLine. It saves and broadcasts the DownloadInfo at most once every 350 ms, timed by
 * the caller-shared lastUpdate slot.
 */
package app.download2;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ThrottledProgressReporter implements Function3 {
    public final DownloadManager manager;
    public final DownloadJob job;
    public final DownloadInfo info;
    public final int threadCount;
    public final long[] lastUpdate;

    public ThrottledProgressReporter(DownloadManager manager, DownloadJob job, DownloadInfo info, int threadCount, long[] lastUpdate) {
        this.manager = manager;
        this.job = job;
        this.info = info;
        this.threadCount = threadCount;
        this.lastUpdate = lastUpdate;
    }

    @Override
    public final Object invoke(Object progressArg, Object remainingArg, Object lineArg) {
        Float progress = (Float) progressArg;
        Long remaining = (Long) remainingArg;
        String line = (String) lineArg;
        if (this.job.paused || this.job.cancelled) {
            return Unit.INSTANCE;
        }
        DownloadManager.applyProgressLine(this.threadCount, this.info, line);
        long currentTimeMillis = System.currentTimeMillis();
        // There is no bypass at 99% here, so a final update can wait for the next call after the
        // interval.
        if (currentTimeMillis - this.lastUpdate[0] >= 350) {
            this.lastUpdate[0] = currentTimeMillis;
            // 42.6 rounds to 43, while 99.7 rounds to 100 and is capped at 99.
            int round = (progress == null || progress.floatValue() < 0.0f) ? (int) this.info.progressPercentage : Math.min(99, Math.round(progress.floatValue()));
            this.info.progressPercentage = (long) round;
            // Any positive remaining value replaces the stored text, even one already set.
            if (remaining != null && remaining.longValue() > 0) {
                this.info.remainingTimeInFormat = DownloadManager.formatRemainingTime(remaining);
            }
            DownloadManager.updateProgressDetails(this.info, round);
            DownloadsInfoRepo.save(this.info);
            this.manager.notifyUpdated(this.info);
        }
        return Unit.INSTANCE;
    }
}
