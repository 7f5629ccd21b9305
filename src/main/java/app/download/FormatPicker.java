/*
 * Builds and shows a dialog for picking a download format, and estimates the byte size of each
 * format. showFormatPicker applies light colours when the stored theme flag is off and puts fixed
 * starting sizes on six radio choices. It then resolves the link, title and thumbnail and submits
 * a MetadataFetchTask on the shared pool. It wires the dismiss and download listeners before
 * showing the dialog. The task, the watcher and the listeners share three AtomicBooleans and three
 * one-element arrays, so values the task writes are the ones the download button later reads.
 * estimateSizes fills a VideoMetadata from the probed formats and falls back to applyDefaultSizes.
 */
package app.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nextgen.R;
import com.yausername.youtubedl_android.mapper.VideoInfo;

import app.background.TaskRunnable2;
import app.dialog.DownloadDialog;
import app.download2.DownloadManager;
import util.Strings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class FormatPicker {

	/**
	 * A cached pool shared by every dialog, so each picker's probe runs on a pooled thread instead
	 * of the caller's thread.
	 */
	public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void showFormatPicker(
        Activity activity,
        String urlStr,
        String fallbackVideoId,
        String prefetchTitle,
        String prefetchThumbUrl
    ) {
        // Nothing is built or shown when there is no activity or it is already finishing.
        if (activity == null || activity.isFinishing()) return;

        android.content.SharedPreferences prefs = activity.getSharedPreferences("eva_theme_prefs", android.content.Context.MODE_PRIVATE);
        // The default is true, so the layout keeps its dark look unless the preference is stored
        // as false.
        boolean isDarkMode = prefs.getBoolean("is_dark_mode", true);

        DownloadDialog dialog = new DownloadDialog(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_download_picker_tubemate, null);
        dialog.setContentView(layout);

        RadioGroup rg = layout.findViewById(R.id.rgFormatPicker);
        View btnWatchAd = layout.findViewById(R.id.btnWatchAdToDownload);
        ProgressBar progressLoading = layout.findViewById(R.id.progressProbeLoading);
        ImageView imgThumb = layout.findViewById(R.id.imgProbeThumbnail);
        TextView tvTitle = layout.findViewById(R.id.tvProbeTitle);
        TextView tvSubtitle = layout.findViewById(R.id.tvProbeSubtitle);
        EditText etCustomFileName = layout.findViewById(R.id.etCustomFileName);

        View layoutProbeHeader = layout.findViewById(R.id.layoutProbeHeader);
        RadioButton rbM1 = layout.findViewById(R.id.rbFormatMp3Classic);
        RadioButton rbM2 = layout.findViewById(R.id.rbFormatMp3Hd);
        RadioButton rb4_1 = layout.findViewById(R.id.rbFormatMp4_480);
        RadioButton rb4_2 = layout.findViewById(R.id.rbFormatMp4_720);
        RadioButton rb4_3 = layout.findViewById(R.id.rbFormatMp4_1080);
        RadioButton rb4_4 = layout.findViewById(R.id.rbFormatMp4_2160);

        if (!isDarkMode) {
            layout.setBackgroundColor(android.graphics.Color.parseColor("#FFFFFF"));
            
            // A card view gets its card colour set, while any other view type gets a plain
            // background, and a missing header is skipped.
            if (layoutProbeHeader instanceof com.google.android.material.card.MaterialCardView) {
                ((com.google.android.material.card.MaterialCardView) layoutProbeHeader).setCardBackgroundColor(android.graphics.Color.parseColor("#F1F5F9"));
            } else if (layoutProbeHeader != null) {
                layoutProbeHeader.setBackgroundColor(android.graphics.Color.parseColor("#F1F5F9"));
            }
            if (tvTitle != null) tvTitle.setTextColor(android.graphics.Color.parseColor("#0F172A"));
            if (tvSubtitle != null) tvSubtitle.setTextColor(android.graphics.Color.parseColor("#64748B"));
            if (etCustomFileName != null) {
                etCustomFileName.setTextColor(android.graphics.Color.parseColor("#0F172A"));
                etCustomFileName.setHintTextColor(android.graphics.Color.parseColor("#94A3B8"));
            }

            int radioDarkTextColor = android.graphics.Color.parseColor("#1E293B");
            if (rbM1 != null) rbM1.setTextColor(radioDarkTextColor);
            if (rbM2 != null) rbM2.setTextColor(radioDarkTextColor);
            if (rb4_1 != null) rb4_1.setTextColor(radioDarkTextColor);
            if (rb4_2 != null) rb4_2.setTextColor(radioDarkTextColor);
            if (rb4_3 != null) rb4_3.setTextColor(radioDarkTextColor);
            if (rb4_4 != null) rb4_4.setTextColor(radioDarkTextColor);
        }

        // These fixed sizes stay on the choices until the probe task produces its own figures.
        setFormatLabel(rbM1, "🎵  Classic MP3 (128 kbps)", 3_800_000L);
        setFormatLabel(rbM2, "🎵  High Quality MP3 (320 kbps)", 8_600_000L);
        setFormatLabel(rb4_1, "🎬  480p Standard (MP4)", 14_500_000L);
        setFormatLabel(rb4_2, "🎬  720p HD (MP4)", 28_500_000L);
        setFormatLabel(rb4_3, "🎬  1080p Full HD (MP4)", 54_000_000L);
        setFormatLabel(rb4_4, "🎬  4K Ultra HD 2160p (MP4)", 185_000_000L);

        if (tvSubtitle != null) {
            tvSubtitle.setText("⚡ Snap-Speed Ready • Probing stream...");
        }

        String cleanUrl = DownloadManager.normalizeUrl(urlStr);
        String cleanFallback = DownloadManager.normalizeUrl(fallbackVideoId);
        // When the link normalizes to an empty string, the fallback value is tried in its place.
        if (cleanUrl.isEmpty()) cleanUrl = cleanFallback;

        // If both are empty, the dialog is dismissed before it is ever shown, and only the toast
        // appears.
        if (cleanUrl.isEmpty()) {
            Toast.makeText(activity, "Open or paste a valid video link first.", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }

        final String finalUrl = cleanUrl;
        String videoId = DownloadManager.extractVideoId(finalUrl);
        // When the link yields no id, the raw fallback value gets a second chance.
        if (videoId == null && fallbackVideoId != null) {
            videoId = DownloadManager.extractVideoId(fallbackVideoId);
        }

        // A blank title or the bare word "Video", in any letter case, counts as missing, so the
        // id-based title below is used instead.
        String baseTitle = (prefetchTitle != null && !prefetchTitle.trim().isEmpty() && !prefetchTitle.trim().equalsIgnoreCase("Video")) 
                ? prefetchTitle.trim() : "";
        if (baseTitle.isEmpty() && videoId != null) {
            baseTitle = Strings.join("YouTube Video (", videoId, ")");
        }

        if (tvTitle != null) {
            tvTitle.setText(!baseTitle.isEmpty() ? baseTitle : "Checking media stream...");
        }

        // These flags are shared with the probe task, the text watcher and both listeners.
        final AtomicBoolean isCancelledFlag = new AtomicBoolean(false);
        final AtomicBoolean isProgrammaticTextChanged = new AtomicBoolean(false);
        final AtomicBoolean isUserManuallyEdited = new AtomicBoolean(false);

        // The one-element arrays let the probe task swap in a new link, title or thumbnail that
        // the download listener reads at click time.
        final String[] activeUrl = {finalUrl};
        final String[] activeTitle = {baseTitle};
        // Prefers the trimmed prefetched thumbnail, then an image URL built from the video id, and
        // otherwise an empty string.
        final String[] activeThumbUrl = {prefetchThumbUrl != null && !prefetchThumbUrl.trim().isEmpty() ? prefetchThumbUrl.trim() : (videoId != null ? Strings.join("https://i.ytimg.com/vi/", videoId, "/hqdefault.jpg") : "")};

        if (imgThumb != null) {
            try {
                if (!activeThumbUrl[0].isEmpty()) {
                    Glide.with(activity.getApplicationContext())
                            .load(activeThumbUrl[0])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.thumb_trending_neon)
                            .error(R.drawable.thumb_trending_alpine)
                            .centerCrop()
                            .into(imgThumb);
                } else {
                    Glide.with(activity.getApplicationContext())
                            .load(R.drawable.thumb_trending_neon)
                            .centerCrop()
                            .into(imgThumb);
                }
            } catch (Throwable t) {
            }
        }

        // Bound to the main looper so that runnables posted from here, including the delayed
        // check, run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        if (etCustomFileName != null) {
            if (!baseTitle.isEmpty()) {
                // The flag brackets the code-driven text change so it can be told apart from
                // typing. The watcher is only attached afterwards.
                isProgrammaticTextChanged.set(true);
                etCustomFileName.setText(baseTitle);
                isProgrammaticTextChanged.set(false);
            }

            etCustomFileName.addTextChangedListener(new UrlEditWatcher(isProgrammaticTextChanged, isUserManuallyEdited));
        }

        MetadataFetchTask probeTask = new MetadataFetchTask(
                activity, finalUrl, handler, isCancelledFlag,
                dialog, progressLoading, tvSubtitle,
                activeUrl, activeTitle,
                etCustomFileName, isUserManuallyEdited, isProgrammaticTextChanged,
                activeThumbUrl,
                tvTitle, imgThumb,
                rbM1, rbM2, rb4_1, rb4_2, rb4_3, rb4_4
        );
        // The returned future is handed to the delayed check and to both listeners.
        Future<?> probeFuture = executor.submit(probeTask);

		// Delayed check on the probe task after 8 seconds
		handler.postDelayed(
			new TaskRunnable2(
				probeFuture,
				isCancelledFlag,
				progressLoading,
				tvSubtitle,
				5), 8000);

        // The dismiss listener receives the same flag and future as the probe task.
        dialog.setOnDismissListener(new DismissCancelListener(isCancelledFlag, probeFuture));

        if (btnWatchAd != null) {
            btnWatchAd.setOnClickListener(
				new DownloadClickListener(
					isCancelledFlag,
					probeFuture,
					dialog,
					rg,
					activeUrl,
					fallbackVideoId,
					etCustomFileName,
					isUserManuallyEdited,
					activeTitle,
					activeThumbUrl,
					activity));
        }

		// The dialog is shown only after every listener is attached.
		dialog.show();
	}

	/**
	 * A null button is ignored, and a size of zero or less shows the label alone with no size
	 * suffix.
	 */
	public static void setFormatLabel(RadioButton rb, String label, long bytes) {
		if (rb == null) return;
		if (bytes > 0) {
			StringBuilder sb = Strings.withSeparator(label, " • ");
			sb.append(DownloadManager.formatBytes(bytes));
			rb.setText(sb.toString());
		} else {
			rb.setText(label);
		}
	}

	/**
	 * Fills only the sizes still at zero or below, using the duration times a fixed byte rate. For
	 * example, 60 seconds gives 960,000 bytes for classic MP3 and 2,400,000 bytes for HD MP3.
	 */
	public static void applyDefaultSizes(VideoMetadata estimate) {
		// The duration is raised to at least 15 seconds, so a zero duration still yields 240,000
		// bytes for classic MP3.
		int dur = Math.max(15, estimate.durationSeconds);
		if (estimate.mp3ClassicBytes <= 0) estimate.mp3ClassicBytes = dur * 16000L;
		if (estimate.mp3HdBytes <= 0) estimate.mp3HdBytes = dur * 40000L;
		if (estimate.mp4_480Bytes <= 0) estimate.mp4_480Bytes = dur * 106250L;
		if (estimate.mp4_720Bytes <= 0) estimate.mp4_720Bytes = dur * 225000L;
		if (estimate.mp4_1080Bytes <= 0) estimate.mp4_1080Bytes = dur * 437500L;
		// The 2160p size is only invented when the source reached at least 1440 pixels in height.
		if (estimate.mp4_2160Bytes <= 0 && estimate.maxHeight >= 1440) estimate.mp4_2160Bytes = dur * 1125000L;
	}

	/**
	 * Scans every format and keeps the largest size seen per height bucket and for audio, then
	 * derives both MP3 sizes from that audio figure. Any bucket still empty is then filled from
	 * the duration.
	 */
	public static void estimateSizes(VideoMetadata est, VideoInfo info) {
        long bestAudioBytes = 0L;

        java.util.List<com.yausername.youtubedl_android.mapper.VideoFormat> formats = info.getFormats();
        if (formats != null) {
            for (com.yausername.youtubedl_android.mapper.VideoFormat f : formats) {
                if (f == null) continue;
                int h = f.getHeight();
                // Uses the exact size first and the approximate size second. The bitrate is a last
                // resort and needs a known duration.
                long s = f.getFileSize() > 0 ? f.getFileSize() : f.getFileSizeApproximate();
                if (s <= 0 && est.durationSeconds > 0 && f.getTbr() > 0) {
                    // The bitrate is in kbit/s, so 128 over 200 seconds gives 128,000 / 8 × 200 =
                    // 3,200,000 bytes.
                    s = (long) ((f.getTbr() * 1000.0) / 8 * est.durationSeconds);
                }

                // A format without a positive height is treated as audio, and only the largest
                // audio size is kept.
                if (h <= 0) {
                    if (s > bestAudioBytes) bestAudioBytes = s;
                } else {
                    if (h > est.maxHeight) est.maxHeight = h;

                    // Each video size only raises its height bucket. A height above 2160 raises
                    // maxHeight but fills no bucket.
                    if (h <= 480) {
                        if (s > est.mp4_480Bytes) est.mp4_480Bytes = s;
                    } else if (h <= 720) {
                        if (s > est.mp4_720Bytes) est.mp4_720Bytes = s;
                    } else if (h <= 1080) {
                        if (s > est.mp4_1080Bytes) est.mp4_1080Bytes = s;
                    } else if (h <= 2160) {
                        if (s > est.mp4_2160Bytes) est.mp4_2160Bytes = s;
                    }
                }
            }
        }

        // This overwrites any earlier MP3 values. HD is 1.8 times the best audio size, so
        // 3,000,000 bytes becomes 5,400,000.
        if (bestAudioBytes > 0) {
            est.mp3ClassicBytes = bestAudioBytes;
            est.mp3HdBytes = (long) (bestAudioBytes * 1.8);
        }

        // Defaults are applied only when the duration is known, and they fill just the buckets the
        // formats left at zero.
        if (est.durationSeconds > 0) {
            applyDefaultSizes(est);
        }
    }
}
