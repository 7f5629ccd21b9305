/*
 * Stores and queries DownloadInfo records through one ObjectBox Box, which getBox fetches lazily
 * from ObjectBoxHelper unless initialize has set it first. Every public method is static
 * synchronized, so calls share the class lock and run one at a time. The query and write methods
 * catch exceptions and return an empty list, null, -1 or zero, or do nothing, so callers get a
 * result instead of the exception. reconcileInterruptedDownloads uses the same box at startup to
 * rewrite in-flight records as failed.
 */
package dataRepo.downloads;

import dataRepo.dbManager.ObjectBoxHelper;

import logging.AppLogger;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DownloadsInfoRepo {

    private static final AppLogger logger = new AppLogger(DownloadsInfoRepo.class);

    /**
     * Stays null until first use. initialize can replace it at any time, and getBox fills it only
     * while it is still null.
     */
    private static Box<DownloadInfo> downloadBox;

    private DownloadsInfoRepo() {}

    public static synchronized void delete(DownloadInfo dl) {

        try {

            // A null dl is skipped. A null downloadId throws when it is unboxed for the
            // comparison, the catch logs that, and nothing is removed.
            if (dl != null && dl.downloadId > 0) {
                getBox().remove(dl.downloadId);
            }

        } catch (Exception e) {
            logger.e(e.getMessage());
        }
    }

    // ---------- QUERY ----------

    public static synchronized List<DownloadInfo> getActiveDownloads() {

        try {

            // Results come highest id first. A failed record also has isComplete and isDeleted
            // false, so it appears in this list.
            return getBox().query()
                    .equal(DownloadInfo_.isComplete, false)
                    .equal(DownloadInfo_.isDeleted, false)
                    .orderDesc(DownloadInfo_.downloadId)
                    .build()
                    .find();

        } catch (Exception e) {
            logger.e(e.getMessage());
            return new ArrayList<>();
        }
    }

    public static synchronized List<DownloadInfo> getAllDownloads() {

        try {

            return getBox().query()
                    .orderDesc(DownloadInfo_.downloadId)
                    .build()
                    .find();

        } catch (Exception e) {
            logger.e(e.getMessage());
            return new ArrayList<>();
        }
    }

    public static synchronized Box<DownloadInfo> getBox() {

        if (downloadBox == null) {
            downloadBox = ObjectBoxHelper.getDownloadInfoBox();
        }

        return downloadBox;
    }

    public static synchronized DownloadInfo getById(long id) {

        try {

            return getBox().get(id);

        } catch (Exception e) {
            // get also returns null for an id that does not exist, so callers cannot tell a
            // missing record from a failed read.
            return null;
        }
    }

    // ---------- QUERY: HISTORY ----------

    public static synchronized List<DownloadInfo> getCompletedDownloads() {

        try {

            return getBox().query()
                    .equal(DownloadInfo_.isComplete, true)
                    .equal(DownloadInfo_.isDeleted, false)
                    .orderDesc(DownloadInfo_.downloadId)
                    .build()
                    .find();

        } catch (Exception e) {
            logger.e(e.getMessage());
            return new ArrayList<>();
        }
    }

    public static synchronized void initialize(Box<DownloadInfo> box) {
        downloadBox = box;
    }

    /**
     * Startup reconciliation. Records persisted as queued, connecting or
     * running that are not owned by the live engine are marked as failed.
     *
     * Never touches completed or deleted items.
     *
     * @return count of rows reconciled
     */
    public static synchronized int reconcileInterruptedDownloads(Set<Long> liveIds) {

        int count = 0;
        try {
            List<DownloadInfo> all = getBox().getAll();
            if (all == null || all.isEmpty()) return 0;

            for (DownloadInfo dl : all) {
                if (dl == null || dl.isDeleted || dl.isComplete) continue;

                // Only in-flight states (0, 1, 5) are reconciled.
                boolean inFlight = dl.isRunning
                        || dl.downloadStatus == 0
                        || dl.downloadStatus == 1
                        || dl.downloadStatus == 5;

                if (!inFlight) continue;

                // Skip records the live engine still owns.
                long rid = dl.downloadId != null ? dl.downloadId : -1L;
                if (liveIds != null && liveIds.contains(rid)) continue;

                dl.isRunning = false;
                dl.isComplete = false;
                dl.downloadStatus = 3;
                dl.realtimeSpeedInFormat = "Failed";

                // Keep an already set message.
                if (dl.userAlertMessage == null
                        || dl.userAlertMessage.trim().isEmpty()) {
                    dl.userAlertMessage = "Interrupted — tap Retry";
                }

                // Each record is put separately, so an exception stops the loop but keeps the
                // earlier puts, and the returned count covers only those.
                getBox().put(dl);
                count++;
            }
        } catch (Exception e) {
            logger.e(e.getMessage());
        }
        return count;
    }

    public static synchronized long save(DownloadInfo dl) {

        try {
            // put returns the id of the stored record, newly assigned or existing; -1 signals
            // failure.
            return getBox().put(dl);

        } catch (Exception e) {
            logger.e(e.getMessage());
            return -1;
        }
    }

}
