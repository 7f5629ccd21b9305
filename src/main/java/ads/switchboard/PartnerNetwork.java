package ads.switchboard;

import java.util.Locale;

/**
 * The ad networks the switchboard serves from, each with its config key, the name shown on its
 * offers and the link its offers open when the config gives none. The order is fixed:
 * FullscreenPartnerAdActivity switches on ordinal(), 0 for StartApp and 1 for Unity; every other
 * network is shown through the WebView.
 */
public enum PartnerNetwork {
    START_IO("start_io", "Start.io", "https://rewardsite.example/downloader/"),
    UNITY("unity", "Unity Ads", "https://rewardsite.example/downloader/"),
    ADSTERRA("adsterra", "Adsterra", "https://tasks.partner-hub.example/user/watch_earn.php"),
    MONETAG("monetag", "Monetag", "https://partner-hub.example/"),
    A_ADS("a_ads", "A-Ads", "https://tasks.partner-hub.example/"),
    BITMEDIA_CRYPTO("bitmedia", "Bitmedia", "https://partner-hub.example/"),
    EVA_SPONSOR("internal", "Nova Apps Partner", "https://partner-hub.example/");

    public final String key;
    public final String displayName;
    public final String url;
    /** Every network can serve the fullscreen page; pickNextAd still checks the flag. */
    public final boolean active = true;

    PartnerNetwork(String key, String displayName, String url) {
        this.key = key;
        this.displayName = displayName;
        this.url = url;
    }

    /** The network with this config key, ignoring case; an unknown or null key gives EVA_SPONSOR. */
    public static PartnerNetwork fromKey(String key) {
        if (key != null) {
            String k = key.trim().toLowerCase(Locale.US);
            for (PartnerNetwork net : values()) {
                if (net.key.equals(k)) {
                    return net;
                }
            }
        }
        return EVA_SPONSOR;
    }
}
