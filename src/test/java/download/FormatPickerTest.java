package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import ads.switchboard.AdSwitchboard;
import app.download.FormatPicker;
import app.download.VideoMetadata;
import app.download2.DownloadManager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nextgen.R;
import com.yausername.youtubedl_android.mapper.VideoInfo;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.ServedBackend;

import userInterface.mainScreen.MainActivity;

/**
 * The picker's rules: a probe that gets no answer is cut off after 8 s and the
 * preset formats are offered; sizes from yt-dlp's format list land in the bucket of each
 * stream's height.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatPickerTest {

    private ServedBackend backend;
    private MockWebServer silentYoutube;

    @Before
    public void setUp() throws Exception {
        DownloadManager.instance = null;
        AdSwitchboard.instance = null;
        backend = new ServedBackend().serve("/downloader/api/config",
                "{\"package_name\": \"com.nextgen\", \"master_ads_enabled\": false}");
        silentYoutube = new MockWebServer();
        // Four queued replies, each keeping its connection open without ever answering.
        for (int i = 0; i < 4; i++) silentYoutube.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        silentYoutube.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("newpipe.youtube.base", "http://127.0.0.1:" + silentYoutube.getPort());
    }

    @After
    public void tearDown() throws Exception {
        silentYoutube.shutdown();
        backend.close();
        // Cleared so the property does not carry over into later tests in the same JVM.
        System.clearProperty("newpipe.youtube.base");
    }

    @Test
    public void probeWithoutAnswerIsCutOffAfterEightSeconds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets start-up work settle before the link is typed.
        idle(3000);
        ((EditText) activity.findViewById(R.id.inputTwo)).setText("https://www.youtube.com/watch?v=abcdefghijk");
        activity.findViewById(R.id.summaryCard).performClick();
        idle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        TextView subtitle = picker.findViewById(R.id.tvProbeSubtitle);
        View loading = picker.findViewById(R.id.progressProbeLoading);
        // The title is built from the 11-character video id before any probe answer arrives, so it
        // shows even while the request hangs.
        assertEquals("YouTube Video (abcdefghijk)", ((TextView) picker.findViewById(R.id.tvProbeTitle)).getText().toString());

        // The watch page is asked for and never answered.
        long end = System.currentTimeMillis() + 15000;
        while (silentYoutube.getRequestCount() == 0 && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue("the probe asks the NewPipe stand-in", silentYoutube.getRequestCount() > 0);
        // On the idled main-looper clock, 100 + 7000 = 7100 ms have passed since the click, inside
        // the 8 s limit, so the probe still shows as running.
        idle(7000);
        assertEquals("⚡ Snap-Speed Ready • Probing stream...", subtitle.getText().toString());
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Another 1100 ms makes 8200 ms, past the limit: the picker gives up and falls back to its
        // preset sizes.
        idle(1100);
        assertEquals("Fast presets ready — tap Watch ad to download", subtitle.getText().toString());
        assertEquals(View.GONE, loading.getVisibility());
        // The expected label is built with DownloadManager.formatBytes from the 28,500,000-byte
        // preset, so the test does not depend on that method's exact output.
        assertEquals("🎬  720p HD (MP4) • " + DownloadManager.formatBytes(28_500_000L),
                ((RadioButton) picker.findViewById(R.id.rbFormatMp4_720)).getText().toString());
    }

    @Test
    public void formatListSizesLandInTheBucketOfTheirHeight() throws Exception {
        // Unknown properties are ignored so the JSON needs only the fields the test sets; format a
        // with height 0 is the one whose size fills the MP3 buckets.
        VideoInfo info = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue("{\"duration\": 200, \"formats\": ["
                        + "{\"format_id\": \"a\", \"height\": 0, \"filesize\": 3000000},"
                        + "{\"format_id\": \"v1080\", \"height\": 1080, \"tbr\": 2000},"
                        + "{\"format_id\": \"v720\", \"height\": 720, \"filesize_approx\": 20000000},"
                        + "{\"format_id\": \"v720b\", \"height\": 720, \"filesize\": 18000000},"
                        + "{\"format_id\": \"v480\", \"height\": 480, \"filesize\": 12000000},"
                        + "{\"format_id\": \"v360\", \"height\": 360, \"filesize\": 5000000}"
                        + "]}", VideoInfo.class);
        VideoMetadata est = new VideoMetadata();
        // Matches the JSON's 200 s duration, which the bitrate-based 1080p size relies on.
        est.durationSeconds = 200;

        // estimateSizes fills est from info; v1080 has only tbr 2000, so its size comes from
        // bitrate and duration: 2000 × 1000 / 8 = 250,000 bytes per second, × 200 s = 50,000,000
        // bytes.
        FormatPicker.estimateSizes(est, info);

        // The height-0 format's 3,000,000 bytes go straight to the classic MP3 size.
        assertEquals(3_000_000L, est.mp3ClassicBytes);
        assertEquals(5_400_000L, est.mp3HdBytes);
        // The smaller 360p and second 720p streams stay in their own buckets, never the next one.
        assertEquals(12_000_000L, est.mp4_480Bytes);
        // Both 720 streams land in the 720 bucket, where the larger value, 20,000,000 from
        // filesize_approx, is kept over 18,000,000.
        assertEquals(20_000_000L, est.mp4_720Bytes);
        // 2000 kbit/s over 200 s.
        assertEquals(50_000_000L, est.mp4_1080Bytes);
        // maxHeight takes the tallest height in the list, 1080 here.
        assertEquals(1080, est.maxHeight);
        assertEquals("no 4K size without a stream of 1440 lines or more", 0L, est.mp4_2160Bytes);
    }

    /**
     * Advances only the main looper's clock; the real-time wait for the first request above uses
     * Thread.sleep.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
