/*
 * Stand-in for org.schabi.newpipe.extractor.stream.AudioStream (NewPipe extractor, not served
 * here): an audio format of a watch page's "adaptiveFormats", with its "averageBitrate" and, on
 * videos with several audio tracks, its "audioTrack" id (e.g. "en.4") and that id's language.
 */
package org.schabi.newpipe.extractor.stream;

import java.util.Locale;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public final class AudioStream extends Stream {

    private final int averageBitrate;
    private final String audioTrackId;
    private final Locale audioLocale;

    public AudioStream(String id, String url, MediaFormat format, ItagItem itagItem, int averageBitrate,
                       String audioTrackId, Locale audioLocale) {
        super(id, url, format, DeliveryMethod.PROGRESSIVE_HTTP, itagItem);
        this.averageBitrate = averageBitrate;
        this.audioTrackId = audioTrackId;
        this.audioLocale = audioLocale;
    }

    /** In kbit/s, or -1 when unknown. */
    public int getAverageBitrate() {
        return averageBitrate;
    }

    /** null when the video has a single audio track. */
    public String getAudioTrackId() {
        return audioTrackId;
    }

    /** null when the video has a single audio track. */
    public Locale getAudioLocale() {
        return audioLocale;
    }
}
