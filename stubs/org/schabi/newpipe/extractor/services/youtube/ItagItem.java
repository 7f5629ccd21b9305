/*
 * Stand-in for org.schabi.newpipe.extractor.services.youtube.ItagItem (NewPipe extractor, not
 * served here): what a watch page's streamingData tells about one format besides its URL
 * ("itag", "mimeType", "bitrate", "width", "height", "fps", "audioSampleRate", "audioChannels",
 * "approxDurationMs", "initRange", "indexRange", "targetDurationSec"). The
 * progressive DASH manifest is built from these. Numbers the page leaves out are -1.
 */
package org.schabi.newpipe.extractor.services.youtube;

public final class ItagItem {

    public final int id;
    /** Full mime type with codecs, e.g. video/mp4; codecs="avc1.4d401f". */
    public final String mimeType;
    public final long bitrate;
    public final int width;
    public final int height;
    public final int fps;
    public final int sampleRate;
    public final int audioChannels;
    public final long approxDurationMs;
    public final long initStart;
    public final long initEnd;
    public final long indexStart;
    public final long indexEnd;
    private final int targetDurationSec;

    public ItagItem(int id, String mimeType, long bitrate, int width, int height, int fps, int sampleRate,
                    int audioChannels, long approxDurationMs, long initStart, long initEnd,
                    long indexStart, long indexEnd, int targetDurationSec) {
        this.id = id;
        this.mimeType = mimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.sampleRate = sampleRate;
        this.audioChannels = audioChannels;
        this.approxDurationMs = approxDurationMs;
        this.initStart = initStart;
        this.initEnd = initEnd;
        this.indexStart = indexStart;
        this.indexEnd = indexEnd;
        this.targetDurationSec = targetDurationSec;
    }

    /** Segment length of a live or post-live format, -1 for on-demand formats. */
    public int getTargetDurationSec() {
        return targetDurationSec;
    }
}
