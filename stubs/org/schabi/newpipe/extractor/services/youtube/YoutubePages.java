/*
 * Part of the stand-in for the NewPipe extractor (org.schabi.newpipe.extractor, not served here).
 * Fetches YouTube pages through the Downloader given to NewPipe.init, on the host read from the
 * system property newpipe.youtube.base (default https://www.youtube.com, so a test can serve the
 * pages from 127.0.0.1), cuts out the JSON a page embeds in a script (ytInitialPlayerResponse,
 * ytInitialData) and reads the video entries of list pages from it.
 */
package org.schabi.newpipe.extractor.services.youtube;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public final class YoutubePages {

    /** The host of the URLs the stand-in hands out; requests go to base() instead. */
    public static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:[?&]v=|youtu\\.be/|/shorts/|/embed/|/live/|/v/)([A-Za-z0-9_-]{11})");

    private YoutubePages() {
    }

    /** The host pages are fetched from, without a trailing slash. */
    public static String base() {
        String base = System.getProperty("newpipe.youtube.base", "https://www.youtube.com");
        while (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return base;
    }

    /** GETs base() + pathAndQuery through the registered Downloader and returns the body. */
    public static String fetch(String pathAndQuery) throws IOException, ExtractionException {
        Downloader downloader = NewPipe.getDownloader();
        if (downloader == null) throw new ExtractionException("NewPipe.init was not called");
        String url = base() + pathAndQuery;
        Map<String, List<String>> headers = new HashMap<>();
        Response response = downloader.execute(new Request("GET", url, headers, null));
        if (response.responseCode() >= 400) {
            throw new ExtractionException("HTTP " + response.responseCode() + " for " + url);
        }
        return response.responseBody() == null ? "" : response.responseBody();
    }

    /**
     * The object assigned to name in the page's scripts ("var ytInitialData = {...};" or
     * "window["ytInitialData"] = {...};").
     */
    public static JsonObject embeddedJson(String html, String name) throws ExtractionException {
        int from = 0;
        while (true) {
            int at = html.indexOf(name, from);
            if (at < 0) throw new ExtractionException("The page holds no " + name);
            int i = at + name.length();
            while (i < html.length() && "\"'] \t\r\n".indexOf(html.charAt(i)) >= 0) i++;
            if (i < html.length() && html.charAt(i) == '=') {
                i++;
                while (i < html.length() && Character.isWhitespace(html.charAt(i))) i++;
                if (i < html.length() && html.charAt(i) == '{') {
                    int end = objectEnd(html, i);
                    if (end < 0) throw new ExtractionException("Unterminated " + name);
                    try {
                        return JsonParser.parseString(html.substring(i, end)).getAsJsonObject();
                    } catch (RuntimeException e) {
                        throw new ExtractionException("Malformed " + name, e);
                    }
                }
            }
            from = at + name.length();
        }
    }

    /** The index just past the '}' closing the object that opens at start, or -1. */
    private static int objectEnd(String s, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
                if (depth == 0) return i + 1;
            }
        }
        return -1;
    }

    /** The 11-character video id of a watch, youtu.be, shorts, embed or live URL. */
    public static String videoId(String url) throws ExtractionException {
        Matcher m = VIDEO_ID.matcher(url == null ? "" : url);
        if (!m.find()) throw new ExtractionException("Not a YouTube video URL: " + url);
        return m.group(1);
    }

    /** The raw value of a query parameter, or null. */
    public static String queryParam(String url, String name) {
        if (url == null) return null;
        Matcher m = Pattern.compile("[?&]" + Pattern.quote(name) + "=([^&#]*)").matcher(url);
        return m.find() ? m.group(1) : null;
    }

    /** Every object under key in the tree, outermost first, without looking inside a match. */
    public static void collect(JsonElement e, String key, List<JsonObject> out) {
        if (e == null) return;
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) collect(child, key, out);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (entry.getKey().equals(key) && entry.getValue().isJsonObject()) {
                    out.add(entry.getValue().getAsJsonObject());
                } else {
                    collect(entry.getValue(), key, out);
                }
            }
        }
    }

    /** The video entries of a list page, from each rendererKey object ("videoRenderer", ...). */
    public static List<StreamInfoItem> videoItems(JsonObject data, String rendererKey) {
        List<JsonObject> renderers = new ArrayList<>();
        collect(data, rendererKey, renderers);
        List<StreamInfoItem> items = new ArrayList<>();
        for (JsonObject r : renderers) {
            String id = string(r, "videoId");
            if (id == null) continue;
            long duration = number(r, "lengthSeconds", -1);
            if (duration < 0) duration = clockSeconds(text(r, "lengthText"));
            String uploader = text(r, "ownerText");
            if (uploader == null) uploader = text(r, "shortBylineText");
            if (uploader == null) uploader = text(r, "longBylineText");
            items.add(new StreamInfoItem(WATCH_URL + id, text(r, "title"), uploader, duration, thumbnails(r)));
        }
        return items;
    }

    /** The images of holder's "thumbnail.thumbnails", in page order; empty when there are none. */
    public static List<Image> thumbnails(JsonObject holder) {
        List<Image> images = new ArrayList<>();
        JsonObject thumbnail = object(holder, "thumbnail");
        JsonArray list = thumbnail != null && thumbnail.get("thumbnails") != null && thumbnail.get("thumbnails").isJsonArray()
                ? thumbnail.getAsJsonArray("thumbnails") : new JsonArray();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            String url = string(e.getAsJsonObject(), "url");
            if (url == null) continue;
            if (url.startsWith("//")) url = "https:" + url;
            images.add(new Image(url, (int) number(e.getAsJsonObject(), "height", -1)));
        }
        return images;
    }

    /** A text field: its "simpleText", or its "runs" joined; null when absent. */
    public static String text(JsonObject o, String key) {
        JsonObject t = object(o, key);
        if (t == null) return null;
        String simple = string(t, "simpleText");
        if (simple != null) return simple;
        JsonElement runs = t.get("runs");
        if (runs == null || !runs.isJsonArray()) return null;
        StringBuilder sb = new StringBuilder();
        for (JsonElement run : runs.getAsJsonArray()) {
            if (run.isJsonObject() && string(run.getAsJsonObject(), "text") != null) {
                sb.append(string(run.getAsJsonObject(), "text"));
            }
        }
        return sb.toString();
    }

    public static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A number given as number or as text (YouTube writes most as text), or def. */
    public static long number(JsonObject o, String key, long def) {
        String s = string(o, key);
        if (s == null) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isBoolean() && e.getAsBoolean();
    }

    /** "1:02:03" as seconds (3723); -1 for null or anything else. */
    public static long clockSeconds(String clock) {
        if (clock == null || clock.trim().isEmpty()) return -1;
        long seconds = 0;
        for (String part : clock.trim().split(":")) {
            try {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return seconds;
    }
}
