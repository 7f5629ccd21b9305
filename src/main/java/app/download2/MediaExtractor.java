package app.download2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import coreUtils.base.BaseApplication;
import http.HttpResult;
import media.MediaInfo;
import app.ui.binding.PlayerItemBinding;
import util.Strings;

import java.net.URLDecoder;
import java.net.URLEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Resolves direct media URLs for supported social platforms.
 *
 * handles:
 *   - TikTok   -> tikdownloader.io / savetik.co / tikwm / page scrape fallback
 *   - Facebook -> page scrape (www / video plugin / mbasic) / fdownloader.net
 *   - Vimeo    -> player.vimeo.com/video/<id> config-json scrape
 *   - Dailymotion -> /player/metadata
 *   - X/Twitter -> api.fxtwitter.com / api.vxtwitter.com
 *   - Threads  -> page scrape
 *   - Pinterest -> page scrape
 *   - Reddit   -> old.reddit.com .json listing
 */
public abstract class MediaExtractor {

    // reads the application instance when the class is loaded
    static {
        BaseApplication application = BaseApplication.instance;
    }

    public static String unescapeHtml(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&amp;", "&").replace("&quot;", "\"").replace("&#039;", "'").replace("&#x27;", "'")
                .replaceAll("\\s+", " ").trim();
    }

    // joins the name=value parts of all Set-Cookie headers
    public static String extractCookies(HttpURLConnection httpURLConnection) {
        StringBuilder sb = new StringBuilder();
        try {
            Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
            if (headerFields == null) {
                return "";
            }
            for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Set-Cookie") && entry.getValue() != null) {
                    for (String cookie : entry.getValue()) {
                        int indexOf = cookie.indexOf(59);
                        if (indexOf > 0) {
                            cookie = cookie.substring(0, indexOf);
                        }
                        if (cookie.contains("=")) {
                            if (sb.length() > 0) {
                                sb.append("; ");
                            }
                            sb.append(cookie.trim());
                        }
                    }
                }
            }
        } catch (Throwable unused) {
        }
        return sb.toString();
    }

    public static String pickBestBitrateUrl(JsonObject jsonObject) {
        try {
            if (jsonObject.has("bitrateInfo") && jsonObject.get("bitrateInfo").isJsonArray()) {
                JsonArray asJsonArray = jsonObject.getAsJsonArray("bitrateInfo");
                Iterator<JsonElement> it = asJsonArray.iterator();
                long bestBitrate = -1;
                String bestUrl = "";
                while (it.hasNext()) {
                    JsonElement next = it.next();
                    if (!next.isJsonObject()) {
                        continue;
                    }
                    JsonObject info = next.getAsJsonObject();
                    long bitrate = 0;
                    if (info.has("Bitrate")) {
                        bitrate = info.get("Bitrate").getAsLong();
                    }
                    if (info.has("PlayAddr") && info.get("PlayAddr").isJsonObject()) {
                        JsonObject playAddr = info.getAsJsonObject("PlayAddr");
                        if (playAddr.has("UrlList") && playAddr.get("UrlList").isJsonArray()) {
                            for (JsonElement jsonElement : playAddr.getAsJsonArray("UrlList")) {
                                String asString = jsonElement.getAsString();
                                if (asString.startsWith("http") && bitrate >= bestBitrate) {
                                    bestUrl = asString;
                                    bestBitrate = bitrate;
                                    break;
                                }
                            }
                        }
                    }
                }
                return bestUrl;
            }
        } catch (Exception unused) {
        }
        return "";
    }

    public static String firstHttpUrl(String... candidates) {
        for (String candidate : candidates) {
            if (candidate != null && candidate.trim().startsWith("http")) {
                return candidate.trim();
            }
        }
        return "";
    }

    public static String findGroup(String text, String regex) {
        try {
            Matcher matcher = Pattern.compile(regex, 2).matcher(text);
            return (!matcher.find() || matcher.groupCount() < 1 || matcher.group(1) == null) ? "" : matcher.group(1);
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getJsonString(JsonObject jsonObject, String key) {
        if (jsonObject == null) {
            return "";
        }
        try {
            return (jsonObject.has(key) && !jsonObject.get(key).isJsonNull() && jsonObject.get(key).isJsonPrimitive()) ? jsonObject.get(key).getAsString() : "";
        } catch (Exception unused) {
            return "";
        }
    }

    public static HttpResult httpGet(int connectTimeout, int readTimeout, String url, String userAgent, String referer, String cookies) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(true);

            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Referer", referer);
            connection.setRequestProperty("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,application/json,*/*;q=0.8");
            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");
            connection.setRequestProperty("Sec-Fetch-Mode", "navigate");
            connection.setRequestProperty("Sec-Fetch-Dest", "document");
            connection.setRequestProperty("Sec-Fetch-Site", "none");
            connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
            if (cookies != null && !cookies.trim().isEmpty()) {
                connection.setRequestProperty("Cookie", cookies);
            }

            result.statusCode = connection.getResponseCode();
            result.headers = extractCookies(connection);
            if (result.statusCode < 400) {
                result.body = readStream(connection.getInputStream());
            }
        } catch (Exception unused) {
            // failures leave the defaults in place
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    public static HttpResult httpPost(int connectTimeout, int readTimeout, String url, String body, String referer) {
        HttpResult result = new HttpResult();
        HttpURLConnection connection = null;
        try {
            byte[] bodyBytes = body.getBytes(StandardCharsets.UTF_8);
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);

            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36");
            connection.setRequestProperty("Referer", referer);
            connection.setRequestProperty("X-Requested-With",
                    "XMLHttpRequest");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json, */*");
            connection.setRequestProperty("Content-Length", String.valueOf(bodyBytes.length));

            try (OutputStream os = connection.getOutputStream()) {
                os.write(bodyBytes);
            }
            result.statusCode = connection.getResponseCode();
            if (result.statusCode < 400) {
                result.body = readStream(connection.getInputStream());
            }
        } catch (Exception unused) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    public static boolean isFacebookUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        return lower.contains("facebook.com")
                || lower.contains("fb.watch")
                || lower.contains("fb.com");
    }

    public static boolean isTiktokUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.toLowerCase(Locale.US).contains("tiktok.com");
    }

    public static boolean isTwitterStatusUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        return (lower.contains("x.com/")
                || lower.contains("twitter.com/"))
                && lower.contains("/status/");
    }

    // makes tikwm-relative paths absolute
    public static String resolveTikwmUrl(String path) {
        String trimmed;
        if (path == null || (trimmed = path.trim()).isEmpty()) {
            return "";
        }
        if (trimmed.startsWith("/")) {
            return "https://www.tikwm.com".concat(trimmed);
        }
        return trimmed;
    }

    // parses the JSON response of the savetik-style ajaxSearch endpoints (HTML in "data")
    public static PlayerItemBinding parseSsSaveResponse(String json, boolean preferAudioOnly) {
        PlayerItemBinding playerItemBinding = new PlayerItemBinding(4);
        playerItemBinding.title = "https://www.tiktok.com/";

        if (json.trim().startsWith("{")) {
            try {
                JsonElement element = JsonParser.parseString(json.trim());
                if (element.isJsonObject()) {
                    JsonObject root = element.getAsJsonObject();
                    String status = getJsonString(root, "status");
                    if ("ok".equalsIgnoreCase(status)) {
                        String html = getJsonString(root, "data");
                        if (!html.isEmpty()) {
                            String thumbnail = findGroup(html, "<img[^>]+src=[\"'](https?://[^\"']+)[\"']");
                            if (!thumbnail.isEmpty()) {
                                playerItemBinding.entriesById = unescapeHtml(thumbnail);
                            }
                            String title = findGroup(html, "<h3>([^<]{2,180})</h3>");
                            if (title.isEmpty()) {
                                title = findGroup(html, "<p>([^<]{2,180})</p>");
                            }
                            playerItemBinding.entries = unescapeHtml(title);
                            Matcher linkMatcher = Pattern.compile("<a[^>]+href=[\"'](https://[^\"']+)[\"'][^>]*>(.*?)</a>", 34).matcher(html);
                            String audioUrl = "";
                            String hdUrl = "";
                            String sdUrl = "";
                            while (linkMatcher.find()) {
                                String href = linkMatcher.group(1).replace("&amp;", "&").trim();
                                String linkText = linkMatcher.group(2).replaceAll("<[^>]+>", "").toLowerCase(Locale.US);
                                if (!linkText.contains("profile") && !href.contains("tiktokio.to")) {
                                    if (linkText.contains("mp3") || linkText.contains("audio")) {
                                        if (audioUrl.isEmpty()) {
                                            audioUrl = href;
                                        }
                                    } else if (linkText.contains("hd")) {
                                        if (hdUrl.isEmpty()) {
                                            hdUrl = href;
                                        }
                                    } else if ((linkText.contains("mp4") || linkText.contains("download")) && sdUrl.isEmpty()) {
                                        sdUrl = href;
                                    }
                                }
                            }
                            playerItemBinding.backupUrl = audioUrl;
                            String mediaUrl;
                            if (preferAudioOnly && !audioUrl.isEmpty()) {
                                mediaUrl = audioUrl;
                            } else {
                                mediaUrl = firstHttpUrl(hdUrl, sdUrl, audioUrl);
                            }
                            playerItemBinding.url = mediaUrl;
                        }
                    }
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return playerItemBinding;
    }

    public static PlayerItemBinding parseTikwmResponse(String json, boolean preferAudioOnly) {
        PlayerItemBinding result = new PlayerItemBinding(4);
        result.title = "https://www.tiktok.com/";
        if (json.trim().startsWith("{")) {
            try {
                JsonElement jsonElement = JsonParser.parseString(json.trim());
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has("code")
                            && jsonObject.get("code").getAsInt() == 0
                            && jsonObject.has("data")
                            && jsonObject.get("data").isJsonObject()) {
                        JsonObject data = jsonObject.getAsJsonObject("data");
                        result.entries = getJsonString(data, "title").trim();
                        result.entriesById = firstHttpUrl(
                                getJsonString(data, "origin_cover"),
                                getJsonString(data, "cover"),
                                getJsonString(data, "ai_dynamic_cover"));
                        String resolved = resolveTikwmUrl(getJsonString(data, "hdplay"));
                        String playUrl = resolveTikwmUrl(getJsonString(data, "play"));
                        String wmplay = resolveTikwmUrl(getJsonString(data, "wmplay"));
                        String musicUrl = resolveTikwmUrl(getJsonString(data, "music"));
                        if (musicUrl.isEmpty()
                                && data.has("music_info")
                                && data.get("music_info").isJsonObject()) {
                            JsonObject musicInfo = data.getAsJsonObject("music_info");
                            musicUrl = resolveTikwmUrl(getJsonString(musicInfo, "play"));
                        }
                        result.backupUrl = musicUrl;
                        if (preferAudioOnly && !musicUrl.isEmpty()) {
                            result.url = musicUrl;
                        } else {
                            result.url = firstHttpUrl(resolved, playUrl, wmplay);
                        }
                    }
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return result;
    }

    // reads at most about 1.5 MiB of the stream as UTF-8 and closes it
    public static String readStream(InputStream inputStream) throws IOException {
        String utf8;
        try (InputStream in = inputStream;
             ByteArrayOutputStream buf = new ByteArrayOutputStream()) {
            byte[] chunk = new byte[8192];
            int total = 0;
            while (true) {
                int read = in.read(chunk);
                if (read == -1 || total >= 0x180000) {
                    break;
                }
                buf.write(chunk, 0, read);
                total += read;
            }
            utf8 = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
        return utf8;
    }

    public static PlayerItemBinding extractMedia(String url, String cookies, boolean preferAudioOnly) {
        if (MediaExtractor.isTiktokUrl(url)) {
            PlayerItemBinding first = new PlayerItemBinding(4);
            first.title = "https://www.tiktok.com/";

            // savetik-style form endpoints
            for (String endpoint : new String[]{"https://tikdownloader.io/api/ajaxSearch", "https://savetik.co/api/ajaxSearch"}) {
                try {
                    HttpResult res = httpPost(
                            5000,
                            7500,
                            endpoint,
                            "q=" + URLEncoder.encode(url, "UTF-8") + "&lang=en",
                            endpoint);
                    if (res.statusCode >= 200 && res.statusCode < 300) {
                        PlayerItemBinding parsed = MediaExtractor.parseSsSaveResponse((String) res.body, preferAudioOnly);
                        if (parsed.isHttpUrl()) {
                            return parsed;
                        }
                    }
                } catch (Exception e1) {
                    e1.getMessage();
                }
            }

            // tikwm JSON API
            for (String endpointBase : new String[]{"https://www.tikwm.com/api/?url=", "https://api.tikwm.com/api/?url="}) {
                try {
                    HttpResult res = httpGet(
                            5000, 8000,
                            endpointBase + URLEncoder.encode(url, "UTF-8") + "&hd=1",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                            "https://www.tikwm.com/",
                            null);
                    if (res.statusCode == 200) {
                        PlayerItemBinding second = MediaExtractor.parseTikwmResponse((String) res.body, preferAudioOnly);
                        if (second.isHttpUrl()) {
                            return second;
                        }
                    }
                } catch (Exception e3) {
                    e3.getMessage();
                }
            }

            // page scrape fallback
            HttpResult page = httpGet(
                    6000, 8000,
                    url,
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                    "https://www.tiktok.com/",
                    cookies);
            if (!((String) page.body).isEmpty()) {
                String html = (String) page.body;
                PlayerItemBinding playerItemBinding = new PlayerItemBinding(4);
                playerItemBinding.title = "https://www.tiktok.com/";
                scrape:
                {
                    if (!html.isEmpty()) {
                        Matcher matcher = Pattern.compile("<script[^>]+id=[\"']__UNIVERSAL_DATA_FOR_REHYDRATION__[\"'][^>]*>(.*?)</script>",
                                34).matcher(html);
                        if (matcher.find()) {
                            try {
                                JsonElement element = JsonParser.parseString(matcher.group(1));
                                if (element.isJsonObject()) {
                                    JsonObject tiktokData = element.getAsJsonObject().getAsJsonObject("__DEFAULT_SCOPE__");
                                    if (tiktokData != null) {
                                        JsonObject videoDetail;
                                        if (tiktokData.has("webapp.video-detail")) {
                                            videoDetail = tiktokData.getAsJsonObject("webapp.video-detail");
                                        } else {
                                            videoDetail = tiktokData.getAsJsonObject("webapp.reflow.video.detail");
                                        }
                                        if (videoDetail != null) {
                                            int statusCode = (videoDetail.has("statusCode")
                                                    && !videoDetail.get("statusCode").isJsonNull())
                                                    ? videoDetail.get("statusCode").getAsInt() : 0;
                                            String statusMsg = MediaExtractor.getJsonString(videoDetail, "statusMsg");
                                            if (statusCode == 10222
                                                    || "author_secret".equalsIgnoreCase(statusMsg)) {
                                                playerItemBinding.label = "Private TikTok video \u2014 log in via in-app Browser to save";
                                            }
                                            if (videoDetail.has("itemInfo")
                                                    && videoDetail.get("itemInfo").isJsonObject()) {
                                                JsonObject itemStruct = videoDetail.getAsJsonObject("itemInfo")
                                                        .getAsJsonObject("itemStruct");
                                                if (itemStruct != null) {
                                                    playerItemBinding.entries = MediaExtractor.getJsonString(itemStruct, "desc").trim();
                                                    if (itemStruct.has("music")
                                                            && itemStruct.get("music").isJsonObject()) {
                                                        JsonObject musicInfo = itemStruct.getAsJsonObject("music");
                                                        String musicUrl = MediaExtractor.getJsonString(musicInfo, "playUrl");
                                                        if (musicUrl.startsWith("http")) {
                                                            playerItemBinding.backupUrl = musicUrl;
                                                        }
                                                    }
                                                    if (itemStruct.has("video")
                                                            && itemStruct.get("video").isJsonObject()) {
                                                        JsonObject video = itemStruct.getAsJsonObject("video");
                                                        playerItemBinding.entriesById = MediaExtractor.firstHttpUrl(
                                                                MediaExtractor.getJsonString(video, "originCover"),
                                                                MediaExtractor.getJsonString(video, "cover"));
                                                        String videoAddr = MediaExtractor.firstHttpUrl(
                                                                MediaExtractor.pickBestBitrateUrl(video),
                                                                MediaExtractor.getJsonString(video, "downloadAddr"),
                                                                MediaExtractor.getJsonString(video, "playAddr"));
                                                        playerItemBinding.url = preferAudioOnly
                                                                && !((String) playerItemBinding.backupUrl).isEmpty()
                                                                ? (String) playerItemBinding.backupUrl : videoAddr;
                                                        if (playerItemBinding.isHttpUrl()) {
                                                            break scrape;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception unused) {
                            }
                        }
                        if (preferAudioOnly) {
                            String audio = MediaExtractor.findGroup(html, "\"playUrl\"\\s*:\\s*\"(https:[^\"]+\\.(?:mp3|m4a)[^\"]*)\"");
                            if (!audio.isEmpty()) {
                                playerItemBinding.url = playerItemBinding.backupUrl = MediaExtractor.unescapeJson(audio);
                            }
                        }
                        if (((String) playerItemBinding.url).isEmpty()) {
                            for (String pattern : new String[]{"\"playAddr\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                    "\"downloadAddr\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\""}) {
                                String found = MediaExtractor.findGroup(html, pattern);
                                if (!found.isEmpty()) {
                                    String candidate = MediaExtractor.unescapeJson(found);
                                    if (candidate.startsWith("http")) {
                                        playerItemBinding.url = candidate;
                                        break;
                                    }
                                }
                            }
                        }
                        if (((String) playerItemBinding.entries).isEmpty()) {
                            playerItemBinding.entries = MediaExtractor.unescapeHtml(MediaExtractor.findGroup(html, "\"desc\"\\s*:\\s*\"([^\"]{2,180})\""));
                        }
                        if (((String) playerItemBinding.entriesById).isEmpty()) {
                            playerItemBinding.entriesById = MediaExtractor.unescapeJson(MediaExtractor.findGroup(html, "\"cover\"\\s*:\\s*\"(https?:[^\"]+)\""));
                        }
                    }
                }

                if (!((String) page.headers).isEmpty()) {
                    String merged = (String) page.headers;
                    if (cookies != null && !cookies.trim().isEmpty()) {
                        merged = merged.trim().isEmpty()
                                ? cookies
                                : Strings.join(cookies, "; ", merged);
                    }
                    playerItemBinding.callback = merged;
                } else if (cookies != null) {
                    playerItemBinding.callback = cookies;
                }

                if (playerItemBinding.isHttpUrl()) {
                    return playerItemBinding;
                }
                if (!((String) playerItemBinding.label).isEmpty()) {
                    first.label = (String) playerItemBinding.label;
                    return first;
                }
            }
            return first;
        }

        boolean vimeoFlag = url != null && url.toLowerCase(Locale.US)
                .contains("vimeo.com");
        if (vimeoFlag) {
            PlayerItemBinding vimeo = new PlayerItemBinding(4);
            vimeo.title = "https://player.vimeo.com/";

            String vimeoId = null;
            if (url != null) {
                Matcher idMatcher = Pattern.compile("vimeo\\.com/(?:video/|channels/[^/]+/|groups/[^/]+/videos/|[^/]+/)?(\\d{5,15})",
                        2).matcher(url);
                if (idMatcher.find()) {
                    vimeoId = idMatcher.group(1);
                }
            }

            if (vimeoId != null) {
                // unlisted videos need the h= hash
                Matcher hMatcher = Pattern.compile("[?&]h=([a-zA-Z0-9]+)").matcher(url);
                String bestUrl = "";
                String hParam;
                if (hMatcher.find()) {
                    hParam = "?h=" + hMatcher.group(1);
                } else {
                    Matcher pathMatcher = Pattern.compile("vimeo\\.com/" + vimeoId + "/([a-zA-Z0-9]{6,20})").matcher(url);
                    if (pathMatcher.find()) {
                        hParam = "?h=" + pathMatcher.group(1);
                    } else {
                        hParam = "";
                    }
                }
                if (hParam.isEmpty()) {
                    HttpResult r = MediaExtractor.httpGet(
                            5000,
                            7500,
                            "https://vimeo.com/".concat(vimeoId),
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                            "https://vimeo.com/",
                            null);
                    if (r.statusCode >= 200 && r.statusCode < 400 && !((String) r.body).isEmpty()) {
                        Matcher m = Pattern.compile("player\\.vimeo\\.com/video/" + vimeoId + "\\?h=([a-zA-Z0-9]+)")
                                .matcher((String) r.body);
                        if (m.find()) {
                            hParam = "?h=" + m.group(1);
                        } else {
                            Matcher m2 = Pattern.compile("[?&]h=([a-zA-Z0-9]{8,16})").matcher((String) r.body);
                            if (m2.find()) {
                                hParam = "?h=" + m2.group(1);
                            }
                        }
                    }
                }

                // config fetch
                HttpResult config = MediaExtractor.httpGet(
                        6000, 8000,
                        Strings.join("https://player.vimeo.com/video/", vimeoId, hParam),
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                        "https://vimeo.com/",
                        null);

                if (config.statusCode >= 200 && config.statusCode < 400 && !((String) config.body).isEmpty()) {
                    String embedHtml = (String) config.body;
                    PlayerItemBinding vimeoResult = new PlayerItemBinding(4);
                    vimeoResult.title = "https://player.vimeo.com/";

                    assign_mp4:
                    {
                        if (!embedHtml.isEmpty()) {
                            Matcher m3 = Pattern.compile("window\\.playerConfig\\s*=\\s*(\\{.+?\\})\\s*(?:;|</script>)", 32).matcher(embedHtml);
                            if (m3.find()) {
                                try {
                                    JsonObject root = JsonParser.parseString(m3.group(1)).getAsJsonObject();
                                    if (root.has("video")
                                            && root.get("video").isJsonObject()) {
                                        JsonObject video = root.getAsJsonObject("video");
                                        vimeoResult.entries = MediaExtractor.getJsonString(video, "title").trim();
                                        if (video.has("thumbs")
                                                && video.get("thumbs").isJsonObject()) {
                                            JsonObject thumbs = video.getAsJsonObject("thumbs");
                                            for (String key : new String[]{"base", "1280", "960", "640"}) {
                                                String v = MediaExtractor.getJsonString(thumbs, key);
                                                if (v.startsWith("http")) {
                                                    vimeoResult.entriesById = v;
                                                    break;
                                                }
                                            }
                                            if (((String) vimeoResult.entriesById).isEmpty()) {
                                                for (Map.Entry<String, JsonElement> e : thumbs.entrySet()) {
                                                    String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                                                    if (v.startsWith("http")) {
                                                        vimeoResult.entriesById = v;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (root.has("request")
                                            && root.get("request").isJsonObject()) {
                                        JsonObject request = root.getAsJsonObject("request");
                                        JsonObject files = request.getAsJsonObject("files");
                                        if (files != null) {
                                            // progressive files: highest resolution wins
                                            if (files.has("progressive")
                                                    && files.get("progressive").isJsonArray()) {
                                                JsonArray arr = files.getAsJsonArray("progressive");
                                                int bestRes = -1;
                                                for (JsonElement el : arr) {
                                                    if (el.isJsonObject()) {
                                                        JsonObject file = el.getAsJsonObject();
                                                        int res = file.has("height")
                                                                ? file.get("height").getAsInt()
                                                                : 0;
                                                        String candidate = MediaExtractor.getJsonString(file, "url");
                                                        if (candidate.startsWith("http") && res >= bestRes) {
                                                            bestUrl = candidate;
                                                            bestRes = res;
                                                        }
                                                    }
                                                }
                                                if (!bestUrl.isEmpty()) {
                                                    vimeoResult.url = bestUrl;
                                                    break assign_mp4;
                                                }
                                            }
                                            // HLS fallback
                                            if (files.has("hls")
                                                    && files.get("hls").isJsonObject()) {
                                                JsonObject hls = files.getAsJsonObject("hls");
                                                String defaultCdn = MediaExtractor.getJsonString(hls, "default_cdn");
                                                if (hls.has("cdns")
                                                        && hls.get("cdns").isJsonObject()) {
                                                    JsonObject cdns = hls.getAsJsonObject("cdns");
                                                    if (!defaultCdn.isEmpty() && cdns.has(defaultCdn)
                                                            && cdns.get(defaultCdn).isJsonObject()) {
                                                        JsonObject cdnObj = cdns.getAsJsonObject(defaultCdn);
                                                        vimeoResult.url = MediaExtractor.firstHttpUrl(
                                                                MediaExtractor.getJsonString(cdnObj, "url"),
                                                                MediaExtractor.getJsonString(cdnObj, "avc_url"));
                                                    }
                                                    if (((String) vimeoResult.url).isEmpty()) {
                                                        for (Map.Entry<String, JsonElement> cdnEntry : cdns.entrySet()) {
                                                            if (cdnEntry.getValue().isJsonObject()) {
                                                                JsonObject cdnObj = cdnEntry.getValue().getAsJsonObject();
                                                                String hlsUrl = MediaExtractor.firstHttpUrl(
                                                                        MediaExtractor.getJsonString(cdnObj, "url"),
                                                                        MediaExtractor.getJsonString(cdnObj, "avc_url"));
                                                                if (!hlsUrl.isEmpty()) {
                                                                    vimeoResult.url = hlsUrl;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e10) {
                                    e10.getMessage();
                                }
                            }
                        }
                    }

                    if (vimeoResult.isHttpUrl()) {
                        vimeo = vimeoResult;
                    }
                }
            }
            return vimeo;
        }

        if (MediaExtractor.isFacebookUrl(url)) {
            PlayerItemBinding fb = new PlayerItemBinding(4);
            fb.title = "https://www.facebook.com/";
            // canonicalize the input URL
            String normalized = url.replace("://m.facebook.com", "://www.facebook.com")
                    .replace("://mbasic.facebook.com", "://www.facebook.com");
            String mobileUrl = normalized.replace("://www.facebook.com", "://mbasic.facebook.com");
            String embedUrl;
            try {
                embedUrl = "https://www.facebook.com/plugins/video.php?href=" + URLEncoder.encode(normalized, "UTF-8");
            } catch (Exception e) {
                embedUrl = normalized;
            }
            String[] endpoints = {normalized, embedUrl, mobileUrl};

            for (int i = 0; i < 3; i++) {
                boolean isMobileIndex = (i == 2);
                String ug = isMobileIndex
                        ? "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Mobile Safari/537.36"
                        : "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36";

                HttpResult r0 = MediaExtractor.httpGet(
                        6000, 8000,
                        endpoints[i],
                        ug,
                        "https://www.facebook.com/",
                        cookies);

                if (!((String) r0.body).isEmpty()) {
                    String fbHtml = (String) r0.body;
                    PlayerItemBinding fbResult = new PlayerItemBinding(4);
                    fbResult.title = "https://www.facebook.com/";

                    if (!fbHtml.isEmpty()) {
                        // URL-candidate patterns, best quality first
                        for (String key : new String[]{"\"playable_url_quality_hd\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                "\"browser_native_hd_url\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                "\"hd_src_no_ratelimit\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                "\"hd_src\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                "\"playable_url\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                "\"browser_native_sd_url\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                "\"sd_src_no_ratelimit\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                "\"sd_src\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+)\"",
                                "\"base_url\"\\s*:\\s*\"(https?:\\\\?/\\\\?/[^\"]+\\.mp4[^\"]*)\"",
                                "<meta[^>]+property=[\"']og:video:secure_url[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']",
                                "<meta[^>]+property=[\"']og:video[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']"}) {
                            String c = MediaExtractor.findGroup(fbHtml, key);
                            if (!c.isEmpty()) {
                                String decoded = MediaExtractor.unescapeJson(c).replace("&amp;", "&");
                                if (decoded.startsWith("http") && !decoded.contains("facebook.com/login")) {
                                    fbResult.url = decoded;
                                    break;
                                }
                            }
                        }
                        // /video_redirect/?src= links
                        if (((String) fbResult.url).isEmpty()) {
                            String redirect = MediaExtractor.findGroup(fbHtml, "/video_redirect/\\?src=([^\"&'\\s]+)");
                            if (!redirect.isEmpty()) {
                                try {
                                    String dec = URLDecoder.decode(redirect, "UTF-8").replace("&amp;", "&");
                                    if (dec.startsWith("http")) {
                                        fbResult.url = dec;
                                    }
                                } catch (Exception unused) {
                                }
                            }
                        }

                        String title = MediaExtractor.findGroup(fbHtml, "<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']+)[\"']");
                        if (title.isEmpty()) {
                            title = MediaExtractor.findGroup(fbHtml, "<title>([^<]{2,140})</title>");
                        }
                        fbResult.entries = MediaExtractor.unescapeHtml(title);

                        String thumb = MediaExtractor.findGroup(fbHtml,
                                "<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']");
                        if (!thumb.isEmpty()) {
                            fbResult.entriesById = thumb.replace("&amp;", "&");
                        }
                    }

                    if (fbResult.isHttpUrl()) {
                        return fbResult;
                    }
                }
            }

            // Facebook fallback services
            String[] fallbackFbs = {
                    "https://v3.fdownloader.net/api/ajaxSearch",
                    "https://fdownloader.net/api/ajaxSearch"
            };

            for (int i = 0; i < 2; i++) {
                String endpoint = fallbackFbs[i];
                try {
                    long epoch = System.currentTimeMillis() / 1000L + 3600L;
                    String form = "k_exp="
                            + epoch
                            + "&q="
                            + URLEncoder.encode(normalized, "UTF-8")
                            + "&lang=en&web=fdownloader.net&v=v2";

                    HttpResult r = MediaExtractor.httpPost(
                            5500, 8000,
                            endpoint,
                            form,
                            "https://fdownloader.net/");

                    if (r.statusCode >= 200 && r.statusCode < 300) {
                        String body = (String) r.body;
                        if (body.trim().startsWith("{")) {
                            PlayerItemBinding fb0 = MediaExtractor.parseSsSaveResponse(body, preferAudioOnly);
                            if (fb0.isHttpUrl()) {
                                fb0.title = "https://www.facebook.com/";
                                fb = fb0;
                                break;
                            }
                        }
                    }
                } catch (Exception e8) {
                    e8.getMessage();
                }
            }
            return fb;
        }

        boolean dmFlag = url != null && (url.toLowerCase(Locale.US)
                .contains("dailymotion.com")
                || url.toLowerCase(Locale.US).contains("dai.ly"));
        if (dmFlag) {
            PlayerItemBinding dmResult = new PlayerItemBinding(4);
            dmResult.title = "https://www.dailymotion.com/";
            String dmId = null;
            if (url != null) {
                Matcher dmMatcher = Pattern.compile("(?:dailymotion\\.com/video/|dai\\.ly/)([A-Za-z0-9]+)", 2).matcher(url);
                if (dmMatcher.find()) {
                    dmId = dmMatcher.group(1);
                }
            }
            if (dmId != null) {
                HttpResult dmR = MediaExtractor.httpGet(
                        5000, 7000,
                        "https://www.dailymotion.com/player/metadata/video/" + dmId,
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                        "https://www.dailymotion.com/", null);
                if (dmR.statusCode == 200 && !((String) dmR.body).isEmpty()) {
                    String dmBody = (String) dmR.body;
                    PlayerItemBinding dmRes = new PlayerItemBinding(4);
                    dmRes.title = "https://www.dailymotion.com/";
                    if (dmBody.trim().startsWith("{")) {
                        try {
                            JsonObject dmRoot = JsonParser.parseString(dmBody.trim()).getAsJsonObject();
                            dmRes.entries = MediaExtractor.getJsonString(dmRoot, "title").trim();
                            dmRes.entriesById = MediaExtractor.firstHttpUrl(
                                    MediaExtractor.getJsonString(dmRoot, "poster_url"),
                                    MediaExtractor.getJsonString(dmRoot, "filmstrip_url"));
                            if (dmRoot.has("qualities")
                                    && dmRoot.get("qualities").isJsonObject()) {
                                JsonObject dmQ = dmRoot.getAsJsonObject("qualities");
                                for (String res : new String[]{"1080", "720", "480", "380", "auto"}) {
                                    if (dmQ.has(res) && dmQ.get(res).isJsonArray()) {
                                        for (JsonElement e : dmQ.getAsJsonArray(res)) {
                                            if (e.isJsonObject()) {
                                                String u = MediaExtractor.getJsonString(e.getAsJsonObject(), "url");
                                                if (u.startsWith("http")) {
                                                    dmRes.url = u;
                                                    return dmRes;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ce) {
                            ce.getMessage();
                            return dmRes;
                        }
                    }
                    return dmRes;
                }
            }
            return dmResult;
        }

        if (MediaExtractor.isTwitterStatusUrl(url)) {
            return MediaExtractor.extractTwitter(url);
        }

        boolean thrFlag = url != null && (url.toLowerCase(Locale.US)
                .contains("threads.net")
                || url.toLowerCase(Locale.US).contains("threads.com"));
        if (thrFlag) {
            PlayerItemBinding thrResult = new PlayerItemBinding(4);
            thrResult.title = "https://www.threads.net/";

            String thrUrl = url.replace("://www.threads.com", "://www.threads.net")
                    .replace("://threads.com", "://www.threads.net");

            HttpResult thrR = MediaExtractor.httpGet(
                    6000, 8000,
                    thrUrl,
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                    "https://www.threads.net/", cookies);
            if (thrR.statusCode == 200 && !((String) thrR.body).isEmpty()) {
                MediaInfo info = ThreadsPageParser.parse((String) thrR.body);
                thrResult.url = (String) info.url;
                thrResult.backupUrl = (String) info.audioUrl;
                thrResult.entriesById = (String) info.thumbnailUrl;
                thrResult.entries = (String) info.title;
            }
            return thrResult;
        }

        boolean pinFlag = url != null && (url.toLowerCase(Locale.US)
                .contains("pinterest.")
                || url.toLowerCase(Locale.US).contains("pin.it/"));
        if (pinFlag) {
            return MediaExtractor.extractPinterest(url);
        }

        boolean rdtFlag = url != null && (url.toLowerCase(Locale.US)
                .contains("reddit.com")
                || url.toLowerCase(Locale.US).contains("redd.it"));
        if (rdtFlag) {
            return MediaExtractor.extractReddit(url, preferAudioOnly);
        }

        return new PlayerItemBinding(4);
    }

    public static PlayerItemBinding extractPinterest(String url) {
        PlayerItemBinding result = new PlayerItemBinding(4);
        result.title = "https://www.pinterest.com/";
        HttpResult r = httpGet(6000, 8000, url,
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                "https://www.pinterest.com/", null);
        if (r.statusCode == 200 && !((String) r.body).isEmpty()) {
            for (String p : new String[]{"\"V_720P\"\\s*:\\s*\\{[^}]*?\"url\"\\s*:\\s*\"(https:[^\"]+\\.mp4[^\"]*)\"",
                    "\"V_EXP7\"\\s*:\\s*\\{[^}]*?\"url\"\\s*:\\s*\"(https:[^\"]+\\.mp4[^\"]*)\"",
                    "\"url\"\\s*:\\s*\"(https://v\\d*\\.pinimg\\.com/videos/[^\"]+\\.mp4[^\"]*)\"",
                    "\"V_HLSV4\"\\s*:\\s*\\{[^}]*?\"url\"\\s*:\\s*\"(https:[^\"]+\\.m3u8[^\"]*)\"",
                    "\"V_HLSV3_WEB\"\\s*:\\s*\\{[^}]*?\"url\"\\s*:\\s*\"(https:[^\"]+\\.m3u8[^\"]*)\"",
                    "\"V_HLSV3_MOBILE\"\\s*:\\s*\\{[^}]*?\"url\"\\s*:\\s*\"(https:[^\"]+\\.m3u8[^\"]*)\"",
                    "\"contentUrl\"\\s*:\\s*\"(https:[^\"]+\\.(?:mp4|m3u8)[^\"]*)\"",
                    "<meta[^>]+property=[\"']og:video[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']"}) {
                String cand = findGroup((String) r.body, p);
                if (!cand.isEmpty()) {
                    result.url = unescapeJson(cand);
                    break;
                }
            }
            result.entries = unescapeHtml(findGroup((String) r.body, "<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']+)[\"']"));
            result.entriesById = unescapeJson(findGroup((String) r.body, "<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']"));
        }
        return result;
    }

    public static PlayerItemBinding extractReddit(String url, boolean preferMp4) {
        PlayerItemBinding first = new PlayerItemBinding(4);
        first.title = "https://www.reddit.com/";
        try {
            String clean = url.split("\\?")[0];
            String jsonUrl = (!clean.endsWith("/") ? clean.concat("/") : clean)
                    .replace("://www.reddit.com", "://old.reddit.com")
                    .replace("://reddit.com", "://old.reddit.com") + ".json";
            HttpResult r = httpGet(5000, 7000, jsonUrl,
                    "Mozilla/5.0 (compatible; EvADownloader/1.0)",
                    "https://old.reddit.com/", null);
            if (r.statusCode == 200 && ((String) r.body).trim().startsWith("[")) {
                JsonArray arr = JsonParser.parseString(((String) r.body).trim()).getAsJsonArray();
                if (arr.size() > 0) {
                    JsonObject data = arr.get(0).getAsJsonObject().getAsJsonObject("data")
                            .getAsJsonArray("children").get(0)
                            .getAsJsonObject().getAsJsonObject("data");
                    first.entries = getJsonString(data, "title").trim();
                    first.entriesById = getJsonString(data, "thumbnail").startsWith("http")
                            ? getJsonString(data, "thumbnail")
                            : "";
                    JsonObject sm = data.has("secure_media") && data.get("secure_media").isJsonObject()
                            ? data.getAsJsonObject("secure_media") : null;
                    if (sm != null && sm.has("reddit_video") && sm.get("reddit_video").isJsonObject()) {
                        JsonObject rv = sm.getAsJsonObject("reddit_video");
                        String fb = getJsonString(rv, "fallback_url");
                        first.url = firstHttpUrl(getJsonString(rv, "hls_url"), fb);
                        // DASH audio track sits next to the video track
                        if (preferMp4 && fb.startsWith("http") && fb.contains("/DASH_")) {
                            first.backupUrl = fb.replaceAll("/DASH_[^/?]+", "/DASH_AUDIO_128.mp4");
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        return first;
    }

    public static PlayerItemBinding extractTwitter(String url) {
        PlayerItemBinding first = new PlayerItemBinding(4);
        first.title = "https://x.com/";
        try {
            Matcher m = Pattern.compile("(?:x|twitter)\\.com/([^/]+/status/\\d+)", Pattern.CASE_INSENSITIVE).matcher(url);
            String statusId = m.find() ? m.group(1) : "";
            if (!statusId.isEmpty()) {
                // api #1: fxtwitter
                HttpResult fx = httpGet(5000, 7000, "https://api.fxtwitter.com/".concat(statusId),
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                        "https://x.com/", null);
                if (fx.statusCode == 200 && ((String) fx.body).trim().startsWith("{")) {
                    JsonObject root = JsonParser.parseString(((String) fx.body).trim()).getAsJsonObject();
                    JsonObject tweet = root.has("tweet") && root.get("tweet").isJsonObject()
                            ? root.getAsJsonObject("tweet") : null;
                    if (tweet != null) {
                        first.entries = getJsonString(tweet, "text").trim();
                        JsonObject media = tweet.has("media") && tweet.get("media").isJsonObject() ? tweet.getAsJsonObject("media") : null;
                        if (media != null && media.has("videos") && media.get("videos").isJsonArray()) {
                            JsonArray videos = media.getAsJsonArray("videos");
                            if (videos.size() > 0 && videos.get(0).isJsonObject()) {
                                JsonObject video = videos.get(0).getAsJsonObject();
                                first.url = getJsonString(video, "url");
                                first.entriesById = getJsonString(video, "thumbnail_url");
                                if (video.has("variants") && video.get("variants").isJsonArray()) {
                                    JsonArray variants = video.getAsJsonArray("variants");
                                    long bestB = -1;
                                    for (JsonElement ve : variants) {
                                        if (ve.isJsonObject()) {
                                            JsonObject v = ve.getAsJsonObject();
                                            String u = getJsonString(v, "url");
                                            String ct = getJsonString(v, "content_type");
                                            long br = v.has("bitrate") && !v.get("bitrate").isJsonNull()
                                                    ? v.get("bitrate").getAsLong() : 0;
                                            boolean mp4 = ct.contains("mp4") || u.contains(".mp4");
                                            if (u.startsWith("http") && mp4 && br >= bestB) {
                                                bestB = br;
                                                first.url = u;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // api #2: vxtwitter
                if (!first.isHttpUrl()) {
                    HttpResult vx = httpGet(5000, 7000, "https://api.vxtwitter.com/" + statusId,
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                            "https://x.com/", null);
                    if (vx.statusCode == 200 && ((String) vx.body).trim().startsWith("{")) {
                        JsonObject root = JsonParser.parseString(((String) vx.body).trim()).getAsJsonObject();
                        if (((String) first.entries).isEmpty()) {
                            first.entries = getJsonString(root, "text").trim();
                        }
                        JsonArray mediaExt = root.has("media_extended") && root.get("media_extended").isJsonArray()
                                ? root.getAsJsonArray("media_extended") : null;
                        if (mediaExt != null) {
                            for (JsonElement e : mediaExt) {
                                if (e.isJsonObject()) {
                                    JsonObject element = e.getAsJsonObject();
                                    String type = getJsonString(element, "type");
                                    String candUrl = getJsonString(element, "url");
                                    if (("video".equalsIgnoreCase(type)
                                            || "gif".equalsIgnoreCase(type)
                                            || candUrl.contains(".mp4"))
                                            && candUrl.startsWith("http")) {
                                        first.url = candUrl;
                                        first.entriesById = getJsonString(element, "thumbnail_url");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        return first;
    }

    public static boolean isSupportedUrl(String url) {
        return MediaExtractor.isTiktokUrl(url)
                || MediaExtractor.isFacebookUrl(url)
                || url != null && url.toLowerCase(Locale.US).contains("vimeo.com")
                || url != null && (url.toLowerCase(Locale.US).contains("dailymotion.com")
                    || url.toLowerCase(Locale.US).contains("dai.ly"))
                || MediaExtractor.isTwitterStatusUrl(url)
                || url != null && (url.toLowerCase(Locale.US).contains("threads.net")
                    || url.toLowerCase(Locale.US).contains("threads.com"))
                || url != null && (url.toLowerCase(Locale.US).contains("pinterest.")
                    || url.toLowerCase(Locale.US).contains("pin.it/"))
                || url != null && (url.toLowerCase(Locale.US).contains("reddit.com")
                    || url.toLowerCase(Locale.US).contains("redd.it"));
    }

    // undoes JSON-style escaping of slashes and a few URL characters
    public static String unescapeJson(String text) {
        if (text == null) return "";
        return text.replace("\\/", "/")
                .replace("\\u002F", "/")
                .replace("\\u002f", "/")
                .replace("\\u0026", "&")
                .replace("\\u003D", "=")
                .replace("\\u003d", "=")
                .replace("\\u0025", "%");
    }

    // returns the media page a login link would redirect to, or ""
    public static String extractRedirectTarget(String link, String baseUrl) {
        if (!link.trim().isEmpty()) {
            try {
                int queryStart = link.indexOf(63);
                if (queryStart >= 0) {
                    for (String param : link.substring(queryStart + 1).split("&")) {
                        int eqIndex = param.indexOf(61);
                        if (eqIndex > 0) {
                            String name = param.substring(0, eqIndex);
                            Locale locale = Locale.US;
                            String key = name.toLowerCase(locale);
                            if ("next".equals(key) || "redirect_url".equals(key) || "redirect_uri".equals(key)) {
                                String target = URLDecoder.decode(param.substring(eqIndex + 1), "UTF-8").trim();
                                if (target.startsWith("/")) {
                                    URL url = new URL(baseUrl);
                                    target = url.getProtocol() + "://" + url.getHost() + target;
                                }
                                String lowerCase = target.toLowerCase(locale);
                                if (target.startsWith("http")
                                        && !lowerCase.contains("/login")
                                        && (lowerCase.contains("/reel")
                                        || lowerCase.contains("/p/")
                                        || lowerCase.contains("/tv/")
                                        || lowerCase.contains("/watch")
                                        || lowerCase.contains("/videos/")
                                        || lowerCase.contains("/video/"))) {
                                    return target;
                                }
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return "";
    }
}
