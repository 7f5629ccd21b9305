/*
 * Stand-in for org.schabi.newpipe.extractor.stream.VideoStream (NewPipe extractor, not served
 * here): a video format of a watch page, muxed ("formats") or video-only ("adaptiveFormats"),
 * with its "qualityLabel" (or height) as resolution.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public final class VideoStream extends Stream {

    private final boolean videoOnly;
    private final String resolution;

    public VideoStream(String id, String url, MediaFormat format, ItagItem itagItem, boolean videoOnly, String resolution) {
        super(id, url, format, DeliveryMethod.PROGRESSIVE_HTTP, itagItem);
        this.videoOnly = videoOnly;
        this.resolution = resolution;
    }

    public boolean isVideoOnly() {
        return videoOnly;
    }

    /** e.g. "720p", or "unknown" when the page gives neither label nor height. */
    public String getResolution() {
        return resolution;
    }
}
