package ads.switchboard;

/**
 * A popup from the config's "popup_ads", or the admin notice turned into one. Its dialog has the
 * title, the message as body, the image (when it is an http url) above it, and a button labelled
 * buttonText that opens linkUrl. Showings are counted per key: at most maxShows, and at least
 * delaySeconds HOURS apart (the value is "frequency_cap_hours").
 */
public final class PromoPopup {
    public final int id;
    public final String key;
    public final String title;
    public final String message;
    public final String imageUrl;
    public final String buttonText;
    public final String linkUrl;
    /** The display mode, such as "modal". */
    public final String style;
    public final int delaySeconds;
    public final int maxShows;

    public PromoPopup(int id, String key, String title, String message, String imageUrl,
                      String buttonText, String linkUrl, String style, int delaySeconds,
                      int maxShows) {
        this.id = id;
        this.key = key;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.buttonText = buttonText;
        this.linkUrl = linkUrl;
        this.style = style;
        this.delaySeconds = delaySeconds;
        this.maxShows = maxShows;
    }
}
