package app.home.ui;

/**
 * One entry of the Home screen's fixed playlists: a YouTube video id, its title and a subtitle
 * (artist and length).
 */
public final class VideoItem {
    public final String id;
    public final String title;
    public final String subtitle;

    public VideoItem(String id, String title, String subtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }
}
