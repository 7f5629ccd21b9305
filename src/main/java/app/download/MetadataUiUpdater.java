/*
 * Applies one metadata result to the download dialog on the handler's thread. It writes the URL,
 * title and thumbnail into the one-element holders that DownloadClickListener reads, fills the
 * name field, status line and thumbnail, and relabels the format buttons with their sizes. A null
 * result only hides the progress bar and shows a ready message. Nothing happens once the cancel
 * flag is set, the activity is finishing or destroyed, or the dialog is no longer showing.
 */
package app.download;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nextgen.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog.DownloadDialog;

public final class MetadataUiUpdater implements Runnable {
    public final AtomicBoolean cancelFlag;
    public final Activity activity;
    public final DownloadDialog dialog;
    public final ProgressBar progressBar;
    public final VideoMetadata mediaInfo;
    public final TextView statusText;
    public final String[] urlOut;
    public final String[] titleOut;
    public final EditText nameInput;
    public final AtomicBoolean userEdited;
    public final AtomicBoolean suppressWatch;
    public final String[] thumbOut;
    public final TextView infoText;
    public final ImageView thumbnailView;
    public final RadioButton mp3ClassicButton;
    public final RadioButton mp3HdButton;
    public final RadioButton mp4_480Button;
    public final RadioButton mp4_720Button;
    public final RadioButton mp4_1080Button;
    public final RadioButton mp4_2160Button;

    public MetadataUiUpdater(AtomicBoolean cancelFlag, Activity activity, DownloadDialog dialog, ProgressBar progressBar, VideoMetadata info, TextView statusText, String[] urlOut, String[] titleOut, EditText nameInput, AtomicBoolean userEdited, AtomicBoolean suppressWatch, String[] thumbOut, TextView infoText, ImageView thumbnailView, RadioButton mp3ClassicButton, RadioButton mp3HdButton, RadioButton mp4_480Button, RadioButton mp4_720Button, RadioButton mp4_1080Button, RadioButton mp4_2160Button) {
        this.cancelFlag = cancelFlag;
        this.activity = activity;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.mediaInfo = info;
        this.statusText = statusText;
        this.urlOut = urlOut;
        this.titleOut = titleOut;
        this.nameInput = nameInput;
        this.userEdited = userEdited;
        this.suppressWatch = suppressWatch;
        this.thumbOut = thumbOut;
        this.infoText = infoText;
        this.thumbnailView = thumbnailView;
        this.mp3ClassicButton = mp3ClassicButton;
        this.mp3HdButton = mp3HdButton;
        this.mp4_480Button = mp4_480Button;
        this.mp4_720Button = mp4_720Button;
        this.mp4_1080Button = mp4_1080Button;
        this.mp4_2160Button = mp4_2160Button;
    }

    @Override
    public void run() {
        // The dismiss and click listeners set this flag. Together with the next check, it keeps
        // the updater from writing to views of a closed dialog or a dead activity.
        if (cancelFlag.get()) return;
        if (activity.isFinishing() || activity.isDestroyed() || !dialog.isShowing()) return;

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        VideoMetadata m = mediaInfo;
        if (m == null) {
            if (statusText != null) {
                statusText.setText("Instant preset formats ready");
            }
        } else {
            // An empty field leaves the holder's earlier value in place, so DownloadClickListener
            // falls back to its own defaults.
            if (!m.url.isEmpty()) {
                urlOut[0] = m.url;
            }
            if (!m.title.isEmpty()) {
                titleOut[0] = m.title;
                // Show the fetched title in the edit field unless the user typed one
                if (nameInput != null && !userEdited.get()) {
                    // The flag is raised before setText because the watcher fires during that
                    // call. This keeps userEdited false, so a later fetched title may still
                    // replace the text.
                    suppressWatch.set(true);
                    nameInput.setText(m.title);
                    // Places the cursor after the last character of the title.
                    nameInput.setSelection(m.title.length());
                    suppressWatch.set(false);
                }
            }
            if (!m.thumbnailUrl.isEmpty()) {
                thumbOut[0] = m.thumbnailUrl;
            }

            if (infoText != null && !m.title.isEmpty()) {
                infoText.setText(m.title);
            }

            if (statusText != null) {
                String durStr = "";
                if (m.durationSeconds > 0) {
                    // For example, 3725 seconds gives 1 h, 2 min and 5 s and prints 1:02:05; 125
                    // seconds has no hours and prints 02:05.
                    int hrs = m.durationSeconds / 3600;
                    int mins = (m.durationSeconds % 3600) / 60;
                    int secs = m.durationSeconds % 60;
                    durStr = hrs > 0 ? String.format(Locale.US, "%d:%02d:%02d", hrs, mins, secs) : String.format(Locale.US, "%02d:%02d", mins, secs);
                } else {
                    durStr = "Stream Ready";
                }

                // With no known height the label is generic; when duration and height are both 0,
                // the line reads "Stream Ready • HD / Audio".
                String res = m.maxHeight > 0 ? "Max " + m.maxHeight + "p" : "HD / Audio";
                statusText.setText(durStr + " • " + res);
            }

            if (thumbnailView != null && !m.thumbnailUrl.isEmpty()) {
                try {
                    // Exceptions thrown while starting the load are swallowed so the format labels
                    // below are still set. A failed image load shows the error drawable.
                    Glide.with(activity.getApplicationContext()).load(m.thumbnailUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.thumb_trending_neon).error(R.drawable.thumb_trending_alpine).centerCrop().into(thumbnailView);
                } catch (Throwable ignored) {
                }
            }

            // Sizes of 0 are passed too; FormatPicker.setFormatLabel decides how they appear.
            FormatPicker.setFormatLabel(mp3ClassicButton, "🎵  Classic MP3 (128 kbps)", m.mp3ClassicBytes);
            FormatPicker.setFormatLabel(mp3HdButton, "🎵  High Quality MP3 (320 kbps)", m.mp3HdBytes);
            FormatPicker.setFormatLabel(mp4_480Button, "🎬  480p Standard (MP4)", m.mp4_480Bytes);
            FormatPicker.setFormatLabel(mp4_720Button, "🎬  720p HD (MP4)", m.mp4_720Bytes);
            FormatPicker.setFormatLabel(mp4_1080Button, "🎬  1080p Full HD (MP4)", m.mp4_1080Bytes);
            FormatPicker.setFormatLabel(mp4_2160Button, "🎬  4K Ultra HD 2160p (MP4)", m.mp4_2160Bytes);
        }
    }
}
