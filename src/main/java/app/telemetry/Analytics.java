/*
 * Singleton telemetry store. bufferEvent appends JSON events to a file in the app's files
 * directory, dropping those older than seven days and keeping at most 50. flushBuffer uploads the
 * whole file as one batch tagged with the device id and APK hash, and deletes the file only after
 * a successful response. Ad events bypass the file and go through enqueueAnalyticsEvent to one
 * shared background thread. Reads, writes and the deletion lock the instance, but the upload
 * itself does not.
 */
package app.telemetry;

import android.content.Context;
import android.content.ContextWrapper;

import coreUtils.base.BaseApplication;

import common.AppInfoProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import melnoTro.security.EvaSecurityBridge;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.HttpSupport;

public final class Analytics {

    /**
     * Character limit that redactSensitive applies after substitution.
     */
    private static final int MAX_MESSAGE_LEN = 2500;

    public static volatile Analytics instance;

    private static final int MAX_BUFFER_EVENTS = 50;

    /**
     * With a single thread, queued tasks run one at a time in submission order.
     */
    public static final ExecutorService executor;
    static {
        executor = Executors.newSingleThreadExecutor();
    }

    private static final String BUFFER_FILE_NAME = "eva_telemetry_buffer.json";

    /**
     * Because the method is synchronized, concurrent callers still get one shared instance.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * The backend host, read through the nextgen.backend.base setting (default
     * https://backend.example) so a run or test can point it at a stand-in server.
     */
    public static String backendBase() {
        return System.getProperty("nextgen.backend.base", "https://backend.example");
    }

    /**
     * The switch is the privacy screen's analytics option (AppConfigs.isAnalyticsEnabled, stored
     * by PrivacyPolicyActivity); any error counts as enabled.
     */
    public static boolean isTelemetryEnabled(ContextWrapper context) {
        try {
            return dataRepo.appConfigs.AppConfigsRepo.getConfig().isAnalyticsEnabled;
        } catch (Throwable ignored) {
            return true; // default
        }
    }

    public static String redactSensitive(String input) {
        if (input == null) return "";
        // URLs are replaced first, then paths under /storage/emulated/N and /data/user/N up to the
        // next whitespace. For example, "open /data/user/0/app/x failed" becomes "open
        // [REDACTED_PATH] failed".
        String redacted = input
                .replaceAll("https?://[^\\s]+", "[REDACTED_URL]")
                .replaceAll("/storage/emulated/\\d+/[^\\s]+", "[REDACTED_PATH]")
                .replaceAll("/data/user/\\d+/[^\\s]+", "[REDACTED_PATH]");

        // Truncation runs after redaction, so a 3000-character result keeps its first 2500
        // characters.
        if (redacted.length() > MAX_MESSAGE_LEN) {
            redacted = redacted.substring(0, MAX_MESSAGE_LEN);
        }
        return redacted;
    }

    public static void enqueueAnalyticsEvent(Context context, String eventType, String advertiserId, String adType, int manualAdId, int popupAdId) {
        // Only the application context reaches the queued task, not the caller's context.
        final Context appCtx = context.getApplicationContext();
        final String evt = eventType;
        final String advId = advertiserId;
        final String advType = adType;
        final int manualId = manualAdId;
        final int popupId = popupAdId;
        executor.execute(new AnalyticsEventSender(appCtx, evt, advId, advType, manualId, popupId));
    }

    public final void flushBuffer(Context context) {
        final File bufferFile = new File(context.getFilesDir(), BUFFER_FILE_NAME);
        final JSONArray bufferItems = readBuffer(bufferFile);
        // A missing or empty buffer skips the network entirely.
        if (bufferItems.length() == 0) return;

        String apkHash = "";
        try { apkHash = EvaSecurityBridge.getApkSignatureHash(context); } catch (Throwable ignored) {}

        JSONObject payload = new JSONObject();
        try {
            payload.put("device_id", BaseApplication.getDeviceId(context));
            payload.put("apk_hash", apkHash);
            // If building the payload throws, the partly filled object is still sent.
            payload.put("events", bufferItems);
        } catch (Throwable ignored) {}

        String[] endpoints = {
                backendBase() + "/downloader/api/telemetry"
        };

        boolean success = false;
        for (String endpoint : endpoints) {
            try {
                OkHttpClient client = HttpSupport.getClientWithTimeouts(8, 10);
                String json = payload.toString();
                MediaType mediaType = null;
                try {
                    mediaType = HttpSupport.parseMediaType("application/json; charset=utf-8");
                } catch (IllegalArgumentException ignored) {}
                RequestBody body = RequestBody.create(json, mediaType);
                Request.Builder builder = new Request.Builder();
                builder.url(endpoint);
                builder.method("POST", body);
                builder.addHeader("Accept", "application/json");
                builder.addHeader("User-Agent", "SampleAppTelemetry/" + AppInfoProvider.getVersionCode(context));
                if (!apkHash.isEmpty()) {
                    builder.addHeader("X-Apk-Hash", apkHash);
                }
                Request req = builder.build();
                try (Response resp = client.newCall(req).execute()) {
                    // The first successful response marks success and stops further endpoints from
                    // being tried.
                    if (resp.isSuccessful()) {
                        success = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                e.getMessage();
            }
        }

        if (success) {
            // The clean-up locks the instance, so it cannot interleave with a write in
            // bufferEvent; events buffered during the upload are kept for the next flush.
            synchronized (Analytics.this) {
                JSONArray current = readBuffer(bufferFile);
                java.util.List<String> sent = new java.util.ArrayList<>();
                for (int i = 0; i < bufferItems.length(); i++) sent.add(String.valueOf(bufferItems.opt(i)));
                JSONArray remaining = new JSONArray();
                for (int i = 0; i < current.length(); i++) {
                    Object item = current.opt(i);
                    if (!sent.remove(String.valueOf(item))) remaining.put(item);
                }
                if (remaining.length() == 0) {
                    if (bufferFile.exists()) bufferFile.delete();
                } else {
                    try (FileOutputStream fos = new FileOutputStream(bufferFile, false)) {
                        fos.write(remaining.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }
            }
        }
    }

    public final synchronized JSONArray readBuffer(File bufferFile) {
        // A missing or empty file yields an empty array, and so does any read or parse error.
        if (!bufferFile.exists() || bufferFile.length() == 0) return new JSONArray();
        try (FileInputStream fis = new FileInputStream(bufferFile)) {
            // At most 512000 bytes are read, in a single read call.
            byte[] data = new byte[(int) Math.min(bufferFile.length(), 512000)];
            int read = fis.read(data);
            if (read > 0) {
                String content = new String(data, 0, read, java.nio.charset.StandardCharsets.UTF_8);
                return new JSONArray(content);
            }
        } catch (Throwable ignored) {}
        return new JSONArray();
    }

    public final synchronized void bufferEvent(Context context, JSONObject payload) {
        final File bufferFile = new File(context.getFilesDir(), BUFFER_FILE_NAME);
        // readBuffer locks the same instance, so calling it from this synchronized method
        // re-enters the lock without blocking.
        JSONArray bufferItems = readBuffer(bufferFile);

        long now = System.currentTimeMillis();
        JSONArray filtered = new JSONArray();
        long expiryMs = 7L * 24 * 60 * 60 * 1000; // 7 days

        for (int i = 0; i < bufferItems.length(); i++) {
            JSONObject item = bufferItems.optJSONObject(i);
            if (item == null) continue;
            long ts = item.optLong("timestamp", 0L);
            // An event stamped eight days ago gives a difference above 604800000 and is dropped.
            // Items with no timestamp read as 0 and are always dropped.
            if (now - ts < expiryMs) {
                filtered.put(item);
            }
        }

        // The new event is appended after filtering, so it is kept even if it has no timestamp.
        filtered.put(payload);

        // drop the oldest events until the buffer is back within its limit
        while (filtered.length() > MAX_BUFFER_EVENTS) {
            // Each pass copies everything but the first element, so with 51 items one pass leaves
            // the newest 50.
            JSONArray truncated = new JSONArray();
            for (int i = 1; i < filtered.length(); i++) {
                truncated.put(filtered.opt(i));
            }
            filtered = truncated;
        }

        // A serialized buffer of 500 KB or more is not written.
        long maxSize = 500 * 1024; // 500 KB

        // Opening with append false truncates the file first, so when the size check fails the
        // buffer file is left empty.
        try (FileOutputStream fos = new FileOutputStream(bufferFile, false)) {
            byte[] bytes = filtered.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            if (bytes.length < maxSize) {
                fos.write(bytes);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
