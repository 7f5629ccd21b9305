package ads.switchboard;

/**
 * One ad network's entry of the remote config ("providers" / "provider"). Strings are never null.
 * For Unity, appId is the game id, unitId the rewarded placement and interstitialId the
 * interstitial placement.
 */
public final class AdConfig2 {
    public final String key;
    public final boolean enabled;
    public final String appId;
    public final String unitId;
    public final String interstitialId;
    public final String bannerId;
    public final String vastUrl;
    public final String scriptUrl;
    public final String directUrl;
    public final String bannerHtml;
    public final String clickUrl;

    public AdConfig2(String key, boolean enabled, String appId, String unitId, String interstitialId,
                     String bannerId, String vastUrl, String scriptUrl, String directUrl,
                     String bannerHtml, String clickUrl) {
        this.key = key;
        this.enabled = enabled;
        this.appId = appId;
        this.unitId = unitId;
        this.interstitialId = interstitialId;
        this.bannerId = bannerId;
        this.vastUrl = vastUrl;
        this.scriptUrl = scriptUrl;
        this.directUrl = directUrl;
        this.bannerHtml = bannerHtml;
        this.clickUrl = clickUrl;
    }
}
