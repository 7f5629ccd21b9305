/*
 * Binds a list of DownloadState snapshots to download rows, with an AsyncListDiffer holding the
 * current list and working out changes off the main thread. Each row is drawn in one of five
 * layouts chosen from the state's status and finished flag: completed, failed, paused, muxing, or
 * queued/downloading. The last of these is handed to DownloadViewHolder.showDownloading. Every
 * bind sets each button's visibility and attaches a fresh DownloadActionListener or
 * DownloadPauseListener to every button it leaves visible, since a recycled holder keeps the
 * listeners of whatever row it showed before.
 */
package app.downloads;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.nextgen.R;

import dataRepo.downloads.DownloadInfo;

import app.download2.DownloadManager;
import app.downloader.DownloaderUtils;

import userInterface.fragmentsUIs.downloads.MultiPartProgressBar;

public final class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held untyped, so every read casts each entry to DownloadState.
     */
    public final AsyncListDiffer differ;
    /**
     * Context used for toasts, thumbnails and thread-count lookups, and by the listeners and
     * holder to start activities.
     */
    public final Context context;
    /**
     * May be null; callers check it before asking its view model to refresh.
     */
    public final DownloadListHost host;

    public DownloadAdapter(Context context, DownloadListHost host) {
        // Rows are the same item when their ids match; their contents are compared with equals.
        this.differ = new AsyncListDiffer(this, new DiffUtil.ItemCallback<DownloadState>() {
            @Override
            public boolean areItemsTheSame(DownloadState oldItem, DownloadState newItem) {
                return oldItem.id == newItem.id;
            }

            @Override
            public boolean areContentsTheSame(DownloadState oldItem, DownloadState newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.context = context;
        this.host = host;
        // Stable ids come from DownloadState.id, letting RecyclerView keep a row's view across
        // list updates when its id is unchanged.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return differ.getCurrentList().size();
    }

    @Override
    public final long getItemId(int position) {
        return ((DownloadState) differ.getCurrentList().get(position)).id;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_file, parent, false);
        return new DownloadViewHolder(this, inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        DownloadState state = (DownloadState) differ.getCurrentList().get(position);

        TextView fileNameView = viewHolder.fileNameView;
        TextView iconView = viewHolder.fileIconView;
        TextView metaView = viewHolder.fileMetaView;
        TextView statusBadge = viewHolder.statusBadgeView;
        View progressSection = viewHolder.progressSection;
        View actionButtons = viewHolder.actionButtons;
        View playBtn = viewHolder.playButton;
        View shareBtn = viewHolder.shareButton;
        View deleteBtn = viewHolder.deleteButton;
        View retryBtn = viewHolder.retryButton;
        View threadsBadge = viewHolder.threadsBadge;
        MaterialButton pauseBtn = viewHolder.pauseResumeButton;
        View cancelBtn = viewHolder.cancelButton;
        MultiPartProgressBar partBar = viewHolder.multiPartProgress;
        ProgressBar mainBar = viewHolder.progressBar;
        TextView liveText = viewHolder.liveProgressText;
        TextView liveSpeed = viewHolder.liveSpeedView;

        Context ctx = viewHolder.adapter.context;
        DownloadInfo info = state.info;
        String title = state.title;
        String fileName = state.fileName;
        String mime = state.mimeType;
        int status = state.status;
        boolean completed = state.finished;
        String speed = state.speedText;
        String downloaded = state.downloadedText;
        long totalBytes = state.totalBytes;
        String size = state.totalSizeText;
        String thumbUrl = state.thumbnailUrl;
        String error = state.errorMessage;

        String display = DownloadManager.displayName(info);
        fileNameView.setText(display);

        // A row counts as audio when the MIME type mentions mp3 or the name ends in ".mp3" in any
        // case, e.g. "Song.MP3". Audio rows get the note icon and never load a local thumbnail.
        boolean isAudio = mime.contains("mp3") || fileName.toLowerCase().endsWith(".mp3");
        iconView.setText(isAudio ? "🎵" : "🎬");

        // Thumbnail Image load
        ImageView thumbView = viewHolder.thumbnailView;
        if (thumbView != null) {
            try {
                // Only a finished video is looked up on disk. When found, it is loaded as its own
                // thumbnail, falling back to the remote thumbnail URL or, if that is blank, the
                // playlist drawable.
                Uri localUri = (!isAudio && (completed || status == 4)) ? viewHolder.getFileUri(info) : null;
                String cleanUrl = thumbUrl.trim();

                if (localUri != null) {
                    thumbView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    Glide.with(ctx)
                            .load(localUri)
                            .centerCrop()
                            .error(cleanUrl.isEmpty() ? Glide.with(ctx).load(R.drawable.ic_media_playlist) : Glide.with(ctx).load(cleanUrl))
                            .into(thumbView);
                } else if (!cleanUrl.isEmpty()) {
                    thumbView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);
                    Glide.with(ctx)
                            .load(cleanUrl)
                            .centerCrop()
                            .error(R.drawable.ic_media_playlist)
                            .into(thumbView);
                } else {
                    // With no local file and no URL, the image is hidden and the emoji icon shown
                    // instead.
                    thumbView.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                }
            } catch (Throwable ignored) {
                // Any failure while resolving or loading also falls back to the emoji icon.
                thumbView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
            }
        }

        // Status 4 and the finished flag both mean done, so a finished state shows as completed
        // whatever its status code.
        if (completed || status == 4) {
            // Done state
            progressSection.setVisibility(View.GONE);

            if (threadsBadge != null) {
                threadsBadge.setVisibility(View.GONE);
            }

            actionButtons.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            if (retryBtn != null) retryBtn.setVisibility(View.GONE);
            if (pauseBtn != null) pauseBtn.setVisibility(View.GONE);
            if (cancelBtn != null) cancelBtn.setVisibility(View.GONE);

            statusBadge.setText("Completed");
            statusBadge.setBackgroundResource(R.drawable.bg_badge_completed);
            statusBadge.setTextColor(-15368131);

            // Prefers the preformatted size text and formats totalBytes only when that text is
            // empty. The saved label defaults to "Saved", e.g. "12 MB • Saved".
            String sSize = !size.isEmpty() ? size : DownloadManager.formatBytes(totalBytes);
            String savedLabel = state.savedLabel;
            metaView.setText(sSize + " • " + (savedLabel.isEmpty() ? "Saved" : savedLabel));

            playBtn.setOnClickListener(new DownloadActionListener(viewHolder, info, 5));
            shareBtn.setOnClickListener(new DownloadActionListener(viewHolder, info, 6));
            // Action 7 is not a named case in DownloadActionListener, so it reaches the default
            // branch and asks to confirm deletion.
            deleteBtn.setOnClickListener(new DownloadActionListener(viewHolder, info, 7));

        } else if (status == 3) {
            // Failed state
            progressSection.setVisibility(View.GONE);

            if (threadsBadge != null) {
                threadsBadge.setVisibility(View.GONE);
            }
            actionButtons.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.VISIBLE);
            if (pauseBtn != null) pauseBtn.setVisibility(View.GONE);
            if (cancelBtn != null) cancelBtn.setVisibility(View.GONE);

            // Show retry button if available
            if (retryBtn != null) {
                retryBtn.setVisibility(View.VISIBLE);
                retryBtn.setOnClickListener(new DownloadActionListener(viewHolder, info, 1));
            }

            statusBadge.setText("Failed");
            statusBadge.setBackgroundResource(R.drawable.bg_badge_failed);
            statusBadge.setTextColor(-2349530);

            // A blank error becomes "Download failed", and " • Tap Retry" is added unless the text
            // already contains "Retry" (case-sensitive), e.g. "Timeout" shows as "Timeout • Tap
            // Retry".
            String safeError = error.trim().isEmpty()
                    ? "Download failed"
                    : error.trim();
            if (!safeError.contains("Retry")) {
                safeError += " • Tap Retry";
            }
            metaView.setText(safeError);

            // Delete on a failed row uses action 2, which also goes to the delete confirmation.
            deleteBtn.setOnClickListener(new DownloadActionListener(viewHolder, info, 2));

        } else if (status == 2) {
            // Paused state
            progressSection.setVisibility(View.VISIBLE);

            if (threadsBadge != null) {
                threadsBadge.setVisibility(View.GONE);
            }

            actionButtons.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            if (retryBtn != null) retryBtn.setVisibility(View.GONE);

            // Resume button for paused
            if (pauseBtn != null) {
                pauseBtn.setVisibility(View.VISIBLE);
                pauseBtn.setText("Resume");
                pauseBtn.setIconResource(R.drawable.ic_playback_play);
                // Action 0 of DownloadPauseListener resumes by restarting the download.
                pauseBtn.setOnClickListener(new DownloadPauseListener(viewHolder, state, info, 0));
            }

            if (cancelBtn != null) {
                cancelBtn.setVisibility(View.VISIBLE);
                // Cancel here uses action 3, which cancels through the view holder just like
                // actions 0 and 4.
                cancelBtn.setOnClickListener(new DownloadActionListener(viewHolder, info, 3));
            }

            statusBadge.setText("Paused");
            statusBadge.setBackgroundResource(R.drawable.bg_badge_downloading);
            statusBadge.setTextColor(-4959479);

            // The float percent is truncated and clamped to 0..100, so 45.9 shows 45 and 130 shows
            // 100.
            int progress = Math.max(0, Math.min(100, (int) state.progressPercent));
            // The paused bar is split by the configured thread count as it stands, while
            // showDownloading raises it to at least 4.
            int configured = DownloaderUtils.getThreadCount(ctx);
            if (partBar != null) {
                partBar.setSegmentProgress(configured, progress, state.segmentPercents);
            }
            if (mainBar != null) {
                mainBar.setIndeterminate(false);
                mainBar.setProgress(progress);
            }

            String dl = downloaded;
            // Formatted byte counts win over the stored downloaded text whenever any bytes are
            // known. The total likewise uses totalBytes when positive, else the size text.
            if (state.downloadedBytes > 0L) {
                dl = DownloadManager.formatBytes(state.downloadedBytes);
            }

            String total = totalBytes > 0 ? DownloadManager.formatBytes(totalBytes) : size;
            liveText.setText(dl + " / " + total + " (" + progress + "%)");
            liveSpeed.setText("Paused");

            metaView.setText(!title.isEmpty() ? title + " • Paused" : "Paused");

        } else if (status == 5) {
            // Muxing state
            progressSection.setVisibility(View.VISIBLE);

            if (threadsBadge != null) {
                threadsBadge.setVisibility(View.GONE);
            }

            actionButtons.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);

            if (retryBtn != null) retryBtn.setVisibility(View.GONE);
            if (pauseBtn != null) pauseBtn.setVisibility(View.GONE);

            if (cancelBtn != null) {
                cancelBtn.setVisibility(View.VISIBLE);
                // During muxing only cancel is offered, with action 0.
                cancelBtn.setOnClickListener(new DownloadActionListener(viewHolder, info, 0));
            }

            statusBadge.setText("Muxing");
            statusBadge.setBackgroundResource(R.drawable.bg_badge_downloading);
            statusBadge.setTextColor(-14856488);

            if (partBar != null) {
                // The part bar switches to muxing mode and the main bar to indeterminate, and the
                // live line gets fixed text instead of byte progress.
                partBar.setMuxingMode(true);
            }
            if (mainBar != null) {
                mainBar.setIndeterminate(true);
            }

            liveText.setText("Fast Stream Copy Muxing (-c copy)...");
            // The speed line falls back to "FFmpeg Muxing" when no speed text is set.
            liveSpeed.setText(!speed.isEmpty() ? speed : "FFmpeg Muxing");

            metaView.setText(!title.isEmpty() ? title + " • Finalizing" : "Finalizing media");

        } else if (status == 0) {
            // Status 0 and every status not matched above, such as 1, share the running layout and
            // differ only in the badge text.
            viewHolder.showDownloading(state, info, "Queued");
        } else {
            viewHolder.showDownloading(state, info, "Downloading");
        }
    }

}
