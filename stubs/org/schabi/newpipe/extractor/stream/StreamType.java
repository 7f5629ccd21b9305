/*
 * Stand-in for org.schabi.newpipe.extractor.stream.StreamType (NewPipe extractor, not served
 * here): what a watch page's videoDetails says the video is (isLive, isPostLiveDvr, or neither).
 */
package org.schabi.newpipe.extractor.stream;

public enum StreamType {
    VIDEO_STREAM,
    LIVE_STREAM,
    POST_LIVE_STREAM
}
