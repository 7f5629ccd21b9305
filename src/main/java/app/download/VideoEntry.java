/*
 * Holds one playlist video: display title, watch URL, subtitle of uploader and optional duration,
 * and thumbnail URL.
 */
package app.download;

public final class VideoEntry {
    public final String title;
    public final String url;
    public final String subtitle;
    public final String thumbnailUrl;

    public VideoEntry(String title, String url, String subtitle, String thumbnailUrl) {
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
        this.thumbnailUrl = thumbnailUrl;
    }
}
