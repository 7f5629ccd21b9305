/*
 * Tests Analytics against a served backend. It covers the launch event on application start, the
 * on-disk event buffer and its trimming and flush, redaction of report text, and single ad events
 * sent to the analytics endpoint. Analytics works on a shared executor, so setup and drain submit
 * an empty task and wait for it, which orders the test after all work already queued there. The
 * buffer file is deleted before each test, so counts start at zero.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import coreUtils.base.BaseApplication;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.AppConfigsRepo;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.ServedBackend;

/** Telemetry: the launch event, the on-disk buffer and its flush, ad/session events. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private ServedBackend backend;
    private Context context;
    private File buffer;

    @Before
    public void startBackend() throws Exception {
        // Let the first start's own launch report finish before the settings change.
        Analytics.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
        backend = new ServedBackend();
        context = RuntimeEnvironment.getApplication();
        // The telemetry buffer file in the app's files directory, the file that flushes read and
        // clear.
        buffer = new File(context.getFilesDir(), "eva_telemetry_buffer.json");
        buffer.delete();
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    private static JSONObject event(String type, long timestamp) throws Exception {
        return new JSONObject().put("error_type", type).put("timestamp", timestamp);
    }

    /**
     * Waits up to 20 seconds for an empty task submitted after the work under test.
     */
    private static void drain() throws Exception {
        Analytics.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    @Test
    public void launchEventIsFlushedToTheTelemetryEndpoint() throws Exception {
        BaseApplication.instance.onCreate();

        String body = backend.awaitPost("/downloader/api/telemetry", "APP_LAUNCH", 10_000);
        assertNotNull(body);
        JSONObject batch = new JSONObject(body);
        // The batch is keyed by the same device id that BaseApplication reports.
        assertEquals(BaseApplication.getDeviceId(context), batch.getString("device_id"));
        // Reads the last event of the batch as the launch; any earlier entries are older buffered
        // events sent along with it.
        JSONObject launch = batch.getJSONArray("events").getJSONObject(batch.getJSONArray("events").length() - 1);
        assertEquals("APP_LAUNCH", launch.getString("error_type"));
        // The test build reports version code 52 and name 1.0.
        assertEquals(52, launch.getInt("app_version_code"));
        assertEquals("1.0", launch.getString("app_version_name"));
        drain();
        assertFalse("a sent batch leaves no buffer", buffer.exists());
    }

    @Test
    public void withTelemetryOffNoLaunchEventIsSent() throws Exception {
        AppConfigs config = AppConfigsRepo.getConfig();
        config.isAnalyticsEnabled = false;
        config.save();

        BaseApplication.instance.onCreate();

        assertNull(backend.awaitPost("/downloader/api/telemetry", "APP_LAUNCH", 500));
        assertFalse(buffer.exists());
    }

    @Test
    public void anUnsentBatchStaysBufferedUntilAFlushSucceeds() throws Exception {
        backend.server.close(); // nothing listens on the configured port now
        Analytics analytics = Analytics.getInstance();
        analytics.bufferEvent(context, event("FIRST", System.currentTimeMillis()));
        // With nothing listening, the flush fails and the event stays, so one entry remains in the
        // buffer.
        analytics.flushBuffer(context);
        assertEquals(1, analytics.readBuffer(buffer).length());

        try (ServedBackend up = new ServedBackend()) {
            // A synchronous launch report against the new backend also sends the buffered FIRST
            // event, after which the buffer file is gone.
            new AppLaunchReporter(analytics, context, 1).run();
            String body = up.awaitPost("/downloader/api/telemetry", "FIRST", 2000);
            assertNotNull(body);
            assertFalse(buffer.exists());
        }
    }

    @Test
    public void bufferDropsWeekOldEventsAndKeepsTheNewestFifty() throws Exception {
        Analytics analytics = Analytics.getInstance();
        long now = System.currentTimeMillis();
        // 8 days is past the one-week cut and 6 is inside it, so only RECENT survives.
        analytics.bufferEvent(context, event("STALE", now - TimeUnit.DAYS.toMillis(8)));
        analytics.bufferEvent(context, event("RECENT", now - TimeUnit.DAYS.toMillis(6)));
        JSONArray kept = analytics.readBuffer(buffer);
        assertEquals(1, kept.length());
        assertEquals("RECENT", kept.getJSONObject(0).getString("error_type"));

        // 55 more events on top of RECENT make 56; the cap of 50 keeps the newest, so RECENT and
        // E0 to E4 drop and E5 to E54 remain.
        for (int i = 0; i < 55; i++) {
            analytics.bufferEvent(context, event("E" + i, now));
        }
        kept = analytics.readBuffer(buffer);
        assertEquals(50, kept.length());
        assertEquals("E5", kept.getJSONObject(0).getString("error_type"));
        assertEquals("E54", kept.getJSONObject(49).getString("error_type"));
    }

    @Test
    public void reportsAreStrippedOfUrlsAndPathsAndCut() {
        // URLs and absolute storage or data paths become markers, the text is cut to 2500
        // characters, and null gives an empty string.
        assertEquals("get [REDACTED_URL] into [REDACTED_PATH] and [REDACTED_PATH] done",
                Analytics.redactSensitive("get https://x.example/a?b=1 into /storage/emulated/0/Download/v.mp4"
                        + " and /data/user/0/com.nextgen/files/f done"));
        assertEquals(2500, Analytics.redactSensitive("x".repeat(3000)).length());
        assertEquals("", Analytics.redactSensitive(null));
    }

    @Test
    public void adAndSessionEventsGoToTheAnalyticsEndpoint() throws Exception {
        // The two nulls come out as an empty advertiser_id and ad_type unknown, 7 is sent as
        // manual_ad_id, and the 0 leaves popup_ad_id out.
        Analytics.enqueueAnalyticsEvent(context, "ad_click", null, null, 7, 0);

        String body = backend.awaitPost("/downloader/api/analytics", "ad_click", 10_000);
        assertNotNull(body);
        JSONObject sent = new JSONObject(body);
        assertEquals("ad_click", sent.getString("event_type"));
        assertEquals("", sent.getString("advertiser_id"));
        assertEquals("unknown", sent.getString("ad_type"));
        assertEquals(7, sent.getInt("manual_ad_id"));
        assertFalse(sent.has("popup_ad_id"));
        assertEquals("1.0 (52)", sent.getString("app_version"));
        assertEquals(BaseApplication.getDeviceId(context), sent.getString("device_id"));
        // Nothing was posted to telemetry, so these events go only to the analytics endpoint.
        assertTrue(backend.posted("/downloader/api/telemetry").isEmpty());
    }
}
