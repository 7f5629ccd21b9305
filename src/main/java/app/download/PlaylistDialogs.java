/*
 * Builds the playlist download flow. startPlaylistLoad gets a playlist id from the given text,
 * fetches entries on a cached thread pool, then shows a multi-choice dialog on the UI thread. That
 * dialog shares one checked array between its SelectionListener and the positive button's
 * DialogActionListener, so the user's ticks are read back when Download Selected is pressed.
 * Download All goes straight to the batch format picker. Entries come first from the extraction
 * library and, if that yields nothing or throws, from a fixed list of JSON endpoints tried in
 * order; each path stops at 40 entries.
 */
package app.download;

import android.app.Activity;
import android.widget.Toast;

import app.download2.DownloadManager;
import app.downloader.DownloaderUtils;
import coreUtils.base.BaseApplication;
import alert.AlertParams;
import app.alert.AlertBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.playlist.PlaylistInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * Static helpers for playlist / batch format selection and bulk download dialogs.
 */
public abstract class PlaylistDialogs {

    // Shared thread pool for background network calls
    public static final ExecutorService executor;

    static {
        BaseApplication app = BaseApplication.instance;
        // A cached pool creates threads as needed and reuses idle ones; all playlist loads share
        // it.
        executor = Executors.newCachedThreadPool();
    }

    // -------------------------------------------------------------------------
    // Batch download – format picker (applies to all selected videos)
    // -------------------------------------------------------------------------

    public static void showFormatPicker(Activity activity,
                                        java.util.ArrayList<VideoEntry> videos) {
        // Returns without a dialog when the activity is going away or the list is empty.
        if (activity.isFinishing() || activity.isDestroyed() || videos.isEmpty()) return;
        // The order of these labels matters: DialogActionListener mode 1 reads the tapped label by
        // index from this same array.
        String[] formats = {
                "720p HD (MP4)", "1080p Full HD (MP4)", "480p Standard (MP4)",
                "High Quality MP3 (320 kbps)", "Classic MP3 (128 kbps)"
        };
        AlertBuilder builder = new AlertBuilder(activity, 0)
                .setTitle("Batch Format (" + videos.size() + " videos)");
        // This constructor sets mode 1, and as the item listener it fires on a tap on a label.
        DialogActionListener listener = new DialogActionListener(formats, activity, videos);
        // Item list
        AlertParams params = builder.params;
        params.items = formats;
        params.itemsListener = listener;
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    // -------------------------------------------------------------------------
    // Playlist / channel fetching helpers
    // -------------------------------------------------------------------------

    public static String formatDuration(long seconds) {
        // e.g. 3725 seconds gives 1:02:05, while 125 seconds gives 2:05 with no hour part.
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0
                ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%d:%02d", m, s);
    }

    /**
     * Bulk download selector dialog.
     */
    public static void showDownloadDialog(Activity activity, String title, java.util.ArrayList<VideoEntry> videos) {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (videos.isEmpty()) return;

        String[] items = new String[videos.size()];
        boolean[] checked = new boolean[videos.size()];
        for (int i = 0; i < videos.size(); i++) {
            VideoEntry v = videos.get(i);
            // A row shows the title, with the subtitle in brackets on a second line when there is
            // one.
            items[i] = v.subtitle.isEmpty() ? v.title : v.title + "\n(" + v.subtitle + ")";
            // Only the first row starts ticked, e.g. three videos start as {true,false,false}.
            checked[i] = (i == 0); // Preselect the first video
        }

        AlertBuilder builder = new AlertBuilder(activity, 0)
                .setTitle(title);
        // The listener writes into the same checked array that the positive button listener reads,
        // which is how the dialog's ticks reach mode 0.
        SelectionListener selectionListener = new SelectionListener(checked, 0);
        // Multi-choice item list
        AlertParams params = builder.params;
        params.items = items;
        params.multiChoiceListener = selectionListener;
        params.checkedItems = checked;
        params.isMultiChoice = true;
        builder.setPositiveButton("⬇ Download Selected", new DialogActionListener(videos, checked, activity, 0));
        // "Download All" button
        String downloadAllText = "⬇ Download All (" + videos.size() + ")";
        // Download All receives the full list regardless of ticks.
        DownloadAllListener downloadAllListener = new DownloadAllListener(activity, videos);
        AlertParams buttonParams = builder.params;
        buttonParams.neutralButtonText = downloadAllText;
        buttonParams.neutralButtonListener = downloadAllListener;
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Fetches all videos from a playlist using NewPipeExtractor, with Invidious/Piped API fallback.
     */
    public static java.util.ArrayList<VideoEntry> fetchPlaylistEntries(Activity activity, String playlistListId) {
        // One list collects from every tier, so entries added before a failure are kept and count
        // toward the 40 cap.
        java.util.ArrayList<VideoEntry> entries = new java.util.ArrayList<>();

        // ── Tier 1: NewPipeExtractor ──
        try {
            String playlistUrl = "https://www.youtube.com/playlist?list=".concat(playlistListId);
            ListInfo<?> playlistInfo = PlaylistInfo.getInfo(ServiceList.YouTube, playlistUrl);

            if (playlistInfo != null && playlistInfo.getRelatedItems() != null) {
                // The related items are cast to stream items; null items and items without a URL
                // are skipped.
                for (StreamInfoItem streamItem : (List<StreamInfoItem>) playlistInfo.getRelatedItems()) {
                    if (streamItem == null) continue;
                    if (streamItem.getUrl() == null) continue;

                    List<Image> images = streamItem.getThumbnails();
                    // The last thumbnail in the list is taken; with none, a thumbnail URL is built
                    // from the video id, and if no id can be read it stays empty.
                    String tb = (images != null && !images.isEmpty()) ? images.get(images.size() - 1).getUrl() : "";
                    if (tb.isEmpty()) {
                        String vid = DownloadManager.extractVideoId(streamItem.getUrl());
                        if (vid != null) tb = "https://i.ytimg.com/vi/" + vid + "/hqdefault.jpg";
                    }
                    String sub = (streamItem.getUploaderName() != null ? streamItem.getUploaderName() : "YouTube");
                    // The subtitle is the uploader, or YouTube, plus the duration when positive,
                    // e.g. 245 seconds adds 4:05.
                    if (streamItem.getDuration() > 0) sub += " • " + formatDuration(streamItem.getDuration());
                    entries.add(new VideoEntry(streamItem.getName() != null ? streamItem.getName() : "Video", streamItem.getUrl(), sub, tb));
                    if (entries.size() >= 40) break;
                }
                // Returns only when at least one entry was found; an empty result or any throwable
                // falls through to the endpoint list.
                if (!entries.isEmpty()) return entries;
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        // ── Tier 2: Invidious / Piped fallback ──
        String[] apiEndpoints = {
                "https://inv.nadeko.net/api/v1/playlists/",
                "https://invidious.nerdvpn.de/api/v1/playlists/",
                "https://invidious.jing.rocks/api/v1/playlists/",
                "https://api.piped.private.coffee/playlists/",
                "https://pipedapi.kavin.rocks/playlists/",
                "https://pipedapi.adminforge.de/playlists/",
                "https://pipedapi.drgns.space/playlists/"
        };
        // Each base gets the id appended and is tried in turn; a non-200 response, a timeout or a
        // parse error moves on to the next.
        for (String apiBase : apiEndpoints) {
            HttpURLConnection conn = null;
            try {
                String apiUrl = apiBase + playlistListId;
                URL url = new URL(apiUrl);
                conn = DownloaderUtils.openProxiedConnection(url, activity);
                // Short limits, 6 s to connect and 8 s to read, keep a dead endpoint from holding
                // up the loop for long.
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(8000);
                conn.setRequestProperty("User-Agent",
                        "Mozilla/5.0 (Linux; Android 14; K) AppleWebKit/537.36 Chrome/131.0.0.0 Mobile Safari/537.36");
                if (conn.getResponseCode() != 200) continue;
                StringBuilder json = new StringBuilder();
                try (BufferedReader r = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                    String l;
                    while ((l = r.readLine()) != null) json.append(l);
                }
                // The body is read line by line with the line breaks dropped, then parsed as one
                // JSON object.
                JSONObject root = new JSONObject(json.toString());

                // Invidious format
                JSONArray vids = root.optJSONArray("videos");
                // First response shape: a videos array whose videoId builds the watch URL and
                // thumbnail; items without an id are skipped.
                if (vids != null && vids.length() > 0) {
                    for (int i = 0; i < vids.length() && entries.size() < 40; i++) {
                        JSONObject v = vids.optJSONObject(i);
                        if (v == null) continue;
                        String vid = v.optString("videoId", "");
                        if (vid.isEmpty()) continue;
                        // The title fallback uses the 1-based position, e.g. the third item gives
                        // Video #3.
                        String vTitle = v.optString("title", "Video #" + (i + 1));
                        String author = v.optString("author", "YouTube");
                        long dur = v.optLong("lengthSeconds", 0);
                        String sub = author + (dur > 0 ? " • " + formatDuration(dur) : "");
                        entries.add(new VideoEntry(vTitle, "https://www.youtube.com/watch?v=" + vid, sub,
                                "https://i.ytimg.com/vi/" + vid + "/hqdefault.jpg"));
                    }
                    if (!entries.isEmpty()) return entries;
                }

                // Piped format
                JSONArray streams = root.optJSONArray("relatedStreams");
                // Second response shape: a relatedStreams array where a relative URL gets the site
                // origin put in front.
                if (streams != null && streams.length() > 0) {
                    for (int i = 0; i < streams.length() && entries.size() < 40; i++) {
                        JSONObject s = streams.optJSONObject(i);
                        if (s == null) continue;
                        String vurl = s.optString("url", "");
                        if (vurl.isEmpty()) continue;
                        if (!vurl.startsWith("http")) vurl = "https://www.youtube.com" + vurl;
                        String vTitle = s.optString("title", "Video #" + (i + 1));
                        String uploader = s.optString("uploaderName", "YouTube");
                        long dur = s.optLong("duration", 0);
                        String thumb = s.optString("thumbnail", "");
                        if (thumb.isEmpty()) {
                            String vid2 = DownloadManager.extractVideoId(vurl);
                            if (vid2 != null) thumb = "https://i.ytimg.com/vi/" + vid2 + "/hqdefault.jpg";
                        }
                        String sub = uploader + (dur > 0 ? " • " + formatDuration(dur) : "");
                        entries.add(new VideoEntry(vTitle, vurl, sub, thumb));
                    }
                    if (!entries.isEmpty()) return entries;
                }
            } catch (Throwable ignored) {
            } finally {
                // Runs for every endpoint, including after continue or a caught throwable.
                if (conn != null) conn.disconnect();
            }
        }

        // May be empty when every tier fails; showDownloadDialog then shows nothing.
        return entries;
    }

    public static void startPlaylistLoad(Activity activity, String playlistListId) {
        // The text goes through extractPlaylistId, and that result is the id fetchPlaylistEntries
        // appends to its base URLs; a null result or a closing activity shows nothing.
        String playlistUrl = DownloadManager.extractPlaylistId(playlistListId);
        if (playlistUrl != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Toast.makeText(activity, "Loading playlist videos...", Toast.LENGTH_SHORT).show();
            // Fetch in the background, then show the selection dialog on the UI thread
            executor.execute(() -> {
                ArrayList<VideoEntry> entries = fetchPlaylistEntries(activity, playlistUrl);
                // The activity is not checked again here; showDownloadDialog checks it before
                // building the dialog.
                activity.runOnUiThread(() -> showDownloadDialog(activity, "Playlist", entries));
            });
        }
    }
}
