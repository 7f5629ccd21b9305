package ads.switchboard;

import customad.CustomAdConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import notice.NoticeConfig;

/**
 * The parsed remote ad config (AdSwitchboard.parseConfig). Each field says which config value it
 * holds.
 */
public final class AdConfig {
    /** "master_ads_enabled". */
    public final boolean enabled;
    /** "fullscreen_enabled": the fullscreen partner ad and the reward gate. */
    public final boolean testMode;
    /** "banner_enabled": the in-feed ad card. */
    public final boolean showInFeed;
    /** "splash_interstitial_enabled": the session interstitial. */
    public final boolean interstitialEnabled;
    /** "free_downloads_before_ad". */
    public final int freeDownloadsPerAd;
    /** "ad_lock_seconds". */
    public final int skipDelaySeconds;
    /** "interstitial_cooldown_sec". */
    public final int interstitialCooldownSec;
    /** The key of the "provider" entry, "start_io" without one. */
    public final String defaultNetwork;
    /** "session_token". */
    public final String sessionToken;
    /** Every network's entry by key: the built-in table with the config's entries over it. */
    public final LinkedHashMap<String, AdConfig2> networks;
    /** "notice", or null. */
    public final NoticeConfig consentConfig;
    /** "custom_ad", or null. */
    public final CustomAdConfig customAd;
    /** "manual_ads". */
    public final List<PromoBanner> banners;
    /** "popup_ads". */
    public final List<PromoPopup> secondaryList;

    public AdConfig(boolean enabled, boolean testMode, boolean showInFeed,
                    boolean interstitialEnabled, int freeDownloadsPerAd, int skipDelaySeconds,
                    int interstitialCooldownSec, String defaultNetwork, String sessionToken,
                    LinkedHashMap<String, AdConfig2> networks, NoticeConfig consentConfig,
                    CustomAdConfig customAd, List<PromoBanner> banners,
                    List<PromoPopup> secondaryList) {
        this.enabled = enabled;
        this.testMode = testMode;
        this.showInFeed = showInFeed;
        this.interstitialEnabled = interstitialEnabled;
        this.freeDownloadsPerAd = freeDownloadsPerAd;
        this.skipDelaySeconds = skipDelaySeconds;
        this.interstitialCooldownSec = interstitialCooldownSec;
        this.defaultNetwork = defaultNetwork;
        this.sessionToken = sessionToken;
        this.networks = networks;
        this.consentConfig = consentConfig;
        this.customAd = customAd;
        this.banners = banners;
        this.secondaryList = secondaryList;
    }

    /**
     * The config in use before any is cached or fetched: the same values parseConfig gives for
     * "{}". The built-in table is empty: a network serves only once the config's "providers" or
     * "provider" entry switches it on (parseConfig gives a "provider" key with no entry
     * enabled=true), and with nothing switched on the sponsor serves on its own link.
     */
    public static AdConfig defaults() {
        LinkedHashMap<String, AdConfig2> nets = new LinkedHashMap<>();
        return new AdConfig(true, true, true, true, 3, 15, 120, "start_io", "", nets,
                null, null, new ArrayList<>(), new ArrayList<>());
    }
}
