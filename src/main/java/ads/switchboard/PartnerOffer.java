package ads.switchboard;

/**
 * One ad the fullscreen partner screen can show. priority is 0 for a network's offer and the
 * promo id for a manual promo. targetUrl is the link the CTA opens, videoUrl a VAST or MP4 url,
 * imageUrl a poster image; empty strings stand for "none".
 */
public final class PartnerOffer {
    public final PartnerNetwork network;
    /** The advertiser id, used to avoid showing the same advertiser twice in a row. */
    public final String name;
    public final int priority;
    public final String title;
    /** The session token of the remote config, sent back with the reward claim. */
    public final String sessionToken;
    public final String targetUrl;
    public final String videoUrl;
    public final String imageUrl;
    public final String description;
    public final String buttonText;

    public PartnerOffer(PartnerNetwork network, String name, int priority, String title,
                        String sessionToken, String targetUrl, String videoUrl, String imageUrl,
                        String description, String buttonText) {
        this.network = network;
        this.name = name;
        this.priority = priority;
        this.title = title;
        this.sessionToken = sessionToken;
        this.targetUrl = targetUrl;
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
        this.description = description;
        this.buttonText = buttonText;
    }
}
