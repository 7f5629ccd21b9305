package userInterface.fragmentsUIs.browser;

/**
 * One card of the page that BrowserFragment.buildSearchPage renders: search results, playlist
 * entries or the trending feed. Every field is escaped by the page builder, so null is allowed.
 */
public final class VideoListItem {
    public final String title;
    public final String url;
    public final String subtitle;
    public final String thumbnailUrl;

    public VideoListItem(String title, String url, String subtitle, String thumbnailUrl) {
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
        this.thumbnailUrl = thumbnailUrl;
    }
}
