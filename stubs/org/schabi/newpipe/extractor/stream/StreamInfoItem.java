/*
 * Stand-in for org.schabi.newpipe.extractor.stream.StreamInfoItem (NewPipe extractor, not served
 * here): one video entry of a list page, read from a videoRenderer (search, trending) or
 * playlistVideoRenderer (playlist) in the page's ytInitialData.
 */
package org.schabi.newpipe.extractor.stream;

import java.util.List;

import org.schabi.newpipe.extractor.Image;

public final class StreamInfoItem {

    private final String url;
    private final String name;
    private final String uploaderName;
    private final long duration;
    private final List<Image> thumbnails;

    public StreamInfoItem(String url, String name, String uploaderName, long duration, List<Image> thumbnails) {
        this.url = url;
        this.name = name;
        this.uploaderName = uploaderName;
        this.duration = duration;
        this.thumbnails = thumbnails;
    }

    /** https://www.youtube.com/watch?v=ID */
    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    /** null when the entry names no channel. */
    public String getUploaderName() {
        return uploaderName;
    }

    /** In seconds, or -1 when the entry shows no length (e.g. a live stream). */
    public long getDuration() {
        return duration;
    }

    /** Smallest first, as YouTube lists them. */
    public List<Image> getThumbnails() {
        return thumbnails;
    }
}
