/*
 * Fetches the latest app update description over HTTP and checks it. fetchLatestUpdate tries two
 * endpoints in order, sending the device id and, when it can be read, the APK signing hash as
 * headers. It hands each successful body to parseUpdateInfo, and the first non-null result wins.
 * parseUpdateInfo reads the body with parseFlatJson and parseJsonString, which keep only top-level
 * scalar members, and takes each field through getFirstValue from one of two key spellings.
 * isNewerVersion compares a parsed result with the installed version code.
 */
package app.core2;

import android.content.Context;

import common.AppInfoProvider;
import logging.AppLogger;

import coreUtils.base.BaseApplication;

import dataRepo.dbManager.PocketBaseClient;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.OkHttpClient;

import melnoTro.security.EvaSecurityBridge;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import userInterface.appUpdater.AppUpdaterUtils.UpdateInfo;

import util.HttpSupport;

public final class AppUpdateRepository extends PocketBaseClient {

    public final AppLogger logger = new AppLogger(AppUpdateRepository.class);

    /**
     * The updates host, read through the nextgen.updates.base setting (default
     * https://updates.example) so a run or test can point it at a stand-in server.
     */
    public static String updatesBase() {
        // Reads a JVM system property, so the host can change without code edits; when the
        // property is unset, the built-in default host is used.
        return System.getProperty("nextgen.updates.base", "https://updates.example");
    }

    // Tries each endpoint in turn and returns the first usable update description.
    public final UpdateInfo fetchLatestUpdate(String deviceId) {
        String[] urls = {
                updatesBase() + "/downloader/api/version",
                updatesBase() + "/downloader/api/config"
        };
        OkHttpClient hc = HttpSupport.getClientWithTimeouts(5, 8);
        String signingHash = "";
        // A missing application instance or any failure while reading the signature leaves the
        // hash empty, and the header is then left off below rather than sent blank.
        try { if (BaseApplication.instance != null) signingHash = EvaSecurityBridge.getApkSignatureHash(BaseApplication.instance); } catch (Throwable ignored) {}
        for (String url : urls) {
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.addHeader("Accept", "application/json");
                builder.addHeader("Cache-Control", "no-cache");
                builder.addHeader("X-Device-Id", deviceId);
                builder.get();
                if (!signingHash.isEmpty()) builder.addHeader("X-Apk-Hash", signingHash);
                Request req = builder.build();
                Call call = hc.newCall(req);
                try (Response resp = call.execute()) {
                    if (resp.isSuccessful() && resp.body() != null) {
                        String body = resp.body().string();
                        UpdateInfo info = parseUpdateInfo(body);
                        if (info != null) {
                            return info;
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // An exception, a non-2xx status or a rejected body each move on to the next URL; null
        // means neither endpoint gave a usable description.
        return null;
    }

    public static UpdateInfo parseUpdateInfo(String json) {
        if (json == null || json.trim().isEmpty()) return null;
        try {
            HashMap<String, String> root = parseFlatJson(json.trim());
            // getFirstValue returns "" when both keys are absent, and the check below accepts an
            // empty name.
            String packageName = getFirstValue(root, "package_name", "packageName");
            // Only descriptions without a package name or for one of the known packages are accepted
            if (!packageName.isEmpty() && !"com.nextgen".equalsIgnoreCase(packageName) && !packageName.equalsIgnoreCase("com.example.downloader") && !packageName.equalsIgnoreCase("tubeaio")) {
                return null;
            }

            // Example: {"version_code":"x","versionCode":42} gives 0 for the unparsable first key,
            // so the fallback supplies 42; Math.max turns a negative fallback into 0, which then
            // fails the check below.
            int versionCode = (int) parseLongOrZero(root.get("version_code"));
            if (versionCode <= 0) {
                versionCode = Math.max((int) parseLongOrZero(root.get("versionCode")), 0);
            }
            String versionName = getFirstValue(root, "version_name", "versionName");
            String apkUrl = getFirstValue(root, "apk_url", "download_url");
            // Version code, version name and download URL are required; every other field may be
            // an empty string.
            if (versionCode <= 0 || versionName.isEmpty() || apkUrl.isEmpty()) return null;
            String releaseDate = getFirstValue(root, "release_date", "releaseDate");
            String apkSize = getFirstValue(root, "apk_size", "apkSize");

            if (apkSize.isEmpty()) {
                long apkSizeBytes = parseLongOrZero(root.get("apk_size_bytes"));
                if (apkSizeBytes > 0) {
                    // This runs only when no preformatted size is given. Example: 3145728 /
                    // 1048576 = 3.0, giving "3.0 MB"; Locale.US keeps a decimal point whatever the
                    // device locale.
                    apkSize = String.format(Locale.US, "%.1f MB", apkSizeBytes / (1024d * 1024d));
                }
            }
            return new UpdateInfo(
                    versionCode,
                    versionName,
                    apkUrl,
                    getFirstValue(root, "apk_sha256", "apk_hash"),
                    getFirstValue(root, "whats_new", "whatsNewJSON"),
                    releaseDate,
                    apkSize
            );
        } catch (Exception ignored) {}
        return null;
    }

    public static long parseLongOrZero(String value) {
        // Null, blank, fractional or out-of-range text all give 0, and callers treat 0 as missing.
        if (value == null || value.trim().isEmpty()) return 0L;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }

    /**
     * Returns primary when it is non-blank; otherwise it returns the trimmed fallback, or "" when
     * that is absent, so callers never get null.
     */
    public static String getFirstValue(HashMap<String, String> map, String primary, String fallback) {
        String value = map.get(primary);
        if (value != null && !value.trim().isEmpty()) return value.trim();
        value = map.get(fallback);
        return value == null ? "" : value.trim();
    }

    // Reads the top-level string and scalar members of a JSON object; nested objects and arrays are skipped.
    public static HashMap<String, String> parseFlatJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        // Input must start with '{' (the caller trims it first); anything else yields an empty
        // map. Values are kept as raw text, so numbers and booleans stay strings, and a literal
        // null is dropped.
        if (!json.startsWith("{")) return map;

        int i = 1;
        int n = json.length();
        while (i < n) {
            while (i < n && (Character.isWhitespace(json.charAt(i)) || json.charAt(i) == ',')) i++;
            if (i >= n || json.charAt(i) == '}') break;
            // Characters outside a quoted key are skipped one at a time rather than rejected, so
            // stray tokens don't stop the scan.
            if (json.charAt(i) != '"') {
                i++;
                continue;
            }
            int[] nextIndex = new int[1];
            String key = parseJsonString(i, json, nextIndex);
            i = nextIndex[0];
            while (i < n && Character.isWhitespace(json.charAt(i))) i++;
            // A key with no following colon ends parsing, and the members read so far are kept.
            if (i >= n || json.charAt(i) != ':') break;
            i++;
            while (i < n && Character.isWhitespace(json.charAt(i))) i++;
            if (i >= n) break;

            char ch = json.charAt(i);
            if (ch == '"') {
                String value = parseJsonString(i, json, nextIndex);
                i = nextIndex[0];
                map.put(key, value);
                continue;
            }

            // Nested values are skipped by counting only the matching bracket type outside
            // strings. An escape inside a string jumps two characters, so an escaped quote doesn't
            // toggle inString. Example: {"a":1,"b":{"c":[2]}} yields only a="1".
            if (ch == '{' || ch == '[') {
                char open = ch;
                char close = open == '{' ? '}' : ']';
                int depth = 1;
                boolean inString = false;
                i++;
                while (i < n && depth > 0) {
                    char current = json.charAt(i);
                    if (current == '\\' && inString) {
                        i += 2;
                        continue;
                    }
                    if (current == '"') {
                        inString = !inString;
                    } else if (!inString) {
                        if (current == open) depth++;
                        else if (current == close) depth--;
                    }
                    i++;
                }
                continue;
            }

            int start = i;
            while (i < n && json.charAt(i) != ',' && json.charAt(i) != '}' && !Character.isWhitespace(json.charAt(i))) {
                i++;
            }
            String value = json.substring(start, i);
            if (!"null".equals(value)) {
                map.put(key, value);
            }
        }
        return map;
    }

    // Reads the quoted string starting at the given quote; nextIndex[0] receives the position after it.
    public static String parseJsonString(int start, String json, int[] nextIndex) {
        StringBuilder out = new StringBuilder();
        // start points at the opening quote, so reading begins one past it; an unterminated string
        // reads to the end and sets nextIndex to the length.
        int i = start + 1;
        int n = json.length();
        while (i < n) {
            char c = json.charAt(i++);
            if (c == '"') break;
            if (c == '\\' && i < n) {
                char e = json.charAt(i++);
                switch (e) {
                    case '"': out.append('"'); break;
                    case '\\': out.append('\\'); break;
                    case '/': out.append('/'); break;
                    case 'n': out.append('\n'); break;
                    case 'r': out.append('\r'); break;
                    case 't': out.append('\t'); break;
                    case 'u':
                        if (i + 3 < n) {
                            try {
                                out.append((char) Integer.parseInt(json.substring(i, i + 4), 16));
                                i += 4;
                            } catch (NumberFormatException ignored) {}
                        }
                        break;
                    // An unknown escape keeps the escaped character itself, so \x becomes x.
                    default:
                        out.append(e);
                        break;
                }
            } else {
                out.append(c);
            }
        }
        nextIndex[0] = i;
        return out.toString();
    }

    public static boolean isNewerVersion(Context context, UpdateInfo info) {
        long v = AppInfoProvider.getVersionCode(context);
        // A null info is never newer; otherwise the remote code must be strictly greater than the
        // installed one.
        return info != null && info.getVersionCode() > v;
    }

    @Override
    public final String getCollectionName() {
        return "appUpdates";
    }
}
