/*
 * Drives MainActivity under Robolectric against a locally served ad config and checks what the ad
 * switchboard does on the main screen: the session interstitial and its cooldown, the in-feed card
 * and its rotation, and the popup and notice dialogs. Most tests serve a config, start Main and
 * wait until the fetched JSON is cached in the switchboard's preferences, so later checks see the
 * served values. Started activities are read back from the shadow's queue, and dialogs are found
 * by searching their view trees for a message. Tear-down closes the backend and clears the host
 * properties and switchboard singleton, so no test inherits another's config.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import ads.switchboard.AdConfig3;
import ads.switchboard.AdSwitchboard;
import ads.switchboard.AdUtils;

import backend.BackendStandIn;

import com.nextgen.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.mainScreen.MainActivity;

/** The session interstitial, the in-feed card and the popup on Main. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenAdsTest {

    /**
     * A fresh folder per test holds the served files and is deleted after it.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by startMain or by a test directly; it stays null when a test never serves, which
     * tearDown allows for.
     */
    private BackendStandIn backend;

    /**
     * Runs after every test, failing or not, so the next one starts with no served config, no host
     * properties and no cached switchboard instance.
     */
    @After
    public void tearDown() {
        if (backend != null) backend.close();
        AdTestSupport.clearHosts();
    }

    /**
     * The switchboard's preference file, from which these tests read back the cached config JSON,
     * the last interstitial time, popup counts and the last notice id.
     */
    private static SharedPreferences switchboardPrefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("eva_cloud_ad_switchboard", Context.MODE_PRIVATE);
    }

    /** Serves the config, starts Main and waits until the fetched config is cached. */
    private MainActivity startMain(String config) throws Exception {
        // serve also resets the switchboard singleton and reward callbacks, so Main builds a new
        // switchboard that fetches from this backend.
        backend = AdTestSupport.serve(folder.getRoot(), config);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Comparing with the served string, rather than accepting any non-empty value, ties the
        // wait to this config; after ten seconds the wait gives up and the assertion fails.
        assertTrue("config fetched", AdTestSupport.waitFor(
                () -> config.equals(switchboardPrefs().getString("cached_cloud_ad_json", "")), 10_000));
        return main;
    }

    /**
     * Pops started intents off the shadow's queue until one matches, and every non-matching intent
     * is consumed on the way. A null className matches the first ACTION_VIEW intent; otherwise the
     * component's class name must equal className. A name no activity has, such as "-", empties
     * the queue and returns null, which the tests use to drop intents started before the action
     * under test.
     */
    private static Intent nextStarted(Activity activity, String className) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (className == null && Intent.ACTION_VIEW.equals(next.getAction())) return next;
            if (className != null && next.getComponent() != null
                    && className.equals(next.getComponent().getClassName())) return next;
        }
        // Reached when the queue ran dry without a match.
        return null;
    }

    @Test
    public void sessionInterstitialOpensAfterMainStartsAndCloses() throws Exception {
        // Banners are off, so the interstitial is the only ad this test exercises.
        MainActivity main = startMain("{\"splash_interstitial_enabled\":true,\"interstitial_cooldown_sec\":600,"
                + "\"banner_enabled\":false}");
        // Advances the main looper's clock three seconds, so work Main posts with a delay of up to
        // three seconds runs before the queue is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent intent = nextStarted(main, FullscreenPartnerAdActivity.class.getName());
        assertNotNull("interstitial opened", intent);
        assertEquals("session_interstitial", intent.getStringExtra("extra_ad_mode"));
        // Opening records the show time, which later launches compare against the cooldown.
        assertTrue(switchboardPrefs().getLong("last_interstitial_shown_ms", 0L) > 0);

        // Builds the ad screen from the very intent Main started, so it runs in the session
        // interstitial mode.
        FullscreenPartnerAdActivity ad = Robolectric.buildActivity(FullscreenPartnerAdActivity.class, intent)
                .setup().get();
        Button skip = ad.findViewById(R.id.btnSkipOrContinueAd);
        // The button starts as a five-second countdown; idling six seconds passes it and turns the
        // button into a close action.
        assertEquals("Wait 5s", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("✕ Close", skip.getText().toString());
        skip.performClick();
        // Clicking close finishes the screen.
        assertTrue(ad.isFinishing());
        // Not a gate: the free-download quota is left alone.
        assertEquals(-1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("eva_quota_prefs", Context.MODE_PRIVATE).getInt("completed_since_ad", -1));
    }

    @Test
    public void sessionInterstitialWaitsForItsCooldownAndItsSwitch() throws Exception {
        // A show recorded 60 seconds ago falls inside the 600-second cooldown (60 < 600), so Main
        // must not open the interstitial.
        String config = "{\"splash_interstitial_enabled\":true,\"interstitial_cooldown_sec\":600,\"banner_enabled\":false}";
        backend = AdTestSupport.serve(folder.getRoot(), config);
        // commit writes synchronously, so the cached config and timestamp are in place before Main
        // reads them.
        switchboardPrefs().edit().putString("cached_cloud_ad_json", config)
                .putLong("last_interstitial_shown_ms", System.currentTimeMillis() - 60_000L).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull("within the cooldown", nextStarted(main, FullscreenPartnerAdActivity.class.getName()));

        // Past the cooldown but switched off by the config: still none.
        backend.close();
        // Drops the switchboard singleton so the second Main builds a fresh one instead of keeping
        // the first run's state.
        AdTestSupport.resetAds();
        String off = "{\"splash_interstitial_enabled\":false,\"banner_enabled\":false}";
        // A shown time of 0 lies far past any cooldown, leaving the false switch as the only
        // reason for no interstitial.
        switchboardPrefs().edit().putString("cached_cloud_ad_json", off)
                .putLong("last_interstitial_shown_ms", 0L).commit();
        // A new folder gives the second backend its own served config.
        backend = AdTestSupport.serve(folder.newFolder(), off);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull("switched off", nextStarted(main, FullscreenPartnerAdActivity.class.getName()));
    }

    /**
     * One manual promo placed in_feed, with the interstitial off so no fullscreen screen starts
     * during the in-feed checks.
     */
    private static final String FEED = "{\"splash_interstitial_enabled\":false,\"banner_enabled\":true,"
            + "\"manual_ads\":[{\"id\":7,\"advertiser_id\":\"acme\",\"title\":\"Acme Tools\",\"sponsor\":\"Acme Inc\","
            + "\"cta\":\"Get it\",\"url\":\"http://127.0.0.1:9/acme\",\"placement\":\"in_feed\"}]}";

    @Test
    public void inFeedCardShowsOnTheDownloadsTabAndActs() throws Exception {
        MainActivity main = startMain(FEED);
        // Switching to the downloads tab is what puts the in-feed card into the view tree.
        main.findViewById(R.id.btnPlayTab).performClick();
        // Half a second of idling lets the tab switch and card binding posted to the main looper
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The card itself: the include's id replaces the card's own.
        View card = main.findViewById(R.id.layoutDownloadsInFeedAd);
        assertNotNull("downloads tab shown", card);
        TextView title = card.findViewById(R.id.tvInFeedAdTitle);
        assertEquals("Acme Tools", title.getText().toString());
        assertEquals("Sponsored", ((TextView) card.findViewById(R.id.tvInFeedAdBadge)).getText().toString());
        assertEquals("Acme Inc", ((TextView) card.findViewById(R.id.tvInFeedAdSponsor)).getText().toString());
        assertEquals(View.VISIBLE, card.getVisibility());

        Button cta = card.findViewById(R.id.btnInFeedAdAction);
        assertEquals("Get it", cta.getText().toString());
        // Empties the queue of activities started so far, so the ACTION_VIEW found next belongs to
        // the CTA click.
        nextStarted(main, "-"); // drain
        cta.performClick();
        Intent open = nextStarted(main, null);
        assertNotNull("CTA opens the link", open);
        assertEquals("http://127.0.0.1:9/acme", open.getDataString());

        // Dismissing hides the card in place by making it GONE.
        card.findViewById(R.id.btnDismissAd).performClick();
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void inFeedRotationAvoidsRepeatsAndStopsWhenBannersAreOff() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // This test never starts Main: it resets the singleton and writes the cache directly, so
        // the cached JSON is the only config on hand.
        AdTestSupport.resetAds();
        // Three promos with placements all, banner and fullscreen; only the first two may show in
        // the feed.
        switchboardPrefs().edit().putString("cached_cloud_ad_json", "{\"banner_enabled\":true,"
                + "\"manual_ads\":[{\"id\":1,\"advertiser_id\":\"a\",\"title\":\"A\",\"url\":\"http://127.0.0.1:9/a\",\"placement\":\"all\"},"
                + "{\"id\":2,\"advertiser_id\":\"b\",\"title\":\"B\",\"url\":\"http://127.0.0.1:9/b\",\"placement\":\"banner\"},"
                + "{\"id\":3,\"advertiser_id\":\"c\",\"title\":\"C\",\"url\":\"http://127.0.0.1:9/c\",\"placement\":\"fullscreen\"}]}").commit();
        AdConfig3 first = AdUtils.nextInFeedAd(ctx);
        AdConfig3 second = AdUtils.nextInFeedAd(ctx);
        AdConfig3 third = AdUtils.nextInFeedAd(ctx);
        // With two eligible promos, the no-repeat rule alternates them: first and second differ
        // and the third is the first again, as in a, b, a.
        assertNotEquals(first.advertiserId, second.advertiserId);
        assertEquals(first.advertiserId, third.advertiserId);
        assertFalse("fullscreen-only promos stay out of the feed",
                "c".equals(first.advertiserId) || "c".equals(second.advertiserId));

        AdTestSupport.resetAds();
        // With banners switched off, the call returns null.
        switchboardPrefs().edit().putString("cached_cloud_ad_json", "{\"banner_enabled\":false}").commit();
        assertNull(AdUtils.nextInFeedAd(ctx));
    }

    /**
     * One popup capped at one impression per user, with banners and interstitial off so the popup
     * is the only thing shown.
     */
    private static final String POPUP = "{\"splash_interstitial_enabled\":false,\"banner_enabled\":false,"
            + "\"popup_ads\":[{\"id\":4,\"popup_key\":\"promo1\",\"title\":\"Big news\",\"message\":\"Hello there\","
            + "\"cta_text\":\"Open it\",\"target_url\":\"http://127.0.0.1:9/promo\",\"max_impressions_per_user\":1}]}";

    /**
     * Returns a showing AlertDialog, among all dialogs Robolectric recorded, whose views contain
     * the exact message; null when none does.
     */
    private static AlertDialog shownDialogWith(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                View root = d.getWindow().getDecorView();
                if (containsText(root, message)) return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean containsText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (containsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void popupShowsAfterTheFetchAndItsButtonOpensTheLink() throws Exception {
        MainActivity main = startMain(POPUP);
        // The popup appears only after the fetch, so the test polls for it rather than checking
        // once.
        assertTrue("popup shown", AdTestSupport.waitFor(() -> shownDialogWith("Hello there") != null, 5_000));
        AlertDialog popup = shownDialogWith("Hello there");
        Button open = popup.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Open it", open.getText().toString());
        nextStarted(main, "-"); // drain
        open.performClick();
        // Runs main-looper work the click posted before the intent queue and flags are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = nextStarted(main, null);
        assertNotNull(view);
        assertEquals("http://127.0.0.1:9/promo", view.getDataString());
        assertFalse(AdSwitchboard.getInstance().popupShowing);
        // Impressions are counted per popup_key under popup_cnt_<key>; one click leaves it at 1,
        // which meets max_impressions_per_user.
        assertEquals(1, switchboardPrefs().getInt("popup_cnt_promo1", 0));

        // Its one showing is used: the next call shows nothing.
        AdSwitchboard.getInstance().maybeShowPopup(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdSwitchboard.getInstance().popupShowing);
    }

    @Test
    public void noticeShowsOncePerIdWhenNoPopupIsDue() throws Exception {
        // A notice with no popups, so the notice dialog takes the popup slot.
        MainActivity main = startMain("{\"splash_interstitial_enabled\":false,\"banner_enabled\":false,"
                + "\"notice\":{\"active\":true,\"id\":\"n-1\",\"title\":\"Notice\",\"message\":\"Maintenance tonight\"}}");
        assertTrue(AdTestSupport.waitFor(() -> shownDialogWith("Maintenance tonight") != null, 5_000));
        AlertDialog notice = shownDialogWith("Maintenance tonight");
        // The negative button dismisses the notice, after which its id is stored as the last
        // shown.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdSwitchboard.getInstance().popupShowing);
        assertEquals("n-1", switchboardPrefs().getString("last_shown_notice_id", ""));
        // A second call finds the stored id equal to the notice id and shows nothing, so
        // popupShowing stays false.
        AdSwitchboard.getInstance().maybeShowPopup(main);
        assertFalse("shown once", AdSwitchboard.getInstance().popupShowing);
    }
}
