package ads.switchboard;

/**
 * One in-feed ad card. bannerId is the manual promo's id, 0 for a network's card or a default.
 */
public final class AdConfig3 {
    public final int bannerId;
    public final String advertiserId;
    public final String title;
    public final String sponsor;
    public final String ctaText;
    public final String url;
    public final String imageUrl;

    public AdConfig3(int bannerId, String advertiserId, String title, String sponsor,
                     String ctaText, String url, String imageUrl) {
        this.bannerId = bannerId;
        this.advertiserId = advertiserId;
        this.title = title;
        this.sponsor = sponsor;
        this.ctaText = ctaText;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
