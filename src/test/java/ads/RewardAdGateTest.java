/*
 * Drives the reward-ad gate end to end under Robolectric. Each test serves a config and a small
 * media file from a local backend and seeds the completed-downloads counter in shared preferences.
 * It then starts Main with a link and presses the format picker's Download button. The test reads
 * the outcome from two places: the started-activity queue shows whether the partner ad screen
 * opened, and the downloads repository shows whether the file was queued. The ad screen's
 * countdown is stepped by advancing the main looper's clock, and tearDown closes the backend and
 * calls AdTestSupport.clearHosts after every test.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import org.robolectric.RuntimeEnvironment;

import ads.switchboard.AdSwitchboard;

import app.download2.DownloadActions;
import app.download2.RewardAdGate;

import backend.BackendStandIn;

import com.nextgen.R;

import dataRepo.downloads.DownloadInfo;
import dataRepo.downloads.DownloadsInfoRepo;
import dataRepo.userDetails.AppUser;
import dataRepo.userDetails.AppUserRepo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.mainScreen.MainActivity;

/**
 * The reward-ad gate in front of a download and the partner ad screen it
 * opens. A link handed to Main opens the format picker; its Download button goes through the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardAdGateTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One free download is allowed before an ad, and the lock lasts 15 seconds, so a seeded count
     * of 0 is under the quota and 3 is past it. The session token is the value later looked for in
     * the reward claim posted to verify-ad.
     */
    private static final String CONFIG = "{\"package_name\":\"com.nextgen\",\"master_ads_enabled\":true,"
            + "\"fullscreen_enabled\":true,\"splash_interstitial_enabled\":false,\"banner_enabled\":false,"
            + "\"free_downloads_before_ad\":1,\"ad_lock_seconds\":15,\"session_token\":\"tok-gate\"}";

    private BackendStandIn backend;
    private String mediaUrl;

    @After
    public void tearDown() {
        // backend is only set inside serve, so it is still null when a test fails before serving.
        if (backend != null) backend.close();
        AdTestSupport.clearHosts();
    }

    /**
     * Writes a dummy media file under the temporary folder and serves that root with the given
     * config; mediaUrl is what the picker downloads and what downloadQueued matches against.
     */
    private void serve(String config) throws Exception {
        File root = folder.getRoot();
        File media = new File(root, "media/clip.mp4");
        media.getParentFile().mkdirs();
        Files.write(media.toPath(), "not really a video".getBytes(StandardCharsets.UTF_8));
        backend = AdTestSupport.serve(root, config);
        mediaUrl = backend.baseUrl() + "/media/clip.mp4";
    }

    /**
     * Writes straight into the preferences key that RewardAdGate.recordCompletion increments, as
     * the last test shows by going from 0 to 1; commit makes the write finish before the activity
     * starts.
     */
    private static void setCompletedSinceAd(int n) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("eva_quota_prefs", Context.MODE_PRIVATE)
                .edit().putInt("completed_since_ad", n).commit();
    }

    /**
     * Returns -1 when the key is missing, a value no assertion expects, so an unwritten counter
     * fails the check.
     */
    private static int completedSinceAd() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("eva_quota_prefs", Context.MODE_PRIVATE)
                .getInt("completed_since_ad", -1);
    }

    /**
     * Linear scan over every stored download, matched by exact URL equality with mediaUrl.
     */
    private boolean downloadQueued() {
        for (DownloadInfo info : DownloadsInfoRepo.getAllDownloads()) {
            if (mediaUrl.equals(info.fileUrl)) return true;
        }
        return false;
    }

    /** Starts Main with the link, waits for the fetched config, and presses the picker's Download. */
    private MainActivity startMainAndPressDownload(int freeQuota) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("target_download_url", mediaUrl);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AdSwitchboard sb = AdSwitchboard.getInstance();
        // The config arrives asynchronously; waiting until freeDownloadsPerAd equals the expected
        // quota shows the served value, not a default, is in place before the gate runs.
        assertTrue("config fetched", AdTestSupport.waitFor(() -> sb.config.freeDownloadsPerAd == freeQuota, 10_000));
        assertTrue("format picker shown", AdTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchAdToDownload) != null, 5_000));
        // Drains every start queued so far, so nextAdScreen afterwards sees only starts caused by
        // the Download press.
        while (shadowOf(main).getNextStartedActivity() != null) { /* the browser's own starts */ }
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.btnWatchAdToDownload).performClick();
        // Runs the work the click posted to the main thread, so the gate has decided before this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Pops started intents until one targets FullscreenPartnerAdActivity, discarding the others;
     * null means no ad screen was started. The queue is consumed, so a second call sees only later
     * starts.
     */
    private static Intent nextAdScreen(Activity main) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (next.getComponent() != null
                    && FullscreenPartnerAdActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void withinTheFreeQuotaTheDownloadStartsAtOnce() throws Exception {
        serve(CONFIG);
        // 0 completed downloads is under the quota of 1, so the gate should pass straight through.
        setCompletedSinceAd(0);
        MainActivity main = startMainAndPressDownload(1);
        assertNull("no ad screen", nextAdScreen(main));
        assertTrue(AdTestSupport.waitFor(this::downloadQueued, 5_000));
    }

    @Test
    public void pastTheQuotaTheAdScreenCountsDownAndContinueRunsTheDownload() throws Exception {
        serve(CONFIG);
        // 3 completed downloads is past the quota of 1, so the gate must show the ad first.
        setCompletedSinceAd(3);
        AppUser user = AppUserRepo.getUser();
        // Balance before the ad, kept for the reward check; 0 stands for no stored user.
        double balance = user != null ? user.evaBalance : 0;
        MainActivity main = startMainAndPressDownload(1);
        Intent adIntent = nextAdScreen(main);
        assertNotNull("partner ad screen opened", adIntent);
        assertEquals("rewarded_gate", adIntent.getStringExtra("extra_ad_mode"));
        // While the ad is up, the download is held back rather than queued.
        assertFalse(downloadQueued());

        FullscreenPartnerAdActivity ad = Robolectric.buildActivity(FullscreenPartnerAdActivity.class, adIntent)
                .setup().get();
        Button skip = ad.findViewById(R.id.btnSkipOrContinueAd);
        ProgressBar lock = ad.findViewById(R.id.progressAdLock);
        // The button counts the 15-second lock down once per second: Wait 15s at the start, Wait
        // 10s after 5 seconds of looper time.
        assertEquals("Wait 15s", skip.getText().toString());
        assertEquals(15, lock.getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Wait 10s", skip.getText().toString());
        skip.performClick(); // locked: nothing happens
        assertFalse(ad.isFinishing());

        // 5 + 11 = 16 seconds is past the 15-second lock, so the button turns to Continue and the
        // bar reaches its max of 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("Continue →", skip.getText().toString());
        assertEquals(15, lock.getProgress());
        skip.performClick();
        assertTrue(ad.isFinishing());
        assertTrue("download runs after the ad", AdTestSupport.waitFor(this::downloadQueued, 5_000));
        // The quota starts again from 0; the finished download then counts as 1.
        assertTrue(AdTestSupport.waitFor(() -> completedSinceAd() == 1, 5_000));
        // The credit is exactly one unit over the balance read before the ad.
        assertEquals("the reward is credited", balance + 1, AppUserRepo.getUser().evaBalance, 0.001);

        // The reward claim reaches the backend with the config's session token.
        assertTrue(AdTestSupport.waitFor(() -> AdTestSupport.posted(folder.getRoot(), "verify-ad").length == 1, 10_000));
        // The claim body is checked as raw text for CONFIG's token and an ad_token field, without
        // parsing it as JSON.
        String claim = new String(Files.readAllBytes(AdTestSupport.posted(folder.getRoot(), "verify-ad")[0].toPath()),
                StandardCharsets.UTF_8);
        assertTrue(claim, claim.contains("\"session_token\":\"tok-gate\""));
        assertTrue(claim, claim.contains("\"ad_token\""));
    }

    @Test
    public void closingTheAdScreenEarlyCancelsTheDownload() throws Exception {
        serve(CONFIG);
        setCompletedSinceAd(3);
        MainActivity main = startMainAndPressDownload(1);
        Intent adIntent = nextAdScreen(main);
        assertNotNull(adIntent);
        ActivityController<FullscreenPartnerAdActivity> controller =
                Robolectric.buildActivity(FullscreenPartnerAdActivity.class, adIntent).setup();
        // Back is pressed after 3 seconds, well inside the 15-second lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // The toast is checked only after the activity has gone through destroy and the looper has
        // idled.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download cancelled.", ShadowToast.getTextOfLatestToast());
        // One more second lets any late download start show up before asserting that none
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(downloadQueued());
        // The counter stays at 3 and the static callback is cleared, so a cancelled gate leaves no
        // reward state behind.
        assertEquals(3, completedSinceAd());
        assertNull(RewardAdGate.pendingRewardCallback);
    }

    /** Records which of the gate's actions ran. */
    private static final class Recorder implements DownloadActions {
        /**
         * Call counts let a test tell pass-through (started is 1) from a held download (started is
         * 0).
         */
        int started, cancelled;
        @Override public void startDownload() { started++; }
        @Override public void onCancel() { cancelled++; }
    }

    @Test
    public void theGateIsFreeOnlyWhenAdsAreOffOrForVipOrUnderTheQuota() throws Exception {
        MainActivity main;
        // Ads switched off by the served config: no ad even past the quota.
        serve("{\"master_ads_enabled\":false,\"free_downloads_before_ad\":1}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdSwitchboard sb = AdSwitchboard.getInstance();
        assertTrue(AdTestSupport.waitFor(() -> !sb.config.enabled, 10_000));
        // 5 is past the quota, so only the ads-off switch can explain a pass.
        setCompletedSinceAd(5);
        Recorder r = new Recorder();
        // Calls the gate directly with the recorder, bypassing the picker.
        RewardAdGate.gateRewardAd(main, r);
        assertEquals(1, r.started);
        assertNull(nextAdScreen(main));

        // Ads on: past the quota the gate holds the download back; a VIP user passes.
        AdTestSupport.resetAds();
        // Writes CONFIG as the switchboard's cached JSON after the reset, so the gate now sees ads
        // on.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE).edit()
                .putString("cached_cloud_ad_json", CONFIG).commit();
        r = new Recorder();
        RewardAdGate.gateRewardAd(main, r);
        assertEquals(0, r.started);
        assertNotNull(nextAdScreen(main));
        // A held download leaves its callback in the static field until the ad screen resolves it.
        assertNotNull(RewardAdGate.pendingRewardCallback);

        AppUser user = AppUserRepo.getUser();
        // Creates a fresh AppUser when none is stored, so the VIP flag can be saved.
        if (user == null) user = new AppUser();
        user.isVipAdFree = true;
        AppUserRepo.save(user);
        r = new Recorder();
        // The VIP user passes even though ads are on and the count of 5 is past the quota.
        RewardAdGate.gateRewardAd(main, r);
        assertEquals(1, r.started);
        assertNull(nextAdScreen(main));

        // recordCompletion counts finished downloads towards the quota.
        setCompletedSinceAd(0);
        // A single call raises the counter by one, from 0 to 1.
        RewardAdGate.recordCompletion(main);
        assertEquals(1, completedSinceAd());
    }
}
