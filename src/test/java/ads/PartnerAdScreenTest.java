/*
 * Exercises FullscreenPartnerAdActivity in its rewarded gate mode against configs written both to
 * a locally served folder and straight into the switchboard's cache. Each screen test writes a
 * config through useConfig, builds the screen from gateIntent, and inspects which partner offer it
 * chose, how it shows it (video player or web page), and what its call to action or web client
 * starts. The remaining tests call the switchboard directly to check offer rotation, the signed
 * view token returned to the caller, and HTML escaping of offer text. Tear-down closes the backend
 * and clears host properties and the switchboard singleton between tests.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import ads.switchboard.AdSwitchboard;
import ads.switchboard.PartnerNetwork;
import ads.switchboard.PartnerOffer;

import backend.BackendStandIn;

import com.nextgen.R;

import coreUtils.base.BaseApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;

import melnoTro.security.EvaSecurityBridge;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import userInterface.ads.FullscreenPartnerAdActivity;

/** The partner ad screen picks an offer, shows it, and its CTA opens the link. */
@RunWith(RobolectricTestRunner.class)
public class PartnerAdScreenTest {

    /**
     * A fresh folder per test holds the served config and any VAST file.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set in useConfig; null only when a test serves nothing, which tearDown allows for.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        if (backend != null) backend.close();
        AdTestSupport.clearHosts();
    }

    /** Serves and caches the config, as a fetch before the gate would have. */
    private void useConfig(String config) throws Exception {
        // The backend's port is known only once it runs, so a placeholder base is served first and
        // BASE is then replaced with the real base URL.
        backend = AdTestSupport.serve(folder.getRoot(), config.replace("BASE", "http://127.0.0.1:0"));
        String real = config.replace("BASE", backend.baseUrl());
        // Overwrites the served config so it carries the real URLs.
        Files.write(new File(folder.getRoot(), "downloader/api/config").toPath(), real.getBytes(StandardCharsets.UTF_8));
        // Caching the real config lets the screen use it on start without waiting for a fetch.
        RuntimeEnvironment.getApplication().getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE)
                .edit().putString("cached_cloud_ad_json", real).commit();
    }

    /**
     * The rewarded_gate mode makes the screen pick a partner offer itself.
     */
    private static Intent gateIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), FullscreenPartnerAdActivity.class)
                .putExtra("extra_ad_mode", "rewarded_gate");
    }

    @Test
    public void vastOfferPlaysItsMediaFileAndTheCtaOpensItsClickThrough() throws Exception {
        // The VAST file lives in the served root, so BASE/vast.xml resolves to it once BASE is
        // replaced.
        File vast = new File(folder.getRoot(), "vast.xml");
        useConfig("{\"master_ads_enabled\":true,\"fullscreen_enabled\":true,\"session_token\":\"t\","
                + "\"providers\":{\"adsterra\":{\"enabled\":true,\"vast_url\":\"BASE/vast.xml\"}}}");
        // A minimal inline VAST ad with one impression URL, one click-through and one mp4 media
        // file, all but the click-through on the local backend.
        Files.write(vast.toPath(), ("<VAST version=\"3.0\"><Ad><InLine><Impression>" + backend.baseUrl() + "/imp</Impression>"
                + "<Creatives><Creative><Linear><VideoClicks><ClickThrough>http://127.0.0.1:9/landing</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile type=\"video/mp4\">" + backend.baseUrl() + "/ad.mp4</MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>").getBytes(StandardCharsets.UTF_8));

        FullscreenPartnerAdActivity ad = Robolectric.buildActivity(FullscreenPartnerAdActivity.class, gateIntent())
                .setup().get();
        // With one network enabled, the offer comes from it.
        assertEquals(PartnerNetwork.ADSTERRA, ad.currentAd.network);
        // The player exists only after the VAST document is fetched and parsed, so the test polls
        // for up to ten seconds.
        assertTrue("video player built", AdTestSupport.waitFor(() -> ad.player != null, 10_000));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.vastVideoPlayerView).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.webViewFullscreenPartnerAd).getVisibility());
        // The player's media item is the MediaFile URL taken from the VAST document.
        assertEquals(backend.baseUrl() + "/ad.mp4",
                ad.player.getCurrentMediaItem().localConfiguration.uri.toString());

        // Empties the started-activity queue so the next entry is the CTA's.
        while (shadowOf(ad).getNextStartedActivity() != null) { /* drain */ }
        // For a VAST offer the CTA opens the ClickThrough URL.
        ad.findViewById(R.id.btnVisitPartnerCta).performClick();
        Intent open = shadowOf(ad).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:9/landing", open.getDataString());
    }

    @Test
    public void aVastUrlThatServesNothingFallsBackToTheWebPage() throws Exception {
        // missing.xml is never written, so fetching the VAST document fails.
        useConfig("{\"master_ads_enabled\":true,\"fullscreen_enabled\":true,"
                + "\"providers\":{\"adsterra\":{\"enabled\":true,\"vast_url\":\"BASE/missing.xml\",\"click_url\":\"http://127.0.0.1:9/c\"}}}");
        FullscreenPartnerAdActivity ad = Robolectric.buildActivity(FullscreenPartnerAdActivity.class, gateIntent())
                .setup().get();
        // The progress view turning GONE marks that video setup is over, whether or not a player
        // was built.
        assertTrue(AdTestSupport.waitFor(
                () -> ad.findViewById(R.id.progressVideoInit).getVisibility() == View.GONE, 10_000));
        // The screen falls back to its web view with no player, and its target becomes the
        // provider's click_url.
        assertEquals(View.VISIBLE, ad.findViewById(R.id.webViewFullscreenPartnerAd).getVisibility());
        assertEquals(null, ad.player);
        assertEquals("http://127.0.0.1:9/c", ad.targetUrl);
    }

    /** The ad page's client (ForwardingWebViewClient mode 1). */
    @Test
    public void adPageClientOpensOnlyUserClicksAndHidesAFailedPage() throws Exception {
        // A single offer with only a direct_url, shown in the web view.
        useConfig("{\"master_ads_enabled\":true,\"fullscreen_enabled\":true,"
                + "\"providers\":{\"monetag\":{\"enabled\":true,\"direct_url\":\"http://127.0.0.1:9/m\"}}}");
        FullscreenPartnerAdActivity ad = Robolectric.buildActivity(FullscreenPartnerAdActivity.class, gateIntent())
                .setup().get();
        // One second of idling lets the page and its client be set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.webkit.WebView page = ad.findViewById(R.id.webViewFullscreenPartnerAd);
        // The client the screen installed on its web view is taken from the shadow and called
        // directly.
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        while (shadowOf(ad).getNextStartedActivity() != null) { /* drain */ }

        // Without a gesture, an http(s) navigation returns false so the web view loads it in
        // place, while a non-http scheme returns true and is dropped; neither starts an activity.
        assertFalse("a redirect without a click stays in the page",
                client.shouldOverrideUrlLoading(page, request("https://127.0.0.1:9/next", false)));
        assertTrue("other schemes without a click are dropped",
                client.shouldOverrideUrlLoading(page, request("market://details?id=x", false)));
        assertEquals(null, shadowOf(ad).getNextStartedActivity());

        // With a gesture, the URL is opened outside through an ACTION_VIEW intent and the page
        // does not load it.
        assertTrue(client.shouldOverrideUrlLoading(page, request("https://127.0.0.1:9/offer", true)));
        Intent open = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://127.0.0.1:9/offer", open.getDataString());

        // The error argument is null here; only the request is given.
        client.onReceivedError(page, request("https://127.0.0.1:9/m", false), null);
        assertEquals(View.GONE, page.getVisibility());
    }

    /**
     * A main-frame, non-redirect GET request whose only varying parts are the URL and whether a
     * user gesture started it.
     */
    private static android.webkit.WebResourceRequest request(String url, boolean gesture) {
        return new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return gesture; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }

    @Test
    public void unavailableNetworkAdGivesWayToTheNextPartnerOffer() throws Exception {
        // Unity is switched on but its stand-in SDK has no ad: the screen moves to the next offer.
        useConfig("{\"master_ads_enabled\":true,\"fullscreen_enabled\":true,"
                + "\"providers\":{\"unity\":{\"enabled\":true,\"app_id\":\"1\",\"unit_id\":\"r\"},"
                + "\"monetag\":{\"enabled\":true,\"direct_url\":\"http://127.0.0.1:9/m\"}}}");
        // Resets the rotation so the first pick starts from its first position.
        RuntimeEnvironment.getApplication().getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE)
                .edit().putInt("key_ad_rotation_index", 0).commit();
        FullscreenPartnerAdActivity ad = Robolectric.buildActivity(FullscreenPartnerAdActivity.class, gateIntent())
                .setup().get();
        // Two seconds let the failed load come back and the screen move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PartnerNetwork.MONETAG, ad.currentAd.network);
        // The network that had no ad is recorded among the recent advertisers.
        assertTrue(ad.recentAdvertisers.contains("unity"));
        assertEquals("http://127.0.0.1:9/m", ad.targetUrl);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.webViewFullscreenPartnerAd).getVisibility());
        // The screen stays open on the next offer instead of finishing.
        assertFalse(ad.isFinishing());
    }

    @Test
    public void offersRotateWithoutRepeatingTheLastAdvertiserAndCarryTheSessionToken() throws Exception {
        useConfig("{\"master_ads_enabled\":true,\"session_token\":\"sess-9\","
                + "\"providers\":{\"adsterra\":{\"enabled\":true},\"monetag\":{\"enabled\":true}}}");
        FullscreenPartnerAdActivity ad = Robolectric.buildActivity(FullscreenPartnerAdActivity.class, gateIntent())
                .setup().get();
        AdSwitchboard sb = AdSwitchboard.getInstance();
        // Each pickNextAd call advances the rotation; consecutive picks never repeat the
        // advertiser.
        PartnerOffer a = sb.pickNextAd(ad, new HashSet<>());
        PartnerOffer b = sb.pickNextAd(ad, new HashSet<>());
        PartnerOffer c = sb.pickNextAd(ad, new HashSet<>());
        assertNotEquals(a.name, b.name);
        assertNotEquals(b.name, c.name);
        assertEquals("sess-9", a.sessionToken);
        // Naming the last pick in the exclude set also rules it out, so the result differs from c.
        HashSet<String> exclude = new HashSet<>();
        exclude.add(c.name);
        assertNotEquals(c.name, sb.pickNextAd(ad, exclude).name);
    }

    @Test
    public void theViewTokenHandedBackVerifiesForItsSessionAndDevice() throws Exception {
        useConfig("{\"master_ads_enabled\":true,\"fullscreen_enabled\":true,\"session_token\":\"sess-1\","
                + "\"providers\":{\"monetag\":{\"enabled\":true,\"direct_url\":\"http://127.0.0.1:9/m\"}}}");
        FullscreenPartnerAdActivity ad = Robolectric.buildActivity(FullscreenPartnerAdActivity.class, gateIntent())
                .setup().get();
        // finishWithResult puts the view token in the result intent.
        ad.finishWithResult();
        String token = shadowOf(ad).getResultIntent().getStringExtra("ad_view_token");
        // The token's second dot-separated part serves as its nonce.
        String nonce = token.split("\\.")[1];
        String network = ad.currentAd.network.key;
        // Verification binds the token to the shown network, this device's id, the app's signature
        // hash and the current time in seconds.
        String device = BaseApplication.getDeviceId(ad);
        String signature = EvaSecurityBridge.getApkSignatureHash(ad);
        long now = System.currentTimeMillis() / 1000;
        assertTrue(token, EvaSecurityBridge.verifyAdViewToken(token, network, device, now, signature, nonce));
        // Changing the network alone makes verification fail.
        assertFalse(EvaSecurityBridge.verifyAdViewToken(token, "other", device, now, signature, nonce));
    }

    @Test
    public void adHtmlEscapesTextAndDropsScriptLinks() {
        // An offer whose title and text carry HTML specials and whose link uses a script scheme
        // with a leading space and mixed case.
        PartnerOffer offer = new PartnerOffer(PartnerNetwork.EVA_SPONSOR, "x", 1, "<b>Deal</b> & more", "",
                " JavaScript:alert(1)", "", "", "it's \"free\"", "Go");
        String html = AdSwitchboard.buildAdHtml(offer);
        // Angle brackets, ampersand, apostrophe and double quote are each entity-escaped.
        assertTrue(html, html.contains("&lt;b&gt;Deal&lt;/b&gt; &amp; more"));
        assertTrue(html, html.contains("it&#39;s &quot;free&quot;"));
        // The script link becomes '#', and no javascript: appears anywhere even after
        // lower-casing.
        assertTrue(html, html.contains("href='#'"));
        assertFalse(html, html.toLowerCase().contains("javascript:"));
    }
}
