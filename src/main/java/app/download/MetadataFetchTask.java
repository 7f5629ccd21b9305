/*
 * Runs off the UI thread to gather the title, thumbnail, duration and size estimates for a link,
 * then posts a MetadataUiUpdater with the result to the handler. Links with an extractable video
 * id try the stream extractor, a title/thumbnail lookup and the oEmbed endpoint in turn. Other
 * links try the Instagram resolver, the generic extractor and yt-dlp. Each source's exceptions are
 * swallowed, and a later source runs only while the earlier ones found nothing. The result is null
 * when the URL is empty or a non-video-id link resolves nowhere, and the updater shows that as
 * preset formats.
 */
package app.download;

import android.app.Activity;
import android.os.Handler;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yausername.youtubedl_android.YoutubeDL;
import com.yausername.youtubedl_android.YoutubeDLRequest;
import com.yausername.youtubedl_android.mapper.VideoInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import app.ui.binding.PlayerItemBinding;
import app.ui.binding.TintHelper;
import app.dialog.DownloadDialog;
import app.download2.InstagramResolver;
import media.MediaDownloader;
import app.download2.MediaExtractor;
import model.VideoTitleThumb;
import stream.StreamInfoLoader;
import ytdlp.AppExecutors;

/**
 * Holds the views and shared holders only to pass them to the updater; run itself never touches a
 * view.
 */
public final class MetadataFetchTask implements Runnable {

    public final Activity activity;
    public final String url;
    public final AtomicBoolean cancelFlag;
    public final Handler handler;
    public final DownloadDialog dialog;
    public final ProgressBar progressBar;
    public final TextView statusText;
    /**
     * These one-element arrays are shared with DownloadClickListener and written only by the
     * posted updater.
     */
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

    public MetadataFetchTask(Activity activity, String url, Handler handler, AtomicBoolean cancelFlag, DownloadDialog dialog, ProgressBar progressBar, TextView statusText, String[] urlOut, String[] titleOut, EditText nameInput, AtomicBoolean userEdited, AtomicBoolean suppressWatch, String[] thumbOut, TextView infoText, ImageView thumbnailView, RadioButton mp3ClassicButton, RadioButton mp3HdButton, RadioButton mp4_480Button, RadioButton mp4_720Button, RadioButton mp4_1080Button, RadioButton mp4_2160Button) {
        this.activity = activity;
        this.url = url;
        this.handler = handler;
        this.cancelFlag = cancelFlag;
        this.dialog = dialog;
        this.progressBar = progressBar;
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
        // The result stays null for an empty URL, so the updater still runs and hides the progress
        // bar.
        VideoMetadata result = null;
        if (!url.isEmpty()) {
            // Every field starts as an empty string or zero, so the updater's isEmpty and
            // greater-than-zero checks can tell which fields a source filled.
            VideoMetadata m = new VideoMetadata();
            m.url = "";
            m.title = "";
            m.thumbnailUrl = "";
            m.durationSeconds = 0;
            m.mp3ClassicBytes = 0L;
            m.mp3HdBytes = 0L;
            m.mp4_480Bytes = 0L;
            m.mp4_720Bytes = 0L;
            m.mp4_1080Bytes = 0L;
            m.mp4_2160Bytes = 0L;
            m.maxHeight = 0;

            String expanded = MediaDownloader.expandUrl(url);
            // An empty expansion keeps the URL exactly as given.
            m.url = expanded.isEmpty() ? url : expanded;
            // A non-null id chooses the first branch below. resolved keeps the expanded URL even
            // if the Instagram step later rewrites m.url.
            String id = MediaDownloader.extractVideoId(m.url);
            String resolved = m.url;

            // YouTube: NewPipe extractor, then the title lookup, then oEmbed
            if (id != null) {
                boolean foundFast = false;
                try {
                    StreamInfo streamInfo = StreamInfoLoader.fetchStreamInfo(resolved);
                    if (streamInfo != null) {
                        m.title = streamInfo.getName() != null ? streamInfo.getName() : "";
                        String thumb = StreamInfoLoader.pickThumbnailUrl(streamInfo.getThumbnails());
                        // If no thumbnail was picked, a URL built from the video id is used.
                        m.thumbnailUrl = (thumb != null && !thumb.isEmpty()) ? thumb : "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg";
                        // Negative durations clamp to 0, which the updater shows as "Stream
                        // Ready". The long value is narrowed to int.
                        m.durationSeconds = (int) Math.max(0L, streamInfo.getDuration());
                        // Only this source fills size estimates in this branch; the later
                        // fallbacks leave every size at 0.
                        FormatPicker.applyDefaultSizes(m);
                        foundFast = true;
                    }
                } catch (Throwable ignored) {
                }

                if (!foundFast) {
                    try {
                        VideoTitleThumb title = MediaDownloader.fetchTitleThumb(id, false);
                        // The lookup counts as found when either the title or the thumbnail is
                        // non-empty, so a thumbnail alone leaves the title empty.
                        if (title.title != null && !((String) title.title).isEmpty() || title.thumb != null && !((String) title.thumb).isEmpty()) {
                            m.title = title.title != null ? (String) title.title : "";
                            m.thumbnailUrl = title.thumb != null && !((String) title.thumb).isEmpty() ? (String) title.thumb : "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg";
                            foundFast = true;
                        }
                    } catch (Throwable ignored) {
                    }
                }

                if (!foundFast) {
                    HttpURLConnection oembedConn = null;
                    try {
                        String oembedUrl = "https://www.youtube.com/oembed?url=https://www.youtube.com/watch?v=" + id + "&format=json";
                        URL u = new URL(oembedUrl);
                        oembedConn = (HttpURLConnection) u.openConnection();
                        // Connect and read timeouts of 3.5 seconds each bound how long this step
                        // can block the worker thread.
                        oembedConn.setConnectTimeout(3500);
                        oembedConn.setReadTimeout(3500);
                        oembedConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
                        // Any status other than 200 leaves the fields untouched, and the id-based
                        // thumbnail below is used.
                        if (oembedConn.getResponseCode() == 200) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(oembedConn.getInputStream(), StandardCharsets.UTF_8));
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = reader.readLine()) != null) sb.append(line);
                            reader.close();
                            JsonObject obj = JsonParser.parseString(sb.toString()).getAsJsonObject();
                            if (obj.has("title") && !obj.get("title").isJsonNull()) {
                                m.title = obj.get("title").getAsString();
                            }
                            if (obj.has("thumbnail_url") && !obj.get("thumbnail_url").isJsonNull()) {
                                m.thumbnailUrl = obj.get("thumbnail_url").getAsString();
                            }
                            // Only a title marks success. A reply with just a thumbnail is stored,
                            // but the id-based thumbnail then overwrites it.
                            if (!m.title.isEmpty()) foundFast = true;
                        }
                    } catch (Throwable ignored) {
                    } finally {
                        // Also frees the connection when reading failed half-way.
                        if (oembedConn != null) oembedConn.disconnect();
                    }
                }

                if (!foundFast) {
                    // The title may still be empty here; the updater then keeps the earlier title
                    // and name field.
                    m.thumbnailUrl = "https://i.ytimg.com/vi/" + id + "/hqdefault.jpg";
                }
            }
            // Other sites: Instagram, the generic page resolver, then yt-dlp
            else {
                boolean fetchedUniversal = false;

                // Instagram specific extraction
                if (InstagramResolver.isInstagramUrl(resolved)) {
                    // The WebView cookie store is read for the current URL. A failure leaves
                    // cookies null, and the resolver is still called.
                    String cookies = null;
                    try {
                        CookieManager cm = CookieManager.getInstance();
                        cookies = cm.getCookie(m.url);
                    } catch (Throwable ignored) {
                    }
                    try {
                        TintHelper instaInfo = InstagramResolver.resolveMedia(m.url, cookies);
                        // tintIds replaces the URL, checkableIds the title and secondary the
                        // thumbnail, each only when non-empty.
                        if (!((String) instaInfo.tintIds).isEmpty()) {
                            m.url = (String) instaInfo.tintIds;
                        }
                        if (!((String) instaInfo.checkableIds).isEmpty()) {
                            m.title = (String) instaInfo.checkableIds;
                        }
                        if (!((String) instaInfo.secondary).isEmpty()) {
                            m.thumbnailUrl = (String) instaInfo.secondary;
                        }
                        // A rewritten URL alone does not count as success, so the generic
                        // extractor may still run on the new URL.
                        if (!m.title.isEmpty() || !m.thumbnailUrl.isEmpty()) {
                            fetchedUniversal = true;
                        }
                    } catch (Throwable ignored) {
                    }
                }

                // Generic page extraction
                if (!fetchedUniversal && MediaExtractor.isSupportedUrl(m.url)) {
                    String cookies = null;
                    try {
                        CookieManager cm = CookieManager.getInstance();
                        cookies = cm.getCookie(m.url);
                    } catch (Throwable ignored) {
                    }
                    try {
                        // entries supplies the title and entriesById the thumbnail. Empty values
                        // leave the Instagram results in place.
                        PlayerItemBinding info = MediaExtractor.extractMedia(m.url, cookies, false);
                        if (!((String) info.entries).isEmpty()) {
                            m.title = (String) info.entries;
                        }
                        if (!((String) info.entriesById).isEmpty()) {
                            m.thumbnailUrl = (String) info.entriesById;
                        }
                        if (!m.title.isEmpty() || !m.thumbnailUrl.isEmpty()) {
                            fetchedUniversal = true;
                        }
                    } catch (Throwable ignored) {
                    }
                }

                // Final fallback: yt-dlp info query
                if (!fetchedUniversal) {
                    try {
                        // yt-dlp runs only when AppExecutors.init reports it ready. Otherwise
                        // this step is skipped and the result may end up null.
                        if (AppExecutors.init(activity.getApplicationContext())) {
                            YoutubeDLRequest request = new YoutubeDLRequest(m.url);
                            // Limits the query to a single video and sets a 3.5 second socket
                            // timeout, the same as the oEmbed timeouts.
                            request.addOption("--no-playlist");
                            request.addOption("--socket-timeout", "3.5");
                            VideoInfo videoInfo = YoutubeDL.getInstance().getInfo(request);
                            if (videoInfo != null) {
                                // Prefers the title, then the full title, and otherwise leaves it
                                // empty.
                                m.title = (videoInfo.getTitle() != null && !videoInfo.getTitle().isEmpty()) ? videoInfo.getTitle() : (videoInfo.getFulltitle() != null ? videoInfo.getFulltitle() : "");
                                m.thumbnailUrl = videoInfo.getThumbnail() != null ? videoInfo.getThumbnail() : "";
                                // A negative duration clamps to 0.
                                m.durationSeconds = Math.max(0, videoInfo.getDuration());
                                // Among the non-video-id sources, only this one fills size
                                // estimates, which come from the returned video info.
                                FormatPicker.estimateSizes(m, videoInfo);
                                fetchedUniversal = true;
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }

                // Nothing resolved: the dialog falls back to the preset formats
                if (!fetchedUniversal) {
                    // Dropping m also discards any Instagram URL rewrite, so urlOut keeps its
                    // earlier value.
                    m = null;
                }
            }
            result = m;
        }
        MetadataUiUpdater metadataUiUpdater = new MetadataUiUpdater(cancelFlag, activity, dialog, progressBar, result, statusText, urlOut, titleOut, nameInput, userEdited, suppressWatch, thumbOut, infoText, thumbnailView, mp3ClassicButton, mp3HdButton, mp4_480Button, mp4_720Button, mp4_1080Button, mp4_2160Button);
        // The updater runs on the handler's looper and checks cancelFlag there, so a result that
        // arrives after dismissal is dropped.
        handler.post(metadataUiUpdater);
    }
}
