/*
 * Checks how the ad switchboard gets its config: fetched from a local backend when Main starts,
 * cached in preferences, applied to its fields, and kept when a later fetch fails. parseConfig is
 * also called directly on a config that sets every field, showing how served keys map onto
 * AdConfig fields, and on inputs it must reject. Tear-down clears the host properties and the
 * switchboard singleton so each test starts from scratch.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import ads.switchboard.AdConfig;
import ads.switchboard.AdSwitchboard;
import ads.switchboard.PartnerNetwork;

import backend.BackendStandIn;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import userInterface.mainScreen.MainActivity;

/** The remote ad config is fetched from the stand-in, cached and applied. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAdConfigTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Two free downloads per ad, a 20-second lock and one provider whose key starts with a capital
     * letter; package_name matches this app, so the config is accepted.
     */
    private static final String SERVED = "{\"package_name\":\"com.nextgen\",\"master_ads_enabled\":true,"
            + "\"fullscreen_enabled\":true,\"splash_interstitial_enabled\":false,"
            + "\"free_downloads_before_ad\":2,\"ad_lock_seconds\":20,\"session_token\":\"tok-served\","
            + "\"providers\":{\"Adsterra\":{\"enabled\":true,\"direct_url\":\"http://127.0.0.1:9/a\"}}}";

    @After
    public void tearDown() {
        AdTestSupport.clearHosts();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE);
    }

    @Test
    public void mainStartFetchesCachesAndAppliesTheServedConfig() throws Exception {
        // try-with-resources closes the backend even when an assertion fails.
        try (BackendStandIn backend = AdTestSupport.serve(folder.getRoot(), SERVED)) {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The cache is written once the fetch succeeds; the fields are then polled, since
            // applying them may lag the write.
            assertTrue("config cached", AdTestSupport.waitFor(
                    () -> !prefs().getString("cached_cloud_ad_json", "").isEmpty(), 10_000));
            AdSwitchboard sb = AdSwitchboard.getInstance();
            assertTrue(AdTestSupport.waitFor(() -> sb.config.freeDownloadsPerAd == 2, 5_000));
            assertEquals(SERVED, prefs().getString("cached_cloud_ad_json", ""));
            assertEquals(20, sb.config.skipDelaySeconds);
            assertFalse(sb.config.interstitialEnabled);
            // The capitalised provider key still resolves to its network, which is the only one in
            // the order.
            assertEquals(Arrays.asList(PartnerNetwork.ADSTERRA), sb.providerOrder);
            // Offers built after the fetch carry the served session token.
            assertTrue(AdTestSupport.waitFor(() -> sb.lastAd != null, 5_000));
            assertEquals("tok-served", sb.lastAd.sessionToken);
        }
    }

    @Test
    public void cachedConfigIsAppliedOnLoadAndKeptWhenTheFetchFails() throws Exception {
        // The served folder has no config: the fetch gets a 404.
        try (BackendStandIn backend = new BackendStandIn(folder.getRoot())) {
            backend.install();
            // Reset before caching, so getInstance builds a switchboard that has not fetched yet.
            AdTestSupport.resetAds();
            prefs().edit().putString("cached_cloud_ad_json", SERVED).commit();
            AdSwitchboard sb = AdSwitchboard.getInstance();
            // Loading the cache applies it at once, down to the session token on the last offer.
            sb.loadCachedConfig(RuntimeEnvironment.getApplication());
            assertEquals(2, sb.config.freeDownloadsPerAd);
            assertEquals("tok-served", sb.lastAd.sessionToken);

            boolean[] told = {false};
            // The callback runs even though the fetch fails, which lets the test wait for the
            // fetch to end.
            sb.fetchRemoteConfig(RuntimeEnvironment.getApplication(), offer -> told[0] = true);
            assertTrue(AdTestSupport.waitFor(() -> told[0], 10_000));
            // The failed fetch leaves both the applied values and the cached JSON as they were.
            assertEquals(2, sb.config.freeDownloadsPerAd);
            assertEquals(SERVED, prefs().getString("cached_cloud_ad_json", ""));
        }
    }

    @Test
    public void parseConfigReadsEachValueAndRejectsAnotherPackage() {
        // Served keys map onto differently named fields: master_ads_enabled to enabled,
        // banner_enabled to showInFeed, ad_lock_seconds to skipDelaySeconds, notice to
        // consentConfig, manual_ads to banners, popup_ads to secondaryList, frequency_cap_hours to
        // delaySeconds and max_impressions_per_user to maxShows.
        AdConfig c = AdSwitchboard.parseConfig("{\"master_ads_enabled\":false,\"fullscreen_enabled\":false,"
                + "\"banner_enabled\":false,\"splash_interstitial_enabled\":false,\"free_downloads_before_ad\":5,"
                + "\"ad_lock_seconds\":30,\"interstitial_cooldown_sec\":600,\"session_token\":\"s\","
                + "\"provider\":{\"key\":\"unity\",\"app_id\":\"g1\",\"unit_id\":\"r1\"},"
                + "\"notice\":{\"enabled\":true,\"id\":\"n1\",\"message\":\"m\"},"
                + "\"custom_ad\":{\"active\":true,\"url\":\"http://127.0.0.1:9/c\"},"
                + "\"manual_ads\":[{\"title\":\"T\",\"target_url\":\"http://127.0.0.1:9/t\",\"placement\":\"in_feed\"},{\"title\":\"no url\"}],"
                + "\"popup_ads\":[{\"popup_key\":\"p\",\"message\":\"hello\",\"frequency_cap_hours\":6,\"max_impressions_per_user\":2}]}");
        assertNotNull(c);
        assertFalse(c.enabled);
        assertFalse(c.testMode);
        assertFalse(c.showInFeed);
        assertFalse(c.interstitialEnabled);
        assertEquals(5, c.freeDownloadsPerAd);
        assertEquals(30, c.skipDelaySeconds);
        assertEquals(600, c.interstitialCooldownSec);
        assertEquals("s", c.sessionToken);
        assertEquals("unity", c.defaultNetwork);
        assertTrue(c.networks.get("unity").enabled);
        assertEquals("g1", c.networks.get("unity").appId);
        assertTrue(c.consentConfig.active);
        assertEquals("n1", c.consentConfig.id);
        assertEquals("http://127.0.0.1:9/c", c.customAd.url);
        // The manual ad without a URL is dropped, leaving one banner.
        assertEquals(1, c.banners.size());
        assertEquals("http://127.0.0.1:9/t", c.banners.get(0).targetUrl);
        assertEquals("p", c.secondaryList.get(0).key);
        assertEquals(6, c.secondaryList.get(0).delaySeconds);
        assertEquals(2, c.secondaryList.get(0).maxShows);

        // An empty package_name is accepted, while another package's name, success false or text
        // that is not JSON each give null.
        assertNotNull(AdSwitchboard.parseConfig("{\"package_name\":\"\"}"));
        assertNull(AdSwitchboard.parseConfig("{\"package_name\":\"com.other.app\"}"));
        assertNull(AdSwitchboard.parseConfig("{\"success\":false}"));
        assertNull(AdSwitchboard.parseConfig("not json"));
    }
}
