package app.download;

/**
 * What the format picker's probe learnt about one link: the link to download, title, thumbnail,
 * duration, the tallest video stream seen and a size estimate per offered format (0 = unknown).
 */
public final class VideoMetadata {
    public String url = "";
    public String title = "";
    public String thumbnailUrl = "";
    public int durationSeconds;
    public int maxHeight;
    public long mp3ClassicBytes;
    public long mp3HdBytes;
    public long mp4_480Bytes;
    public long mp4_720Bytes;
    public long mp4_1080Bytes;
    public long mp4_2160Bytes;

    public VideoMetadata() {
    }
}
