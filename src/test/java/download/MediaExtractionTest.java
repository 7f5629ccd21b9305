package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import ads.switchboard.AdSwitchboard;
import app.download2.DownloadJob;
import app.download2.DownloadManager;
import app.download2.InstagramResolver;
import app.download2.MediaExtractor;
import app.ui.binding.PlayerItemBinding;
import app.ui.binding.TintHelper;

import com.nextgen.R;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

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
 * Social-site pages made for the test (served on 127.0.0.1 under the site's name in
 * the path, or handed to the parsers) turn into media results; a Pinterest page typed on Home is
 * probed by the picker and downloaded through the media URL its page names.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaExtractionTest {

    /**
     * Answers the app's config request; it is closed in tearDown.
     */
    private ServedBackend backend;
    /**
     * Media host holding the test page and the 200 KiB clip; its ranges list shows whether the
     * clip itself was requested.
     */
    private MediaServer site;

    @Before
    public void setUp() throws Exception {
        // Clearing the singletons makes each test build its manager and ad switchboard anew, so
        // jobs or ad state from an earlier test in the same JVM do not carry over.
        DownloadManager.instance = null;
        AdSwitchboard.instance = null;
        // The config reply turns master ads off; the test later waits until the switchboard has
        // cached a config before typing the link.
        backend = new ServedBackend().serve("/downloader/api/config",
                "{\"package_name\": \"com.nextgen\", \"master_ads_enabled\": false}");
        // 200 * 1024 = 204800 bytes of pseudo-random data from a fixed seed, so the downloaded
        // file can be compared byte for byte and a shifted or truncated copy cannot match by
        // chance.
        byte[] body = new byte[200 * 1024];
        new Random(4).nextBytes(body);
        site = new MediaServer(body);
    }

    @After
    public void tearDown() throws Exception {
        // The manager may never have been created when a test only calls the parsers, hence the
        // null check.
        if (DownloadManager.instance != null) {
            for (DownloadJob job : DownloadManager.instance.activeJobs.values()) job.cancelled = true;
        }
        site.close();
        backend.close();
    }

    @Test
    public void pinterestPageTypedOnHomeIsProbedAndDownloadedThroughItsMediaUrl() throws Exception {
        // The og:title holds an HTML entity, so the title checks also prove it is decoded;
        // og:video points back at this server's /clip.mp4, so the download reaches the
        // range-serving handler.
        site.pages.put("/pinterest.com/pin/4242/",
                "<html><head><meta property=\"og:title\" content=\"Sunset &amp; Sea\">"
                        + "<meta property=\"og:image\" content=\"https://i.pinimg.com/originals/sun.jpg\">"
                        + "<meta property=\"og:video\" content=\"" + site.url("/clip.mp4") + "\"></head><body></body></html>");
        // This URL is both what is typed on Home and, later, the referrer expected on the finished
        // record.
        String page = site.url("/pinterest.com/pin/4242/");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-empty cached cloud ad JSON means the backend config has been fetched and stored,
        // so the picker does not race the first config load; the 15 s limit is real time for that
        // round trip.
        waitUntil(() -> !activity.getSharedPreferences("eva_cloud_ad_switchboard", 0)
                .getString("cached_cloud_ad_json", "").isEmpty(), 15);
        // Three seconds of looper time let delayed start-up work run before any input.
        idle(3000);
        ((EditText) activity.findViewById(R.id.inputTwo)).setText(page);
        // With the link in inputTwo, clicking the summary card opens the picker; 300 ms of looper
        // time lets it show.
        activity.findViewById(R.id.summaryCard).performClick();
        idle(300);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());

        // The probe reads the page's title and thumbnail into the picker. The main clock stands
        // still meanwhile, so the picker's 8 s cut-off is not what this waits on.
        TextView title = picker.findViewById(R.id.tvProbeTitle);
        // The loop calls idle(), not idleFor(), so only work already posted runs; the 20 s limit
        // is real time for the background probe.
        long end = System.currentTimeMillis() + 20000;
        while (!"Sunset & Sea".contentEquals(title.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked again after the loop so a timeout fails with the actual title in the message.
        assertEquals("Sunset & Sea", title.getText().toString());
        assertEquals("Sunset & Sea", ((EditText) picker.findViewById(R.id.etCustomFileName)).getText().toString());
        assertEquals("Stream Ready • HD / Audio", ((TextView) picker.findViewById(R.id.tvProbeSubtitle)).getText().toString());

        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        // A one-slot array lets the lambda hand back the matching record, since locals captured by
        // a lambda must be effectively final.
        DownloadInfo[] done = new DownloadInfo[1];
        waitUntil(() -> {
            for (DownloadInfo r : DownloadsInfoRepo.getAllDownloads()) {
                // Status 4 is the value this test waits for as a finished download.
                if (r.downloadStatus == 4) done[0] = r;
            }
            return done[0] != null;
        }, 20);
        assertEquals(page, done[0].fileSiteReferrer);
        assertEquals("Sunset & Sea.mp4", done[0].fileName);
        // Equality with the served body shows every part was written at its right offset.
        assertArrayEquals(site.body, Files.readAllBytes(new File(done[0].finalFilePath).toPath()));
        // ranges only grows for /clip.mp4 requests, so two or more entries show the og:video URL
        // named on the page was followed.
        assertTrue("the media URL was fetched", site.ranges.size() >= 2);
    }

    @Test
    public void threadsPostPageGivesVideoAudioThumbnailAndCaption() throws Exception {
        // The JSON escapes slashes as \/ and the video URL carries &amp;, so the assertions check
        // that both are undone.
        site.pages.put("/threads.net/@sam/post/C0de",
                "<html><script type=\"application/json\">{\"post\":{\"caption\":{\"text\":\"Morning run\"},"
                        + "\"image_versions2\":{\"candidates\":[{\"url\":\"https:\\/\\/scontent.cdn\\/t.jpg\",\"width\":640}]},"
                        + "\"video_versions\":[{\"type\":101,\"url\":\"https:\\/\\/scontent.cdn\\/v.mp4?a=1&amp;b=2\"}],"
                        + "\"audio_url\":\"https:\\/\\/scontent.cdn\\/a.m4a\"}}</script></html>");

        // The page is fetched over HTTP from the local server; null and false fill the extractor's
        // other two arguments.
        PlayerItemBinding found = MediaExtractor.extractMedia(site.url("/threads.net/@sam/post/C0de"), null, false);

        // As the assertions show, url holds the video, backupUrl the audio, entriesById the
        // thumbnail and entries the caption.
        assertEquals("https://scontent.cdn/v.mp4?a=1&b=2", found.url);
        assertEquals("https://scontent.cdn/a.m4a", found.backupUrl);
        assertEquals("https://scontent.cdn/t.jpg", found.entriesById);
        assertEquals("Morning run", found.entries);
        assertEquals("https://www.threads.net/", found.title);
    }

    @Test
    public void threadsPageWithoutMediaFallsBackToOpenGraphOrNothing() {
        // With no post JSON, og:video, og:image and og:description fill url, thumbnailUrl and
        // title.
        media.MediaInfo og = app.download2.ThreadsPageParser.parse(
                "<meta property=\"og:video\" content=\"https://cdn.example/v.mp4\">"
                        + "<meta property=\"og:image\" content=\"https://cdn.example/i.jpg\">"
                        + "<meta property=\"og:description\" content=\"Only a description\">");
        assertEquals("https://cdn.example/v.mp4", og.url);
        assertEquals("https://cdn.example/i.jpg", og.thumbnailUrl);
        assertEquals("Only a description", og.title);

        // A page with neither JSON nor og tags yields empty strings rather than null.
        media.MediaInfo none = app.download2.ThreadsPageParser.parse("<html><body>login</body></html>");
        assertEquals("", none.url);
        assertEquals("", none.title);
    }

    @Test
    public void instagramApiJsonAndEmbedPageGiveTheVideo() {
        // The items-array shape gives the first video_versions URL, the first image candidate and
        // caption.text.
        TintHelper api = InstagramResolver.parseMediaJson("{\"items\":[{"
                + "\"video_versions\":[{\"url\":\"https://scontent.cdninstagram.com/o1/v/clip.mp4?x=1\"}],"
                + "\"image_versions2\":{\"candidates\":[{\"url\":\"https://scontent.cdninstagram.com/p.jpg\"}]},"
                + "\"caption\":{\"text\":\"Beach day\"},\"user\":{\"username\":\"sam\"}}]}");
        assertEquals("https://scontent.cdninstagram.com/o1/v/clip.mp4?x=1", api.normalIds);
        assertEquals("https://scontent.cdninstagram.com/p.jpg", api.secondary);
        assertEquals("Beach day", api.checkableIds);

        // This shape has no caption, so the title falls back to the owner's username followed by "
        // Reel".
        TintHelper graph = InstagramResolver.parseMediaJson("{\"data\":{\"xdt_shortcode_media\":{"
                + "\"video_url\":\"https://scontent.cdninstagram.com/v/t50/reel.mp4\","
                + "\"display_url\":\"https://scontent.cdninstagram.com/d.jpg\",\"owner\":{\"username\":\"sam\"}}}}");
        assertEquals("https://scontent.cdninstagram.com/v/t50/reel.mp4", graph.normalIds);
        assertEquals("https://scontent.cdninstagram.com/d.jpg", graph.secondary);
        assertEquals("sam Reel", graph.checkableIds);

        TintHelper embed = InstagramResolver.parseHtmlPage("<html><script>{\"video_url\":\"https:\\/\\/scontent.cdninstagram.com\\/v\\/t2\\/e.mp4?a=1\\u0026b=2\","
                + "\"display_url\":\"https:\\/\\/scontent.cdninstagram.com\\/e.jpg\"}</script>"
                + "<meta property=\"og:title\" content=\"Sam on Instagram: &quot;Hi&quot;\"></html>");
        assertEquals("https://scontent.cdninstagram.com/v/t2/e.mp4?a=1&b=2", embed.normalIds);
        assertEquals("https://scontent.cdninstagram.com/e.jpg", embed.secondary);
        assertEquals("Sam on Instagram: \"Hi\"", embed.checkableIds);

        // A login wall names no media.
        TintHelper wall = InstagramResolver.parseHtmlPage("<html><meta property=\"og:title\" content=\"Instagram\"></html>");
        // The result's isHttpPath() is false and its title empty; a bare og:title is not taken as
        // a caption.
        assertTrue(!wall.isHttpPath() && ((String) wall.checkableIds).isEmpty());
    }

    /**
     * Polls every 50 ms, idling the main looper 50 ms each pass so posted UI work keeps running
     * while background threads progress in real time; throws an AssertionError once the given
     * seconds have passed.
     */
    private static void waitUntil(BooleanSupplier condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + seconds + " s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Advances the main looper's clock by the given time and runs whatever falls due; background
     * threads are not waited on.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
