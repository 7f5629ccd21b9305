/*
 * Holds the views of one download row and the actions the row's listeners call. The constructor
 * looks up every view once by id. Some of them, such as the retry, pause and cancel buttons and
 * the threads badge, are null-checked before use. showDownloading draws the queued or running
 * layout, cancelDownload and confirmDelete carry out cancel and delete requests, and getFileUri
 * finds the saved file for play, share and thumbnail loading.
 */
package app.downloads;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.m_2;
import com.google.android.material.button.MaterialButton;
import com.nextgen.R;

import dataRepo.downloads.DownloadInfo;

import java.io.File;

import app.download2.DownloadManager;
import app.downloader.DownloaderUtils;

import util.Strings;

import app.alert.AlertBuilder;

import userInterface.fragmentsUIs.downloads.MultiPartProgressBar;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
    public final DownloadAdapter adapter;
    public final ImageView thumbnailView;
    public final TextView fileIconView;
    public final TextView fileNameView;
    public final TextView fileMetaView;
    public final TextView statusBadgeView;
    public final View progressSection;
    public final View actionButtons;
    public final MultiPartProgressBar multiPartProgress;
    public final ProgressBar progressBar;
    public final TextView liveProgressText;
    public final TextView threadsBadge;
    public final TextView liveSpeedView;
    public final MaterialButton playButton;
    public final MaterialButton shareButton;
    public final MaterialButton deleteButton;
    public final MaterialButton retryButton;
    public final MaterialButton pauseResumeButton;
    public final MaterialButton cancelButton;

    public DownloadViewHolder(DownloadAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        thumbnailView = (ImageView) itemView.findViewById(R.id.ivDownloadThumb);
        fileIconView = (TextView) itemView.findViewById(R.id.tvFileIcon);
        fileNameView = (TextView) itemView.findViewById(R.id.tvFileName);
        fileMetaView = (TextView) itemView.findViewById(R.id.tvFileMeta);
        statusBadgeView = (TextView) itemView.findViewById(R.id.tvDownloadStatusBadge);
        progressSection = itemView.findViewById(R.id.layoutProgressSection);
        actionButtons = itemView.findViewById(R.id.layoutActionButtons);
        multiPartProgress = (MultiPartProgressBar) itemView.findViewById(R.id.multiPartProgressBar);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressDownload);
        liveProgressText = (TextView) itemView.findViewById(R.id.tvLiveProgressText);
        threadsBadge = (TextView) itemView.findViewById(R.id.tvThreadsBadge);
        liveSpeedView = (TextView) itemView.findViewById(R.id.tvLiveSpeed);
        playButton = (MaterialButton) itemView.findViewById(R.id.btnPlayFile);
        shareButton = (MaterialButton) itemView.findViewById(R.id.btnShareFile);
        deleteButton = (MaterialButton) itemView.findViewById(R.id.btnDeleteFile);
        retryButton = (MaterialButton) itemView.findViewById(R.id.btnRetryFile);
        pauseResumeButton = (MaterialButton) itemView.findViewById(R.id.btnPauseResumeFile);
        cancelButton = (MaterialButton) itemView.findViewById(R.id.btnCancelFile);
    }
/**
 * Shows a queued or running download.
 *
 * The threads badge shows how many parts are active out of the configured thread count (e.g. "3/8 Parts Active").
 * The live line shows "downloaded / total (percent%)" plus the ETA; the speed line shows the measured transfer rate.
 * Each part gets its own segment in the multi-part progress bar.
 * */
    public final void showDownloading(DownloadState state, DownloadInfo info, String metaPrefix) {
        View view4 = progressSection;
        boolean z = false;
        // Visibility values are the View constants: 0 is VISIBLE and 8 is GONE.
        view4.setVisibility(0);
        actionButtons.setVisibility(0);
        playButton.setVisibility(8);
        shareButton.setVisibility(8);
        deleteButton.setVisibility(8);
        View retryButton2 = retryButton;
        if (retryButton2 != null) {
            retryButton2.setVisibility(8);
        }

        // The part count is never below 4: a configured count of 2 still draws 4 parts, while 8
        // draws 8.
        int maxThreads = Math.max(4, DownloaderUtils.getThreadCount(adapter.context));

        int threads = state.threadCount;
        String name = state.title;
        String speed = state.speedText;
        String size = state.totalSizeText;
        String status = state.downloadedText;
        String eta = state.etaText;

        // Without a reported thread count every part is shown active, e.g. "⚡ 8/8 Parts Active". A
        // reported 3 gives "3/8", and 12 is capped to "8/8".
        int activeParts = threads > 0 ? Math.min(threads, maxThreads) : maxThreads;
        TextView badge = threadsBadge;
        if (badge != null) {
            badge.setVisibility(0);
            badge.setText("⚡ " + activeParts + "/" + maxThreads + " Parts Active");
        }

        // Pause button for an active download
        MaterialButton pauseResumeBtn = pauseResumeButton;
        if (pauseResumeBtn != null) {
            pauseResumeBtn.setVisibility(0);
            pauseResumeBtn.setText("Pause");
            pauseResumeBtn.setIconResource(R.drawable.ic_playback_pause);
            // Action type 1 makes DownloadPauseListener pause rather than resume.
            pauseResumeBtn.setOnClickListener(new DownloadPauseListener(this, state, info, 1));
        }
        View cancelBtn = cancelButton;
        if (cancelBtn != null) {
            cancelBtn.setVisibility(0);
            // Action 4 cancels the download through cancelDownload.
            cancelBtn.setOnClickListener(new DownloadActionListener(this, info, 4));
        }

        TextView badgeView = statusBadgeView;
        badgeView.setText(metaPrefix);
        badgeView.setBackgroundResource(R.drawable.bg_badge_downloading);
        badgeView.setTextColor(-4959479);

        // Holds the overall percent, truncated and clamped to 0..100, used for the part bar, the
        // main bar and the live text.
        int activeThreads = Math.max(0, Math.min(100, (int) state.progressPercent));

        MultiPartProgressBar partBar = multiPartProgress;
        if (partBar != null) {
            partBar.setSegmentProgress(maxThreads, activeThreads, state.segmentPercents);
        }

        ProgressBar progressBarView = progressBar;
        if (progressBarView != null) {
            // A bar at 0% is drawn indeterminate; any positive percent makes it determinate again
            // on the next bind.
            if (activeThreads == 0) {
                z = true;
            }
            progressBarView.setIndeterminate(z);
            progressBarView.setProgress(activeThreads);
        }

        long downloadedBytes = state.downloadedBytes;
        // Known byte counts are formatted. Otherwise the stored texts are used, and when those are
        // empty the fallbacks are "0 B" and "Calculating...".
        String downloadedStr = downloadedBytes > 0 ? DownloadManager.formatBytes(downloadedBytes) : status.isEmpty() ? "0 B" : status;
        long totalBytes = state.totalBytes;
        String totalStr = totalBytes > 0 ? DownloadManager.formatBytes(totalBytes) : size.isEmpty() ? "Calculating..." : size;

        // The ETA is left out when empty or the "--:--" placeholder, giving e.g. "1.2 MB / 10 MB
        // (12%) • ETA 00:42".
        String etaSuffix = (eta.isEmpty() || "--:--".equals(eta)) ? "" : " • ETA " + eta;
        String liveText = downloadedStr + " / " + totalStr + " (" + activeThreads + "%)" + etaSuffix;

        liveProgressText.setText(liveText);
        String speedDisplay = speed.isEmpty() ? "Connecting..." : speed;
        liveSpeedView.setText(speedDisplay);

        // An empty title is replaced by the part count, e.g. "8-Thread Parallel Download".
        if (name.isEmpty()) name = maxThreads + "-Thread Parallel Download";
        fileMetaView.setText(name);
    }

    /**
     * Shows a toast and asks DownloadManager to cancel. It then refreshes the host's view model
     * when both host and view model exist, so the row list reflects the cancellation.
     */
    public final void cancelDownload(DownloadInfo downloadInfo) {
        Context context = adapter.context;
        Toast.makeText(context, "Cancelled: " + downloadInfo.fileName, Toast.LENGTH_SHORT).show();
        DownloadManager.getInstance().cancelDownload(context, downloadInfo);
        DownloadListHost host = adapter.host;
        if (host != null) {
            if (host.listener.viewModel != null) {
                host.listener.viewModel.refresh();
            }
        }
    }

    /**
     * Shows a confirmation dialog naming the file by DownloadManager.displayName. Nothing here
     * deletes: the Delete button hands this holder, 1 and the info to m_2, and Cancel has no
     * listener.
     */
    public final void confirmDelete(DownloadInfo downloadInfo) {
        String name = DownloadManager.displayName(downloadInfo);
        AlertBuilder builder = new AlertBuilder(adapter.context, 0).setTitle("Delete File?");
        String stringLiteral = Strings.join("Are you sure you want to permanently delete \"", name, "\" from your device?");
        builder.params.message = stringLiteral;
        builder.setPositiveButton("Delete", new m_2(this, 1, downloadInfo));
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    public final Uri getFileUri(DownloadInfo downloadInfo) {
        Context context = adapter.context;
        String path = downloadInfo.finalFilePath;
        // A local file wins when the path is set and the file exists with at least one byte; a
        // zero-length file counts as missing.
        if (path != null && !path.isEmpty()) {
            File file = new File(downloadInfo.finalFilePath);
            if (file.exists() && file.length() > 0) {
                // The file is exposed through the FileProvider authority made of the package name
                // plus ".provider", so it must match the provider declared for the app.
                return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
        }
        String uriStr = downloadInfo.fileDirectoryURI;
        if (uriStr != null && uriStr.startsWith("content://")) {
            return Uri.parse(downloadInfo.fileDirectoryURI);
        }
        return null;
    }

}
