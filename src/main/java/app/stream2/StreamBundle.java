/*
 * Immutable holder for a stream type, priority, flags, the chosen video and audio streams, their
 * lists and the carrying media source; the constructor sets every public final field once.
 */
package app.stream2;

import java.util.List;

import app.playback.TaggedMediaSource;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.VideoStream;

public final class StreamBundle {
    public final int streamType;
    public final int priority;
    public final int flags;
    public final VideoStream videoStream;
    public final AudioStream audioStream;
    /**
     * Raw lists, so their element types are not checked at compile time.
     */
    public final List videoStreams;
    public final List audioStreams;
    /** The TaggedMediaSource whose media item carries this bundle; null for a bundle made for a new source. */
    public final TaggedMediaSource mediaSource;

    /**
     * Stores each argument as given, with no null checks or copies, so the lists stay shared with
     * the caller.
     */
    public StreamBundle(int streamType, int priority, int flags, VideoStream videoStream, AudioStream audioStream, List videoStreams, List audioStreams, TaggedMediaSource mediaSource) {
        this.streamType = streamType;
        this.priority = priority;
        this.flags = flags;
        this.videoStream = videoStream;
        this.audioStream = audioStream;
        this.videoStreams = videoStreams;
        this.audioStreams = audioStreams;
        this.mediaSource = mediaSource;
    }
}
