package customad;

/**
 * The single custom ad of the remote config ("custom_ad"), shown in the feed when no manual promo
 * is configured.
 */
public final class CustomAdConfig {
    public final boolean enabled;
    public final String title;
    public final String sponsor;
    public final String ctaText;
    public final String url;

    public CustomAdConfig(boolean enabled, String title, String sponsor, String ctaText,
                          String url) {
        this.enabled = enabled;
        this.title = title;
        this.sponsor = sponsor;
        this.ctaText = ctaText;
        this.url = url;
    }
}
