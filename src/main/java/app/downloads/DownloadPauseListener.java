/*
 * Handles the pause/resume button of a download row. Action type 0 resumes by restarting the
 * download through DownloadManager, and any other type pauses it. Pausing looks up the active job
 * by download id and stops its YoutubeDL process and worker thread. It then writes the paused
 * status into the DownloadInfo, saves it, notifies the manager and persists the manager's state.
 */
package app.downloads;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.yausername.youtubedl_android.YoutubeDL;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import app.download2.DownloadJob;
import app.download2.DownloadManager;

public final class DownloadPauseListener implements View.OnClickListener {
    public final int actionType;
    public final DownloadViewHolder holder;
    public final DownloadState state;
    public final DownloadInfo info;

    public DownloadPauseListener(DownloadViewHolder holder, DownloadState state, DownloadInfo info, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
        this.state = state;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        switch (actionType) {
            case 0: {
                DownloadViewHolder downloadViewHolder = holder;
                DownloadState downloadState = state;
                DownloadInfo downloadInfo = info;
                Context context = downloadViewHolder.adapter.context;
                Toast.makeText(context, "Resuming: ".concat(downloadState.fileName), Toast.LENGTH_SHORT).show();
                DownloadManager.getInstance().restartDownload(context, downloadInfo);
                break;
            }
            default: {
                DownloadViewHolder downloadViewHolder = holder;
                DownloadState downloadState = state;
                DownloadInfo downloadInfo = info;
                Toast.makeText(downloadViewHolder.adapter.context, "Pausing: ".concat(downloadState.fileName), Toast.LENGTH_SHORT).show();
                DownloadManager manager = DownloadManager.getInstance();
                Long downloadId = downloadInfo.downloadId;
                // Without a download id nothing is stopped or saved, though the Pausing toast has
                // already shown.
                if (downloadId != null) {
                    DownloadJob job = manager.activeJobs.get(downloadId);
                    if (job != null) {
                        // The paused flag is set before the process is destroyed and the thread
                        // interrupted, so it is already visible when either of those takes effect.
                        job.paused = true;
                        try {
                            // Errors from destroying the process are swallowed so the interrupt
                            // and status update still happen.
                            YoutubeDL.getInstance().destroyProcessById(job.tag);
                        } catch (Throwable ignored) {}
                        if (job.worker != null) {
                            job.worker.interrupt();
                        }
                    }
                    // The info is marked paused even when no active job was found. Status 2 is
                    // what DownloadAdapter draws as the paused layout.
                    downloadInfo.isRunning = false;
                    downloadInfo.isComplete = false;
                    downloadInfo.downloadStatus = 2;
                    downloadInfo.realtimeSpeedInFormat = "Paused";
                    downloadInfo.userAlertMessage = "Paused";
                    DownloadsInfoRepo.save(downloadInfo);
                    manager.notifyUpdated(downloadInfo);
                    manager.persistState();
                }
                break;
            }
        }
    }
}
