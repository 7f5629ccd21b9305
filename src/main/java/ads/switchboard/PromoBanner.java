package ads.switchboard;

/**
 * A manual promo from the config's "manual_ads": shown in the feed (placement "in_feed", "banner"
 * or "all") and on the fullscreen screen ("fullscreen" or "all"). mediaType is "image" or
 * "video"; mediaUrl is the image or video, targetUrl the link the CTA opens.
 */
public final class PromoBanner {
    public final int id;
    /** The advertiser id. */
    public final String key;
    public final String title;
    public final String sponsor;
    public final String description;
    public final String mediaType;
    public final String mediaUrl;
    public final String ctaText;
    public final String targetUrl;
    public final String placement;

    public PromoBanner(int id, String key, String title, String sponsor, String description,
                       String mediaType, String mediaUrl, String ctaText, String targetUrl,
                       String placement) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.sponsor = sponsor;
        this.description = description;
        this.mediaType = mediaType;
        this.mediaUrl = mediaUrl;
        this.ctaText = ctaText;
        this.targetUrl = targetUrl;
        this.placement = placement;
    }
}
