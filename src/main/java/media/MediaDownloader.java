package media;

import android.content.Context;
import android.webkit.CookieManager;

import app.download2.DownloadManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dataRepo.downloads.DownloadInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import model.VideoTitleThumb;

/**
 * Front of the download engine for the pickers: turns a picked link and format into a download
 * record and hands it to {@link DownloadManager}; also expands short links and looks up a
 * YouTube video's title for the probe.
 */
public final class MediaDownloader {

    public static MediaDownloader instance;

    public static synchronized MediaDownloader getInstance() {
        if (instance == null) instance = new MediaDownloader();
        return instance;
    }

    /**
     * pageUrl is the link the user picked, directUrl a media URL the browser already found (may be
     * null), title the name for the file and customName whether the user typed that name, in
     * which case the site's own title never replaces it. A link that normalizes to nothing is
     * dropped.
     */
    public void enqueue(Context context, String pageUrl, String directUrl, String formatLabel, String title, String thumb, boolean customName) {
        String page = DownloadManager.normalizeUrl(pageUrl);
        String direct = DownloadManager.normalizeUrl(directUrl);
        if (page.isEmpty()) page = direct;
        if (page.isEmpty()) return;
        String format = formatLabel != null && !formatLabel.isEmpty() ? formatLabel : "720p HD (MP4)";
        boolean audioOnly = DownloadManager.isAudioFormat(format);

        // A direct media link keeps its own extension; page links get the picked format's.
        String mediaUrl = !direct.isEmpty() ? direct : page;
        String ext = DownloadManager.isMediaFileUrl(mediaUrl) ? DownloadManager.mediaExtensionOf(mediaUrl) : (audioOnly ? ".mp3" : ".mp4");
        String name = title != null ? title.trim() : "";
        if (name.isEmpty() && DownloadManager.isMediaFileUrl(mediaUrl)) {
            name = DownloadManager.fileNameOf(mediaUrl);
        }

        DownloadInfo info = new DownloadInfo();
        info.fileSiteReferrer = page;
        info.fileUrl = mediaUrl;
        info.isDownloadFromBrowser = !direct.isEmpty();
        info.ytdlpExecutionCommand = format;
        info.fileName = DownloadManager.buildFileName(name, ext);
        info.fileExtension = ext;
        info.fileMimeType = DownloadManager.mimeTypeOf(ext);
        info.fileCategoryName = ext.equals(".mp3") || ext.equals(".m4a") ? "Audio" : "Video";
        info.thumbnailUrl = thumb != null ? thumb.trim() : "";
        info.siteCookieString = "";
        try {
            String cookies = CookieManager.getInstance().getCookie(page);
            if (cookies != null) info.siteCookieString = cookies;
        } catch (Throwable e) {
            e.getMessage();
        }
        DownloadManager.getInstance().enqueue(context, info, !customName);
    }

    /**
     * Resolves share and short links (youtu.be, vm.tiktok.com, pin.it, fb.watch, t.co, reddit
     * share links, ...) to the page they lead to. Gives "" when the link is not a short link or
     * cannot be followed, so callers keep the link as given.
     */
    public static String expandUrl(String url) {
        if (url == null || url.trim().isEmpty()) return "";
        String current = url.trim();
        String lower = current.toLowerCase(Locale.US);
        if (lower.contains("youtu.be/")) {
            String id = DownloadManager.extractVideoId(current);
            return id != null ? "https://www.youtube.com/watch?v=" + id : "";
        }
        boolean shortLink = lower.contains("vm.tiktok.com/") || lower.contains("vt.tiktok.com/")
                || lower.contains("tiktok.com/t/") || lower.contains("pin.it/") || lower.contains("fb.watch/")
                || lower.contains("://t.co/") || lower.contains("redd.it/") || (lower.contains("reddit.com/") && lower.contains("/s/"))
                || lower.contains("instagr.am/") || lower.contains("on.soundcloud.com/") || lower.contains("dai.ly/")
                || lower.contains("bit.ly/") || lower.contains("tinyurl.com/") || lower.contains("share.google/");
        if (!shortLink) return "";
        // Redirects are followed by hand, at most five hops, so each Location can be read.
        for (int hop = 0; hop < 5; hop++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(current).openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setConnectTimeout(3500);
                connection.setReadTimeout(3500);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 14; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Mobile Safari/537.36");
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code >= 300 && code < 400 && location != null && !location.isEmpty()) {
                    current = new URL(new URL(current), location).toString();
                    continue;
                }
                break;
            } catch (Throwable e) {
                e.getMessage();
                break;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
        return current.equals(url.trim()) ? "" : current;
    }

    /**
     * The YouTube video id in url, or null.
     */
    public static String extractVideoId(String url) {
        return DownloadManager.extractVideoId(url);
    }

    /**
     * Asks the public Invidious/Piped mirrors for the video's title. The thumbnail is YouTube's
     * own image for the id, the largest one when maxRes is set. Both fields are "" when every
     * mirror fails.
     */
    public static VideoTitleThumb fetchTitleThumb(String videoId, boolean maxRes) {
        if (videoId == null || videoId.isEmpty()) return new VideoTitleThumb("", "");
        String thumb = "https://i.ytimg.com/vi/" + videoId + (maxRes ? "/maxresdefault.jpg" : "/hqdefault.jpg");
        String[] endpoints = {
                "https://inv.nadeko.net/api/v1/videos/" + videoId + "?fields=title",
                "https://pipedapi.kavin.rocks/streams/" + videoId
        };
        for (String endpoint : endpoints) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(endpoint).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3500);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
                if (connection.getResponseCode() != 200) continue;
                StringBuilder body = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) body.append(line);
                }
                JsonElement root = JsonParser.parseString(body.toString());
                if (root.isJsonObject()) {
                    JsonObject obj = root.getAsJsonObject();
                    if (obj.has("title") && obj.get("title").isJsonPrimitive()) {
                        String title = obj.get("title").getAsString().trim();
                        if (!title.isEmpty()) return new VideoTitleThumb(title, thumb);
                    }
                }
            } catch (Throwable e) {
                e.getMessage();
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
        return new VideoTitleThumb("", "");
    }
}
