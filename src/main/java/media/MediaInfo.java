package media;

/**
 * Media found on one page: the video (or image-less media) URL, a separate audio URL, the
 * thumbnail and the title. Every field starts as "" so callers can test isEmpty directly.
 */
public final class MediaInfo {
    public Object url = "";
    public Object audioUrl = "";
    public Object thumbnailUrl = "";
    public Object title = "";

    public MediaInfo() {
    }
}
