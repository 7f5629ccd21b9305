package model;

/**
 * A video's title and thumbnail URL as a lookup found them; either may be "" when unknown.
 */
public final class VideoTitleThumb {
    public final Object title;
    public final Object thumb;

    public VideoTitleThumb(String title, String thumb) {
        this.title = title;
        this.thumb = thumb;
    }
}
