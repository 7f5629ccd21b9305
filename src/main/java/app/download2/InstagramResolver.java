package app.download2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.ui.binding.TintHelper;
import app.core.ResourceHolder;
import util.Strings;

import coreUtils.base.BaseApplication;

import java.net.URLEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class InstagramResolver {

    public static final Pattern INSTAGRAM_POST_PATTERN;

    static {
        // Touches the application instance before the pattern is compiled.
        BaseApplication application = BaseApplication.instance;
        INSTAGRAM_POST_PATTERN = Pattern.compile("instagram\\.com/(?:[^/]+/)?(?:reel|reels|p|tv)/([A-Za-z0-9_-]{5,32})", 2);
    }

    public static void storeSetCookies(HttpURLConnection connection, Map map) {
        try {
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            if (headerFields != null) {
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("Set-Cookie") && entry.getValue() != null) {
                        for (String cookie : entry.getValue()) {
                            if (cookie == null) continue;
                            int semicolon = cookie.indexOf(';');
                            if (semicolon > 0) cookie = cookie.substring(0, semicolon);
                            int equals = cookie.indexOf('=');
                            if (equals > 0) {
                                String key = cookie.substring(0, equals).trim();
                                String value = cookie.substring(equals + 1).trim();
                                if (!key.isEmpty() && !value.isEmpty() && !"\"\"".equals(value)) {
                                    map.put(key, value);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static String unescapeUrl(String str) {
        if (str == null) return "";
        return str.trim()
                .replace("\\\\u0026", "&")
                .replace("\\u0026", "&")
                .replace("\\u002F", "/")
                .replace("\\u002f", "/")
                .replace("\\u003D", "=")
                .replace("\\u003d", "=")
                .replace("\\u0025", "%")
                .replace("\\\\/", "/")
                .replace("\\/", "/")
                .replace("&amp;", "&")
                .replace("\\\\", "");
    }

    public static File exportCookieFile(File cacheDir, String fileName, File cookieFile, String pageUrl) {
        try {
            StringBuilder raw = new StringBuilder();
            StringBuilder cookieValues = new StringBuilder();

            if (cookieFile != null && cookieFile.exists()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(cookieFile), StandardCharsets.UTF_8)
                )) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        raw.append(line).append('\n');

                        if (line.startsWith("#HttpOnly_")) {
                            line = line.substring(10);
                        }

                        if (line.startsWith("#") || line.trim().isEmpty()) {
                            continue;
                        }

                        String[] parts = line.split("\t");
                        String domain = parts[0].trim().toLowerCase(Locale.US);
                        if (parts.length >= 7 && (domain.equals("instagram.com") || domain.endsWith(".instagram.com"))) {
                            if (cookieValues.length() > 0) {
                                cookieValues.append("; ");
                            }
                            cookieValues.append(parts[5])
                                    .append('=')
                                    .append(parts[6]);
                        }
                    }
                }
            }

            ResourceHolder session = loadSession(cookieValues.toString(), pageUrl);
            @SuppressWarnings("unchecked")
            LinkedHashMap<String, String> cookies = (LinkedHashMap<String, String>) session.first;

            if (cookies.isEmpty()) {
                return cookieFile;
            }

            File target;
            if (cookieFile != null) {
                target = cookieFile;
            } else {
                target = new File(cacheDir, fileName + "_cookies.txt");
            }

            StringBuilder updated = new StringBuilder();
            if (raw.length() > 0) {
                updated.append(raw);
            } else {
                updated.append("# Netscape HTTP Cookie File\n");
            }

            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if (name == null || name.isEmpty() || value == null || value.isEmpty()) {
                    continue;
                }

                String row = ".instagram.com\tTRUE\t/\tTRUE\t2147483647\t" + name + "\t" + value;

                Matcher existing = Pattern.compile("(?m)^((?:#HttpOnly_)?(?:[^\\t\\n]*\\.)?instagram\\.com\\t[^\\t\\n]*\\t[^\\t\\n]*\\t[^\\t\\n]*\\t[^\\t\\n]*\\t"
                        + Pattern.quote(name) + "\\t)[^\\n]*$").matcher(updated);
                if (existing.find()) {
                    updated.replace(existing.start(), existing.end(), existing.group(1) + value);
                } else {
                    updated.append(row).append('\n');
                }
            }

            try (FileOutputStream output = new FileOutputStream(target)) {
                output.write(updated.toString().getBytes(StandardCharsets.UTF_8));
            }

            return target;
        } catch (Exception e) {
            e.getMessage();
            return cookieFile;
        }
    }

    public static void parseDashUrls(String str, TintHelper tintHelper) {
        if (!str.contains("BaseURL")) return;

        try {
            Matcher matcher = Pattern.compile(
                    "<BaseURL[^>]*>(https?://[^<]+)</BaseURL>", 2
            ).matcher(str);

            while (matcher.find()) {
                String raw = unescapeUrl(matcher.group(1));
                String lower = raw.toLowerCase(Locale.US);

                if (!raw.startsWith("http")) {
                    continue;
                }

                if (lower.contains("audio")
                        || (lower.contains("xpv_progressive") && lower.contains("m4a"))) {
                    if (((String) tintHelper.url).isEmpty()) {
                        tintHelper.url = raw;
                    }
                } else if (((String) tintHelper.normalIds).isEmpty() && isMediaUrl(raw, true)) {
                    tintHelper.normalIds = raw;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static String extractLsdToken(String str) {
        if (str.isEmpty()) {
            return "";
        }

        String[] patterns = {
                "\"LSD\",\\[\\],\\{\"token\":\"([^\"]{6,64})\"",
                "\"lsd\"\\s*:\\s*\"([^\"]{6,64})\"",
                "name=[\"']lsd[\"'][^>]+value=[\"']([^\"']{6,64})[\"']"
        };

        for (String pattern : patterns) {
            Matcher matcher = Pattern.compile(pattern).matcher(str);
            if (matcher.find()) {
                return matcher.group(1).trim();
            }
        }

        return "";
    }

    public static String extractShortcode(String str) {
        if (str == null) {
            return null;
        }

        String trimmed = str.trim();
        if (trimmed.isEmpty()) {
            return null;
        }

        Matcher matcher = INSTAGRAM_POST_PATTERN.matcher(str);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static ResourceHolder loadSession(String str, String pageUrl) {
        ResourceHolder session = new ResourceHolder(14);
        Map<String, String> cookies = (Map<String, String>) session.first;

        if (str != null && !str.trim().isEmpty()) {
            for (String token : str.split(";")) {
                int equals = token.indexOf('=');
                if (equals > 0) {
                    String key = token.substring(0, equals).trim();
                    String value = token.substring(equals + 1).trim();
                    if (!key.isEmpty() && !value.isEmpty()) {
                        cookies.put(key, value);
                    }
                }
            }
        }

        session.rebuildCookies();

        if (((String) session.second).isEmpty() || ((String) session.third).isEmpty()) {
            String[] entryUrls;

            if (pageUrl != null && pageUrl.startsWith("http")) {
                entryUrls = new String[]{
                        pageUrl,
                        "https://www.instagram.com/",
                        "https://www.instagram.com/accounts/login/"
                };
            } else {
                entryUrls = new String[]{
                        "https://www.instagram.com/",
                        "https://www.instagram.com/accounts/login/"
                };
            }

            for (String entryUrl : entryUrls) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(entryUrl).openConnection();
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(8000);
                    connection.setInstanceFollowRedirects(true);
                    connection.setRequestProperty("User-Agent",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36");
                    connection.setRequestProperty("Accept",
                            "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                    connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");
                    connection.setRequestProperty("Sec-Fetch-Mode", "navigate");
                    connection.setRequestProperty("Sec-Fetch-Dest", "document");
                    connection.setRequestProperty("Sec-Fetch-Site", "none");

                    if (!((String) session.fourth).isEmpty()) {
                        connection.setRequestProperty("Cookie", (String) session.fourth);
                    }

                    connection.connect();
                    storeSetCookies(connection, cookies);

                    String html = readBody(connection, 320000);
                    if (html != null) {
                        if (cookies.get("csrftoken") == null) {
                            Matcher csrfMatcher = Pattern.compile(
                                    "\"csrf_token\"\\s*:\\s*\"([A-Za-z0-9_-]{8,64})\""
                            ).matcher(html);

                            if (csrfMatcher.find()) {
                                cookies.put("csrftoken", csrfMatcher.group(1));
                            }
                        }

                        if (((String) session.third).isEmpty()) {
                            String lsd = extractLsdToken(html);
                            if (!lsd.isEmpty()) {
                                session.third = lsd;
                            }
                        }
                    }

                    session.rebuildCookies();
                    if (((String) session.second).isEmpty()) {
                        continue;
                    }

                    break;
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }

        return session;
    }

    public static String httpGet(String urlStr, String userAgent, String referer, ResourceHolder session, boolean asJson) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlStr).openConnection();
            connection.setConnectTimeout(7000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty(
                    "Accept",
                    asJson
                            ? "application/json, */*"
                            : "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"
            );
            connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");

            if (!asJson) {
                connection.setRequestProperty("Sec-Fetch-Site", "none");
                connection.setRequestProperty("Sec-Fetch-Mode", "navigate");
                connection.setRequestProperty("Sec-Fetch-Dest", "document");
                connection.setRequestProperty("Upgrade-Insecure-Requests", "1");
            }

            if (referer != null && !referer.isEmpty() && asJson) {
                connection.setRequestProperty("Referer", referer);
            }

            if (!((String) session.fourth).isEmpty()) {
                connection.setRequestProperty("Cookie", (String) session.fourth);
            }

            if (asJson) {
                connection.setRequestProperty(
                        "X-IG-App-ID",
                        "IG_APP_ID_PLACEHOLDER"
                );
                connection.setRequestProperty("X-ASBD-ID", "129477");
                connection.setRequestProperty(
                        "X-Requested-With",
                        "XMLHttpRequest"
                );

                if (!((String) session.second).isEmpty()) {
                    connection.setRequestProperty(
                            "X-CSRFToken",
                            (String) session.second
                    );
                }
            }

            int code = connection.getResponseCode();
            if (code < 200 || code >= 400) {
                return null;
            }

            return readBody(connection, 1500000);
        } catch (Exception e) {
            e.getMessage();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isInstagramUrl(String str) {
        if (str == null) return false;
        String lower = str.toLowerCase(Locale.US);
        return lower.contains("instagram.com") || lower.contains("instagr.am");
    }

    public static boolean isMediaUrl(String str, boolean isVideo) {
        if (str == null || !str.startsWith("http")) {
            return false;
        }
        String lower = str.toLowerCase(Locale.US);
        if (lower.contains("static.cdninstagram.com") || lower.contains("rsrc.php")) {
            return false;
        }
        if (isVideo) {
            if (lower.contains(".jpg") || lower.contains(".jpeg") || lower.contains(".webp") || lower.contains(".png") || lower.contains("dst-jpg") || lower.contains("dst-webp")) {
                return false;
            }
            return lower.contains(".mp4") || lower.contains(".m4a") || lower.contains("mime_type=video") || lower.contains("/o1/v/") || lower.contains("/v/t2/") || lower.contains("/v/t50") || lower.contains("/v/t16") || lower.contains("snapcdn.app") || lower.contains("rapidcdn.app");
        }
        return lower.contains(".jpg") || lower.contains(".jpeg") || lower.contains(".webp") || lower.contains(".png") || lower.contains("cdninstagram.com") || lower.contains("fbcdn.net");
    }

    public static boolean isUsableText(String str) {
        if (str == null) return false;
        String trimmed = str.trim();
        if (trimmed.length() < 3) return false;
        String lower = trimmed.toLowerCase(Locale.US);
        return !lower.equals("instagram") && !lower.contains("login");
    }

    public static void mergeMediaInfo(TintHelper tintHelper, TintHelper tintHelper2) {
        if (((String) tintHelper.normalIds).isEmpty() && tintHelper2.isHttpPath()) {
            tintHelper.normalIds = (String) tintHelper2.normalIds;
        }
        if (((String) tintHelper.url).isEmpty() && tintHelper2.isHttpUrl()) {
            tintHelper.url = (String) tintHelper2.url;
        }
        if (((String) tintHelper.secondary).isEmpty() && tintHelper2.secondary != null && !((String) tintHelper2.secondary).isEmpty()) {
            tintHelper.secondary = (String) tintHelper2.secondary;
        }
        if (((String) tintHelper.checkableIds).isEmpty() && tintHelper2.checkableIds != null && !((String) tintHelper2.checkableIds).isEmpty()) {
            tintHelper.checkableIds = (String) tintHelper2.checkableIds;
        }
    }

    public static String normalizeUrl(String str) {
        if (str == null) return "";
        String trimmed = str.trim();
        if (!isInstagramUrl(trimmed)) return trimmed;

        String lower = trimmed.toLowerCase(Locale.US);
        String shortcode = extractShortcode(trimmed);
        if (shortcode != null) {
            if (lower.contains("/p/")) {
                return Strings.join("https://www.instagram.com/p/", shortcode, "/");
            }
            if (lower.contains("/tv/")) {
                return Strings.join("https://www.instagram.com/tv/", shortcode, "/");
            }
            return Strings.join("https://www.instagram.com/reel/", shortcode, "/");
        }

        return trimmed
                .replace("://m.instagram.com", "://www.instagram.com")
                .replace("://instagr.am", "://www.instagram.com")
                .replace("/reels/", "/reel/");
    }

    public static String getJsonString(JsonObject obj, String key) {
        if (obj != null && obj.has(key)) {
            JsonElement el = obj.get(key);
            if (el != null && !el.isJsonNull() && el.isJsonPrimitive()) {
                try {
                    return el.getAsString();
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }

    public static TintHelper parseOembedJson(String body) {
        TintHelper tintHelper = new TintHelper(3);
        if (body == null || !body.trim().startsWith("{")) return tintHelper;
        try {
            JsonElement root = JsonParser.parseString(body.trim());
            if (root.isJsonObject()) {
                String html = getJsonString(root.getAsJsonObject(), "data");
                if (!html.isEmpty()) {
                    Matcher thumbMatcher = Pattern.compile(
                            "<img[^>]+src=[\"'](https?://[^\"']+)[\"']", 2
                    ).matcher(html);
                    if (thumbMatcher.find()) {
                        String thumb = thumbMatcher.group(1).replace("&amp;", "&").trim();
                        if (thumb.startsWith("http")) {
                            tintHelper.secondary = thumb;
                        }
                    }

                    Matcher linkMatcher = Pattern.compile(
                            "<a[^>]+href=[\"'](https?://[^\"']+)[\"'][^>]*>(.*?)</a>",
                            34
                    ).matcher(html);

                    while (linkMatcher.find()) {
                        String url = linkMatcher.group(1).replace("&amp;", "&").trim();
                        String label = linkMatcher.group(2).replaceAll("<[^>]+>", "").toLowerCase(Locale.US);

                        if (url.contains("javascript:") || url.contains("instagram.com/")) {
                            continue;
                        }

                        if (label.contains("audio") || label.contains("mp3")) {
                            if (((String) tintHelper.url).isEmpty()) {
                                tintHelper.url = url;
                            }
                        } else if (label.contains("video") || label.contains("download")
                                || url.contains("dl.snapcdn.app") || url.contains("d.rapidcdn.app") || url.contains(".mp4")) {
                            if (((String) tintHelper.normalIds).isEmpty() && !url.endsWith(".jpg") && !url.endsWith(".webp")) {
                                tintHelper.normalIds = url;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return tintHelper;
    }

    public static TintHelper parseMediaJson(String body) {
        TintHelper tintHelper = new TintHelper(3);
        if (body.trim().isEmpty()) return tintHelper;

        try {
            JsonElement element = JsonParser.parseString(body);
            if (element.isJsonObject()) {
                JsonObject root = element.getAsJsonObject();

                if (root.has("items") && root.get("items").isJsonArray()) {
                    JsonArray items = root.getAsJsonArray("items");
                    if (items.size() > 0 && items.get(0).isJsonObject()) {
                        JsonObject item = items.get(0).getAsJsonObject();

                        if (item.has("video_versions") && item.get("video_versions").isJsonArray()) {
                            JsonArray versions = item.getAsJsonArray("video_versions");
                            if (versions.size() > 0 && versions.get(0).isJsonObject()) {
                                String u = getJsonString(versions.get(0).getAsJsonObject(), "url");
                                if (isMediaUrl(u, true)) tintHelper.normalIds = u;
                            }
                        }

                        String dash = getJsonString(item, "video_dash_manifest");
                        if (!dash.isEmpty()) parseDashUrls(dash, tintHelper);

                        if (item.has("image_versions2") && item.get("image_versions2").isJsonObject()) {
                            JsonObject imgVers = item.getAsJsonObject("image_versions2");
                            if (imgVers.has("candidates") && imgVers.get("candidates").isJsonArray()) {
                                JsonArray candidates = imgVers.getAsJsonArray("candidates");
                                if (candidates.size() > 0 && candidates.get(0).isJsonObject()) {
                                    String thumb = getJsonString(candidates.get(0).getAsJsonObject(), "url");
                                    if (thumb.startsWith("http")) tintHelper.secondary = thumb;
                                }
                            }
                        }

                        if (item.has("caption") && item.get("caption").isJsonObject()) {
                            String capt = getJsonString(item.getAsJsonObject("caption"), "text").trim();
                            if (isUsableText(capt)) tintHelper.checkableIds = capt;
                        }

                        if (((String) tintHelper.checkableIds).isEmpty() && item.has("user") && item.get("user").isJsonObject()) {
                            String username = getJsonString(item.getAsJsonObject("user"), "username").trim();
                            if (!username.isEmpty()) tintHelper.checkableIds = username + " Reel";
                        }
                    }
                }

                if (!tintHelper.isHttpPath()) {
                    JsonObject media = null;

                    if (root.has("graphql") && root.get("graphql").isJsonObject()) {
                        JsonObject gql = root.getAsJsonObject("graphql");
                        if (gql.has("shortcode_media") && gql.get("shortcode_media").isJsonObject()) {
                            media = gql.getAsJsonObject("shortcode_media");
                        }
                    } else if (root.has("data") && root.get("data").isJsonObject()) {
                        JsonObject dataObj = root.getAsJsonObject("data");
                        if (dataObj.has("xdt_shortcode_media") && dataObj.get("xdt_shortcode_media").isJsonObject()) {
                            media = dataObj.getAsJsonObject("xdt_shortcode_media");
                        } else if (dataObj.has("shortcode_media") && dataObj.get("shortcode_media").isJsonObject()) {
                            media = dataObj.getAsJsonObject("shortcode_media");
                        }
                    }

                    if (media != null) {
                        String vUrl = getJsonString(media, "video_url");
                        if (isMediaUrl(vUrl, true)) tintHelper.normalIds = vUrl;

                        if (!tintHelper.isHttpPath() && media.has("edge_sidecar_to_children") && media.get("edge_sidecar_to_children").isJsonObject()) {
                            JsonObject edges = media.getAsJsonObject("edge_sidecar_to_children");
                            if (edges.has("edges") && edges.get("edges").isJsonArray()) {
                                for (JsonElement el : edges.getAsJsonArray("edges")) {
                                    if (el.isJsonObject()) {
                                        JsonObject node = el.getAsJsonObject().getAsJsonObject("node");
                                        if (node != null) {
                                            String cv = getJsonString(node, "video_url");
                                            if (isMediaUrl(cv, true)) {
                                                tintHelper.normalIds = cv;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (media.has("dash_info") && media.get("dash_info").isJsonObject()) {
                            String manifest = getJsonString(media.getAsJsonObject("dash_info"), "video_dash_manifest");
                            if (!manifest.isEmpty()) parseDashUrls(manifest, tintHelper);
                        }

                        String thumbUrl = getJsonString(media, "thumbnail_src");
                        if (thumbUrl.isEmpty()) thumbUrl = getJsonString(media, "display_url");
                        if (thumbUrl.startsWith("http")) tintHelper.secondary = thumbUrl;

                        if (media.has("edge_media_to_caption") && media.get("edge_media_to_caption").isJsonObject()) {
                            JsonObject capObj = media.getAsJsonObject("edge_media_to_caption");
                            if (capObj.has("edges") && capObj.get("edges").isJsonArray()) {
                                JsonArray capArr = capObj.getAsJsonArray("edges");
                                if (capArr.size() > 0 && capArr.get(0).isJsonObject()) {
                                    JsonObject ce = capArr.get(0).getAsJsonObject();
                                    if (ce.has("node") && ce.get("node").isJsonObject()) {
                                        String capt = getJsonString(ce.getAsJsonObject("node"), "text").trim();
                                        if (isUsableText(capt)) tintHelper.checkableIds = capt;
                                    }
                                }
                            }
                        }

                        if (((String) tintHelper.checkableIds).isEmpty() && media.has("owner") && media.get("owner").isJsonObject()) {
                            String username = getJsonString(media.getAsJsonObject("owner"), "username").trim();
                            if (!username.isEmpty()) tintHelper.checkableIds = username + " Reel";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return tintHelper;
    }

    public static TintHelper parseHtmlPage(String str) {
        TintHelper tintHelper = new TintHelper(3);
        if (str.isEmpty()) return tintHelper;

        String unescaped = str
                .replace("\\\\u0026", "&")
                .replace("\\u0026", "&")
                .replace("\\\\/", "/")
                .replace("\\/", "/")
                .replace("\\\"", "\"");

        String[] videoPatterns = {
                "\"video_versions\"\\s*:\\s*\\[\\s*\\{[^\\]]*?\"url\"\\s*:\\s*\"(https:[^\"]+)\"",
                "\"video_url\"\\s*:\\s*\"(https:[^\"]+)\"",
                "\"playable_url_quality_hd\"\\s*:\\s*\"(https:[^\"]+)\"",
                "\"playable_url\"\\s*:\\s*\"(https:[^\"]+)\"",
                "\"contentUrl\"\\s*:\\s*\"(https:[^\"]+\\.mp4[^\"]*)\"",
                "<meta[^>]+property=[\"']og:video:secure_url[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']",
                "<meta[^>]+property=[\"']og:video[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']",
                "<video[^>]+src=[\"'](https?://[^\"']+)[\"']",
                "\"(https://[^\"]+\\.(?:mp4)(?:\\?[^\"]*)?)\""
        };

        outer:
        for (String source : new String[]{unescaped, str}) {
            for (String pattern : videoPatterns) {
                Matcher matcher = Pattern.compile(pattern, 2).matcher(source);
                while (matcher.find()) {
                    String found = unescapeUrl(matcher.group(1));
                    if (isMediaUrl(found, true)) {
                        tintHelper.normalIds = found;
                        break outer;
                    }
                }
            }
        }

        parseDashUrls(unescaped, tintHelper);

        String[] thumbPatterns = {
                "\"image_versions2\"\\s*:\\s*\\{\"candidates\"\\s*:\\s*\\[\\s*\\{[^\\]]*?\"url\"\\s*:\\s*\"(https:[^\"]+)\"",
                "\"thumbnail_src\"\\s*:\\s*\"(https:[^\"]+)\"",
                "\"display_url\"\\s*:\\s*\"(https:[^\"]+)\"",
                "<img[^>]+class=[\"'][^\"']*EmbeddedMediaImage[^\"']*[\"'][^>]+src=[\"'](https?://[^\"']+)[\"']",
                "<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']"
        };

        outer:
        for (String source : new String[]{unescaped, str}) {
            for (String pattern : thumbPatterns) {
                Matcher matcher = Pattern.compile(pattern, 2).matcher(source);
                if (matcher.find()) {
                    String thumbUrl = unescapeUrl(matcher.group(1));
                    if (isMediaUrl(thumbUrl, false)) {
                        tintHelper.secondary = thumbUrl;
                        break outer;
                    }
                }
            }
        }

        String[] captionPatterns = {
                "\"edge_media_to_caption\"\\s*:\\s*\\{\"edges\"\\s*:\\s*\\[\\{\"node\"\\s*:\\s*\\{\"text\"\\s*:\\s*\"([^\"]{2,200})\"",
                "\"caption\"\\s*:\\s*\\{[^}]*?\"text\"\\s*:\\s*\"([^\"]{2,200})\"",
                "\"accessibility_caption\"\\s*:\\s*\"([^\"]{2,200})\"",
                "<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']{2,160})[\"']"
        };

        outer:
        for (String source : new String[]{unescaped, str}) {
            for (String pattern : captionPatterns) {
                Matcher matcher = Pattern.compile(pattern).matcher(source);
                if (matcher.find()) {
                    String capt = matcher.group(1);
                    if (capt != null) {
                        capt = unescapeUrl(capt)
                                .replace("&quot;", "\"")
                                .replace("&#039;", "'")
                                .replace("&#x27;", "'")
                                .replace("&lt;", "<")
                                .replace("&gt;", ">")
                                .replace("\\n", " ")
                                .replace("\\r", " ")
                                .replace("\\\"", "\"")
                                .replaceAll("<[^>]+>", " ");

                        try {
                            Matcher hexMatcher = Pattern.compile("&#x([0-9a-fA-F]{2,6});").matcher(capt);
                            StringBuffer hexStart = new StringBuffer();
                            while (hexMatcher.find()) {
                                int codePoint = Integer.parseInt(hexMatcher.group(1), 16);
                                hexMatcher.appendReplacement(hexStart, Matcher.quoteReplacement(new String(Character.toChars(codePoint))));
                            }
                            hexMatcher.appendTail(hexStart);
                            capt = hexStart.toString();

                            Matcher decimalMatcher = Pattern.compile("&#(\\d{2,7});").matcher(capt);
                            StringBuffer decimals = new StringBuffer();
                            while (decimalMatcher.find()) {
                                int codePoint = Integer.parseInt(decimalMatcher.group(1));
                                decimalMatcher.appendReplacement(decimals, Matcher.quoteReplacement(new String(Character.toChars(codePoint))));
                            }
                            decimalMatcher.appendTail(decimals);
                            capt = decimals.toString();
                        } catch (Throwable ignored) {
                        }

                        capt = capt.replaceAll("\\s+", " ").trim();
                        if (isUsableText(capt)) {
                            tintHelper.checkableIds = capt;
                            break outer;
                        }
                    }
                }
            }
        }

        return tintHelper;
    }

    public static String readBody(HttpURLConnection connection, int maxChars) {
        try (
                InputStream input = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))
        ) {
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int read;

            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
                if (builder.length() >= maxChars) {
                    break;
                }
            }

            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static TintHelper resolveMedia(String str, String cookieFileInput) {
        TintHelper tintHelper = new TintHelper(3);
        String resolvedUrl = normalizeUrl(str);
        tintHelper.tintIds = resolvedUrl;

        String shortcode = extractShortcode(resolvedUrl);
        if (shortcode == null || shortcode.isEmpty()) {
            String followed = DownloadManager.extractFirstUrl(str);
            if (!followed.isEmpty() && !followed.equals(str)) {
                resolvedUrl = normalizeUrl(followed);
                tintHelper.tintIds = resolvedUrl;
                shortcode = extractShortcode(resolvedUrl);
            }
        }

        if (shortcode != null && !shortcode.isEmpty()) {
            ResourceHolder session = loadSession(cookieFileInput, resolvedUrl);
            tintHelper.assetName = (String) session.fourth;

            String[] docIds = {
                    "8845758582119845",
                    "10015901848480474",
                    "24368985919464652"
            };

            for (String docId : docIds) {
                HttpURLConnection connection = null;
                String json = null;
                try {
                    String lsd = ((String) session.third).isEmpty() ? "AVqbxe3J_YA" : (String) session.third;
                    String variables = "{\"shortcode\":\"" + shortcode
                            + "\",\"fetch_comment_count\":0,\"fetch_related_profile_media_count\":0,\"parent_comment_count\":0,\"child_comment_count\":0,\"fetch_like_count\":0,\"fetch_tagged_user_count\":0,\"fetch_preview_comment_count\":0,\"has_threaded_comments\":false,\"hoisted_comment_id\":null,\"hoisted_reply_id\":null}";
                    String requestBody = "av=0&__d=www&__user=0&__a=1&lsd=" + URLEncoder.encode(lsd, "UTF-8")
                            + "&fb_api_caller_class=RelayModern&fb_api_req_friendly_name=PolarisPostActionLoadPostQueryQuery&variables="
                            + URLEncoder.encode(variables, "UTF-8")
                            + "&server_timestamps=true&doc_id="
                            + URLEncoder.encode(docId, "UTF-8");
                    byte[] bytes = requestBody.getBytes(StandardCharsets.UTF_8);

                    connection = (HttpURLConnection) new URL("https://www.instagram.com/graphql/query").openConnection();
                    connection.setConnectTimeout(7000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty(
                            "User-Agent",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36"
                    );
                    connection.setRequestProperty(
                            "Content-Type",
                            "application/x-www-form-urlencoded"
                    );
                    connection.setRequestProperty("Accept", "*/*");
                    connection.setRequestProperty("Accept-Language", "en-US,en;q=0.9");
                    connection.setRequestProperty("Origin", "https://www.instagram.com");
                    connection.setRequestProperty("Referer", resolvedUrl);
                    connection.setRequestProperty("X-IG-App-ID", "IG_APP_ID_PLACEHOLDER");
                    connection.setRequestProperty("X-ASBD-ID", "129477");
                    connection.setRequestProperty("X-FB-LSD", lsd);
                    connection.setRequestProperty("X-FB-Friendly-Name", "PolarisPostActionLoadPostQueryQuery");
                    connection.setRequestProperty("Sec-Fetch-Site", "same-origin");
                    connection.setRequestProperty("Sec-Fetch-Mode", "cors");
                    connection.setRequestProperty("Sec-Fetch-Dest", "empty");

                    if (!((String) session.second).isEmpty()) {
                        connection.setRequestProperty("X-CSRFToken", (String) session.second);
                    }
                    if (!((String) session.fourth).isEmpty()) {
                        connection.setRequestProperty("Cookie", (String) session.fourth);
                    }

                    connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));

                    try (OutputStream output = connection.getOutputStream()) {
                        output.write(bytes);
                    }

                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        json = readBody(connection, 1500000);
                    }
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                if (json != null && json.trim().startsWith("{")) {
                    TintHelper parsed = parseMediaJson(json);
                    mergeMediaInfo(tintHelper, parsed);
                    if (tintHelper.isHttpPath()) return tintHelper;
                }
            }

            String[] embedUrls = {
                    Strings.join("https://www.instagram.com/reel/", shortcode, "/embed/captioned/"),
                    Strings.join("https://www.instagram.com/p/", shortcode, "/embed/captioned/"),
                    Strings.join("https://www.instagram.com/reel/", shortcode, "/embed/")
            };

            for (String embedUrl : embedUrls) {
                String body = httpGet(
                        embedUrl,
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                        "https://www.instagram.com/",
                        session,
                        false
                );

                if (body != null && !body.isEmpty()) {
                    TintHelper parsed = parseHtmlPage(body);
                    mergeMediaInfo(tintHelper, parsed);
                    if (tintHelper.isHttpPath()) return tintHelper;
                }
            }

            String[] pageUrls = {
                    Strings.join("https://www.instagram.com/reel/", shortcode, "/"),
                    Strings.join("https://www.instagram.com/p/", shortcode, "/")
            };

            for (String pageUrl : pageUrls) {
                String body = httpGet(
                        pageUrl,
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36",
                        "https://www.instagram.com/",
                        session,
                        false
                );

                if (body == null || body.isEmpty()) continue;

                String newLsd = extractLsdToken(body);
                if (!newLsd.isEmpty() && !newLsd.equals((String) session.third)) {
                    session.third = newLsd;
                }

                TintHelper parsed = parseHtmlPage(body);
                mergeMediaInfo(tintHelper, parsed);
                if (tintHelper.isHttpPath()) return tintHelper;
            }

            TintHelper fallback = new TintHelper(3);
            fallback.tintIds = resolvedUrl;
            TintHelper serviceResult = fallback;

            String[][] apiHosts = {
                    {"https://v3.igdownloader.app/api/ajaxSearch", "https://igdownloader.app/"},
                    {"https://saveig.app/api/ajaxSearch", "https://saveig.app/"},
                    {"https://snapinsta.to/api/ajaxSearch", "https://snapinsta.to/"},
                    {"https://sssinstagram.com/api/ajaxSearch", "https://sssinstagram.com/"}
            };

            for (String[] api : apiHosts) {
                HttpURLConnection connection = null;
                try {
                    byte[] bytes = ("q="
                            + URLEncoder.encode(resolvedUrl, "UTF-8")
                            + "&t=media&lang=en&v=v2").getBytes(StandardCharsets.UTF_8);

                    connection = (HttpURLConnection) new URL(api[0]).openConnection();
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(9000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty(
                            "User-Agent",
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Safari/537.36"
                    );
                    connection.setRequestProperty("Referer", api[1]);

                    String origin = api[1].endsWith("/")
                            ? api[1].substring(0, api[1].length() - 1)
                            : api[1];

                    connection.setRequestProperty("Origin", origin);
                    connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                    connection.setRequestProperty(
                            "Content-Type",
                            "application/x-www-form-urlencoded; charset=UTF-8"
                    );
                    connection.setRequestProperty(
                            "Accept",
                            "application/json, text/javascript, */*; q=0.01"
                    );
                    connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));

                    try (OutputStream output = connection.getOutputStream()) {
                        output.write(bytes);
                    }

                    int code = connection.getResponseCode();
                    if (code >= 200 && code < 300) {
                        String body = readBody(connection, 800000);
                        TintHelper parsed = parseOembedJson(body);
                        if (parsed.isHttpPath()) {
                            serviceResult = parsed;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            mergeMediaInfo(tintHelper, serviceResult);
            if (tintHelper.isHttpPath()) return tintHelper;

            // Decodes the base64-style shortcode into the numeric media id.
            String mediaId = null;
            if (!shortcode.isEmpty()) {
                String clean = shortcode.trim();
                if (clean.length() <= 15) {
                    BigInteger value = BigInteger.ZERO;
                    BigInteger sixtyFour = BigInteger.valueOf(64L);
                    boolean parsedAll = true;

                    for (int i = 0; i < clean.length(); i++) {
                        int digit = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".indexOf(clean.charAt(i));
                        if (digit < 0) {
                            parsedAll = false;
                            break;
                        }
                        value = value.multiply(sixtyFour).add(BigInteger.valueOf(digit));
                    }

                    if (parsedAll && value.signum() > 0) {
                        mediaId = value.toString();
                    }
                }
            }

            if (mediaId != null) {
                String[] infoUrls = {
                        Strings.join("https://www.instagram.com/api/v1/media/", mediaId, "/info/"),
                        Strings.join("https://i.instagram.com/api/v1/media/", mediaId, "/info/")
                };

                for (String infoUrl : infoUrls) {
                    String body = httpGet(
                            infoUrl,
                            "Mozilla/5.0 (Linux; Android 14; SM-A536B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Mobile Safari/537.36",
                            resolvedUrl,
                            session,
                            true
                    );

                    if (body != null && body.trim().startsWith("{")) {
                        TintHelper parsed = parseMediaJson(body);
                        mergeMediaInfo(tintHelper, parsed);
                        if (tintHelper.isHttpPath()) return tintHelper;
                    }
                }
            }

            try {
                String variables = "{\"shortcode\":\"" + shortcode + "\"}";
                String url = "https://www.instagram.com/graphql/query/?query_hash=b3055c2e470ed4d5a4ae1da588cb5607&variables="
                        + URLEncoder.encode(variables, "UTF-8");

                String body = httpGet(
                        url,
                        "Mozilla/5.0 (Linux; Android 14; SM-A536B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Mobile Safari/537.36",
                        resolvedUrl,
                        session,
                        true
                );

                if (body != null && body.trim().startsWith("{")) {
                    TintHelper parsed = parseMediaJson(body);
                    mergeMediaInfo(tintHelper, parsed);
                    if (tintHelper.isHttpPath()) return tintHelper;
                }
            } catch (Throwable ignored) {
            }

            String mobileJsonUrl = Strings.join(
                    "https://www.instagram.com/p/",
                    shortcode,
                    "/?__a=1&__d=dis"
            );

            String body = httpGet(
                    mobileJsonUrl,
                    "Mozilla/5.0 (Linux; Android 14; SM-A536B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/134.0.0.0 Mobile Safari/537.36",
                    resolvedUrl,
                    session,
                    true
            );

            if (body != null && body.trim().startsWith("{")) {
                TintHelper parsed = parseMediaJson(body);
                mergeMediaInfo(tintHelper, parsed);
            }
        }

        return tintHelper;
    }
}
