/*
 * Shows one full-screen sponsored ad and returns a signed watch record to the caller. onCreate
 * checks AdSwitchboard's config, picks an offer and tries its network (StartApp, Unity, or a video
 * or HTML page in the WebView). It moves to another offer through loadAd when a network cannot
 * serve. A main-thread ticker, started in onCreate and restarted on each resume, counts toward the
 * skip lock, and onPause and onResume add up real watch time between them. finishWithResult runs
 * once: it builds a token from that time, sets the activity result and, for rewarded mode, reports
 * to RewardAdGate. A rewarded screen closed without finishing instead clears RewardAdGate's
 * pending callbacks and posts its dismiss callback.
 */
package userInterface.ads;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.w0_2;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.background.TaskRunnable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.button.MaterialButton;
import com.nextgen.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import coreUtils.base.BaseApplication;

import navigation.OverlayBinding;

import app.telemetry.Analytics;

import androidx.appcompat.app.AppCompatActivity;

import io.objectbox.tree.a_2;

import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.browser.webview.ForwardingWebViewClient;

import app.core2.CallbackAdapter;
import app.core2.MultiHolder;

import ads.switchboard.AdConfig2;
import ads.switchboard.PartnerOffer;
import ads.switchboard.AdSwitchboard;
import ads.switchboard.PartnerNetwork;
import ads.switchboard.StartAppManager;
import ads.switchboard.UnityAdsManager;
import ads.switchboard.UnityShowListener;

import app.download2.ActionRunnable;
import app.download2.RewardAdGate;

import melnoTro.security.EvaSecurityBridge;

import adflow.AdLayoutBinding;

public class FullscreenPartnerAdActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    private static final String TASKS_URL = "https://tasks.rewardsite.example/user/watch_earn.php";
    // The CTA's link for an offer that names none.
    private static final String DEFAULT_TARGET_URL = "https://rewardsite.example/downloader/";

    /**
     * Lower-cased names of offers already tried in this screen. loadAd passes the set to
     * pickNextAd as exclusions, and the set only grows.
     */
    public final HashSet<String> recentAdvertisers = new HashSet<>();
    /**
     * Every delayed task is posted here: the ticker and the StartApp recheck. finishWithResult and
     * onDestroy can then cancel all of them with one call.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs the video setup work off the main thread, one job at a time. onDestroy
     * shuts it down.
     */
    public final ExecutorService backgroundExecutor =
            Executors.newSingleThreadExecutor();

    public ProgressBar adLockProgressBar;
    public ProgressBar videoInitProgressBar;
    public MaterialButton skipButton;
    public MaterialButton visitCtaButton;
    public TextView rewardChip;
    public WebView webView;
    public StyledPlayerView playerView;
    public ExoPlayer player;

    public PartnerOffer currentAd;
    /**
     * Set by recordImpression so that an impression is logged at most once per screen, however
     * many show paths run.
     */
    public boolean rewardRecorded = false;
    public boolean isInterstitial = false;
    public int adDurationSeconds = 15;
    public int requiredDurationSeconds = 15;
    /**
     * Set only by enableSkipButton. Until then the skip button ignores clicks.
     */
    public boolean rewardReady = false;
    /**
     * Makes finishWithResult idempotent and tells onDestroy that a result was already delivered.
     */
    public boolean finished = false;

    public String targetUrl = TASKS_URL;

    // Watch time: milliseconds accumulated over earlier resumes plus the last resume timestamp
    public long accumulatedElapsedMs = 0;
    public long resumedAtMs = 0;

    /**
     * Posted one second after onCreate, reposted on every resume and removed on pause, so it runs
     * only while the screen is in the foreground.
     */
    public final TaskRunnable progressTicker = new TaskRunnable(this, 4);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String adModeExtra = getIntent().getStringExtra("extra_ad_mode");
        // Any other value of extra_ad_mode, including none, means rewarded mode.
        isInterstitial = "session_interstitial".equals(adModeExtra);

        AdSwitchboard ab = AdSwitchboard.getInstance();
        ab.loadCachedConfig(this);
        // When ads are switched off globally, a rewarded caller is still completed with a nominal
        // 15000 ms and no offer or token. It is not left waiting. An interstitial simply closes.
        if (!ab.config.enabled) {
            finished = true;
            if (!isInterstitial) RewardAdGate.onAdCompleted(this, null, null, 15000L);
            finish();
            return;
        }

        if (isInterstitial) {
            ab.loadCachedConfig(this);
            // Interstitials need both the global switch and their own switch. Rewarded mode asks
            // ab.isEnabled instead.
            if (!ab.config.enabled || !ab.config.interstitialEnabled) {
                finished = true;
                finish();
                return;
            }
        } else if (!ab.isEnabled(this)) {
            finished = true;
            RewardAdGate.onAdCompleted(this, null, null, 15000L);
            finish();
            return;
        }

        // Immersive fullscreen: hide the system bars
        try {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());
        } catch (Throwable ignored) {}

        setContentView(R.layout.activity_fullscreen_partner_ad);
        adLockProgressBar    = findViewById(R.id.progressAdLock);
        videoInitProgressBar = findViewById(R.id.progressVideoInit);
        skipButton           = findViewById(R.id.btnSkipOrContinueAd);
        visitCtaButton       = findViewById(R.id.btnVisitPartnerCta);
        rewardChip           = findViewById(R.id.tvRewardChip);
        webView              = findViewById(R.id.webViewFullscreenPartnerAd);
        playerView           = findViewById(R.id.vastVideoPlayerView);

        // The switchboard instance is locked while picking, so concurrent pickers cannot
        // interleave. An empty set means no offer is excluded for the first pick.
        synchronized (ab) {
            currentAd = ab.pickNextAd(this, new HashSet<>());
        }
        String adTargetUrl = currentAd.targetUrl;
        // An offer with a null or empty target URL sends the CTA to DEFAULT_TARGET_URL.
        if (adTargetUrl != null && !adTargetUrl.isEmpty()) targetUrl = currentAd.targetUrl;
        else targetUrl = DEFAULT_TARGET_URL;

        if (isInterstitial) {
            adDurationSeconds = 5;
        } else {
            ab.loadCachedConfig(this);
            // Rewarded ads lock for at least 15 s. A configured skip delay of 10 gives 15, and a
            // delay of 30 gives 30. Interstitials always lock for 5 s.
            adDurationSeconds = Math.max(15, ab.config.skipDelaySeconds);
        }
        requiredDurationSeconds = adDurationSeconds;

        if (rewardChip != null) rewardChip.setText("Sponsored Ad");
        if (adLockProgressBar != null) {
            adLockProgressBar.setMax(adDurationSeconds);
            adLockProgressBar.setProgress(0);
        }
        if (skipButton != null) {
            skipButton.setText("Wait " + requiredDurationSeconds + "s");
            // Clicks before the lock expires are ignored rather than disabling the button, so the
            // button keeps its "Wait" label until enableSkipButton changes it.
            skipButton.setOnClickListener(v -> {
                if (!rewardReady) return;
                finishWithResult();
            });
        }
        if (visitCtaButton != null) {
            visitCtaButton.setOnClickListener(v -> openClickUrl(targetUrl));
        }

        getOnBackPressedDispatcher().addCallback(this, new w0_2(this, 1));

        // The WebView is loaded before any network is tried, so the web content is already in
        // place if StartApp or Unity later falls back to it.
        loadWebAd(currentAd);
        ab.fetchRemoteConfig(this, new com.bumptech.glide.a_2(this, 27));
        mainHandler.postDelayed(progressTicker, 1000L);

        // Network selection: try the offer's network, fall back to the WebView
        if (currentAd != null && currentAd.priority > 0) {
            // Manually placed offers always use the generic path
            if (!currentAd.videoUrl.isEmpty()) loadRemoteContent();
            else showWebContent();
        } else if (currentAd != null) {
            switch (currentAd.network.ordinal()) {
                case 0:
                    if (StartAppManager.isRewardedReady()) {
                        recordImpression();
                        showStartIoAd();
                    } else {
                        // When no StartApp ad is ready, one is requested and the check is repeated
                        // after 1.8 s. If the ad is still not ready, the offer's video or page is
                        // shown instead. finishWithResult cancels this delayed check if the screen
                        // closes first.
                        StartAppManager.loadRewardedAd(this);
                        mainHandler.postDelayed(() -> {
                            if (StartAppManager.isRewardedReady()) { recordImpression(); showStartIoAd(); }
                            else if (!currentAd.videoUrl.isEmpty()) loadRemoteContent();
                            else showWebContent();
                        }, 1800L);
                    }
                    break;
                case 1:
                    if (isUnityReady()) {
                        recordImpression();
                        showUnityAd();
                    } else {
                        // When Unity is not ready, the current offer is excluded and a different
                        // one is loaded.
                        loadAd(); // Fall through to partner chain
                    }
                    break;
                default:
                    if (!currentAd.videoUrl.isEmpty()) loadRemoteContent();
                    else showWebContent();
                    break;
            }
        } else {
            showWebContent();
        }
    }

    /**
     * Unlocks the skip button: it marks the reward ready, fills the lock bar to its maximum and
     * relabels the button by mode. It is static and takes the activity as an argument.
     */
    public static void enableSkipButton(FullscreenPartnerAdActivity activity) {
        activity.rewardReady = true;
        if (activity.adLockProgressBar != null) activity.adLockProgressBar.setProgress(activity.adDurationSeconds);
        if (activity.skipButton != null) {
            activity.skipButton.setEnabled(true);
            activity.skipButton.setBackgroundTintList(ColorStateList.valueOf(0xFFFF7A00));
            activity.skipButton.setTextColor(Color.WHITE);
            activity.skipButton.setText(activity.isInterstitial ? "✕ Close" : "Continue →");
        }
    }

    public final void showWebContent() {
        // Showing the page counts as the impression.
        recordImpression();
        if (videoInitProgressBar != null) videoInitProgressBar.setVisibility(View.GONE);
        if (playerView != null) playerView.setVisibility(View.GONE);
        if (webView != null) webView.setVisibility(View.VISIBLE);
    }

    public final void loadWebAd(PartnerOffer ad) {
        if (webView == null) return;
        try {
            webView.setBackgroundColor(Color.TRANSPARENT);
            WebSettings ws = webView.getSettings();
            // JavaScript, DOM storage, autoplay without a user gesture and mixed content are all
            // enabled so that partner HTML and embedded media can run unattended. Any exception in
            // this method is swallowed and leaves the WebView as it was.
            ws.setJavaScriptEnabled(true);
            ws.setDomStorageEnabled(true);
            ws.setMediaPlaybackRequiresUserGesture(false);
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setWebViewClient(new ForwardingWebViewClient(this, 1));

            // Use the configured remote URL when the provider is enabled
            if (ad.network == PartnerNetwork.MONETAG) {
                AdSwitchboard ab = AdSwitchboard.getInstance();
                AdConfig2 mc = ab.getProvider(this, "monetag");
                String dzUrl = mc != null ? mc.directUrl : "";
                // The Monetag provider's direct URL is used only when the provider is enabled and
                // the URL starts with "http". Otherwise the offer's own HTML is rendered like any
                // other network's.
                if (mc != null && mc.enabled && dzUrl.startsWith("http")) {
                    webView.loadUrl(dzUrl);
                } else {
                    String html = AdSwitchboard.buildAdHtml(ad);
                    // HTML loaded with a base URL resolves relative links against that origin
                    // instead of a blank one.
                    webView.loadDataWithBaseURL("https://tasks.rewardsite.example/", html, "text/html", "UTF-8", null);
                }
            } else {
                String html = AdSwitchboard.buildAdHtml(ad);
                webView.loadDataWithBaseURL("https://tasks.rewardsite.example/", html, "text/html", "UTF-8", null);
            }
        } catch (Throwable t) {}
    }

    public final void loadAd() {
        // Locale.US keeps the lower-casing independent of the device language. For example, after
        // "Acme" fails, "acme" is excluded from later picks.
        if (currentAd != null) recentAdvertisers.add(currentAd.name.toLowerCase(Locale.US));
        PartnerOffer next = AdSwitchboard.getInstance().pickNextAd(this, recentAdvertisers);
        String adTargetUrl = next.targetUrl;
        currentAd = next;
        if (adTargetUrl != null && !adTargetUrl.isEmpty()) targetUrl = adTargetUrl;
        else targetUrl = DEFAULT_TARGET_URL;
        loadWebAd(next);
        // The replacement offer goes straight to its video or page and does not retry any ad SDK.
        if (!next.videoUrl.isEmpty()) loadRemoteContent();
        else showWebContent();
    }

    /**
     * A network's ad could not be loaded or shown: the next partner offer takes its place, unless
     * the screen is already closing.
     */
    public final void handleLoadFailure() {
        if (finished || isFinishing() || isDestroyed()) return;
        loadAd();
    }

    public final void loadRemoteContent() {
        String url = currentAd != null ? currentAd.videoUrl : "";
        // A blank or whitespace-only video URL falls back to the page instead of starting the
        // spinner.
        if (url.trim().isEmpty()) { showWebContent(); return; }
        if (videoInitProgressBar != null) videoInitProgressBar.setVisibility(View.VISIBLE);
        String trimmedUrl = url.trim();
        // The trimmed URL goes to the background thread. The spinner shown above stays visible
        // until something hides it, such as showWebContent.
        backgroundExecutor.execute(new a_2(this, 1, trimmedUrl));
    }

    public final void releasePlayer() {
        // The view is detached before the player is released. Nulling the player makes the resume
        // and pause hooks skip it afterwards.
        if (playerView != null) playerView.setPlayer(null);
        if (player != null) { player.release(); player = null; }
    }

    public final void finishWithResult() {
        if (finished) return;
        finished = true;
        // Cancels the ticker and any pending StartApp recheck so that neither runs after the
        // result is set.
        mainHandler.removeCallbacksAndMessages(null);
        releasePlayer();

        // If the screen is still resumed, the running interval is added. For example, 9000 ms
        // accumulated plus a resume 4000 ms ago gives 13000. While paused, resumedAtMs is 0 and
        // only the accumulated time counts.
        long totalMs = accumulatedElapsedMs + (resumedAtMs > 0 ? (SystemClock.elapsedRealtime() - resumedAtMs) : 0);
        String adId = currentAd != null && currentAd.sessionToken != null && !currentAd.sessionToken.isEmpty()
                ? currentAd.sessionToken : UUID.randomUUID().toString();
        String networkName = currentAd != null ? currentAd.network.key : "unknown";
        String feedToken = BaseApplication.getDeviceId(this);
        String sig = EvaSecurityBridge.getApkSignatureHash(this);
        long ts = System.currentTimeMillis();
        String token;
        try {
            // The token covers the ad ID, network key, watch time, device ID, APK signature hash
            // and current time. If the generator throws, a plain dot-joined string ending in
            // ".fallback" is used instead.
            token = EvaSecurityBridge.generateAdViewToken(adId, networkName, totalMs, feedToken, sig, ts);
        } catch (Throwable e) {
            // Local token when the native generator fails
            token = adId + "." + ts + "." + totalMs + ".fallback";
        }

        Intent res = new Intent();
        res.putExtra("ad_view_token", token);
        res.putExtra("watch_duration_ms", totalMs);
        setResult(RESULT_OK, res);
        // Only rewarded mode reports to RewardAdGate. Interstitials return just the activity
        // result.
        if (!isInterstitial) RewardAdGate.onAdCompleted(this, currentAd, token, totalMs);
        finish();
    }

    private boolean isUnityReady() {
        // Unity counts as ready only when the provider is enabled, the SDK is initialized and at
        // least one placement has loaded.
        return  AdSwitchboard.getInstance().isProviderEnabled(this, "unity")
                && UnityAds.isInitialized()
                && (UnityAdsManager.rewardedLoaded || UnityAdsManager.interstitialLoaded);
    }

    private void showUnityAd() {
        final boolean isInterstitial = this.isInterstitial;
        OverlayBinding fallback = new OverlayBinding(this, 15);
        if (!AdSwitchboard.getInstance().isProviderEnabled(this, "unity")) { fallback.showFallback(); return; }
        UnityAdsManager.initialize(this, AdSwitchboard.getInstance().getProvider(this, "unity"));
        String placementId = null;
        // Interstitial mode prefers the interstitial placement, and otherwise the rewarded one is
        // tried first. In interstitial mode with only the rewarded placement loaded, the rewarded
        // placement is shown.
        if (isInterstitial && UnityAdsManager.interstitialLoaded) placementId = UnityAdsManager.interstitialPlacementId;
        else if (UnityAdsManager.rewardedLoaded) placementId = UnityAdsManager.rewardedPlacementId;
        else if (UnityAdsManager.interstitialLoaded) placementId = UnityAdsManager.interstitialPlacementId;
        if (placementId == null || !UnityAds.isInitialized()) { fallback.showFallback(); return; }
        try {
            // The ad counts as rewarded only when the rewarded placement was chosen, and the show
            // listener gets that flag.
            final boolean isReward = placementId.equals(UnityAdsManager.rewardedPlacementId);
            UnityAds.show(this, placementId, new UnityAdsShowOptions(),
                    new UnityShowListener(isReward, fallback));
        } catch (Throwable t) { fallback.showFallback(); }
    }

    public final void showStartIoAd() {
        AdLayoutBinding fallback = new AdLayoutBinding(this, 16);
        if (!AdSwitchboard.getInstance().isProviderEnabled(this, "start_io")) {
            fallback.proceed(); return;
        }
        StartAppManager.initStartApp(this);
        StartAppAd ad = StartAppManager.rewardedAd;
        // An ad that is not ready is still requested for later use, but this screen moves on to
        // the fallback at once.
        if (ad == null || !StartAppManager.rewardedReady || !ad.isReady()) {
            StartAppManager.loadRewardedAd(this); fallback.proceed(); return;
        }
        try {
            // One-element arrays let the listeners change these flags after they are handed over.
            final boolean[] watched = {false};
            final boolean[] advanced = {false};
            ad.setVideoListener(new CallbackAdapter(watched));
            boolean shown = ad.showAd(new MultiHolder(this, advanced, fallback, 15));
            // If showAd refuses and no callback has advanced yet, the cached ad is discarded and
            // the fallback runs. The advanced flag keeps the fallback from running twice.
            if (!shown && !advanced[0]) {
                advanced[0] = true;
                StartAppManager.rewardedReady = false;
                StartAppManager.rewardedAd = null;
                fallback.proceed();
            }
        } catch (Throwable t) {
            StartAppManager.rewardedReady = false;
            StartAppManager.rewardedAd = null;
            fallback.proceed();
        }
    }

    public final void recordImpression() {
        if (rewardRecorded || currentAd == null) return;
        rewardRecorded = true;
        AdSwitchboard.getInstance().saveLastAdvertiser(this, currentAd.name);
        // The placement label has three values: manual_fullscreen for priority offers, then
        // interstitial or fullscreen by mode. openClickUrl uses the same rule, so views and clicks
        // match.
        String placement = currentAd.priority > 0 ? "manual_fullscreen"
                : isInterstitial ? "interstitial" : "fullscreen";
        Analytics.getInstance().enqueueAnalyticsEvent(this, "ad_view", currentAd.name, placement, currentAd.priority, 0);
    }

    public final void openClickUrl(String url) {
        if (currentAd != null) {
            String placement = currentAd.priority > 0 ? "manual_fullscreen"
                    : isInterstitial ? "interstitial" : "fullscreen";
            Analytics.getInstance().enqueueAnalyticsEvent(this, "ad_click", currentAd.name, placement, currentAd.priority, 0);
        }
        // The click is logged even when no app can open the URL, because that failure is ignored.
        try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); } catch (Exception ignored) {}
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumedAtMs = SystemClock.elapsedRealtime();
        if (player != null) player.setPlayWhenReady(true);
        if (playerView != null) playerView.onResume();
        // The ticker is removed before it is posted, so only one copy is ever queued.
        mainHandler.removeCallbacks(progressTicker);
        mainHandler.post(progressTicker);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Accumulate elapsed time; pause freezes the clock
        if (resumedAtMs > 0) {
            accumulatedElapsedMs += SystemClock.elapsedRealtime() - resumedAtMs;
            resumedAtMs = 0;
        }
        mainHandler.removeCallbacks(progressTicker);
        if (player != null) player.setPlayWhenReady(false);
        if (playerView != null) playerView.onPause();
    }

    @Override
    public final void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        if (webView != null) {
            try { webView.destroy(); } catch (Throwable ignored) {}
        }
        // shutdownNow interrupts any video setup still running on the background thread.
        backgroundExecutor.shutdownNow();
        // Closed without a result: clear the pending callbacks and run the dismiss callback
        if (!finished && !isInterstitial) {
            ActionRunnable dismiss = RewardAdGate.pendingDismissCallback;
            RewardAdGate.pendingRewardCallback = null;
            RewardAdGate.pendingDismissCallback = null;
            if (dismiss != null) {
                new Handler(Looper.getMainLooper()).post(dismiss);
            }
        }
        super.onDestroy();
    }
}
