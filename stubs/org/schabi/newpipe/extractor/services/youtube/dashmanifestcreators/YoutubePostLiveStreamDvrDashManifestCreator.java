/*
 * Stand-in for org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators
 * .YoutubePostLiveStreamDvrDashManifestCreator (NewPipe extractor, not served here). A finished
 * live stream is served in numbered segments of targetDurationSec seconds each ("sq=N" on the
 * format's URL): the manifest is a SegmentTemplate over them, for the stream's duration, with the
 * format's mime type, codecs, bitrate and size or sample rate from the ItagItem.
 */
package org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators;

import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public final class YoutubePostLiveStreamDvrDashManifestCreator {

    private YoutubePostLiveStreamDvrDashManifestCreator() {
    }

    public static String fromPostLiveStreamDvrStreamingUrl(String postLiveStreamDvrStreamingUrl, ItagItem itagItem,
                                                           int targetDurationSec, long durationSecondsFallback)
            throws CreationException {
        if (postLiveStreamDvrStreamingUrl == null || itagItem == null) throw new CreationException("No URL or itag data");
        if (targetDurationSec <= 0) throw new CreationException("The format gives no segment duration");
        StringBuilder x = YoutubeProgressiveDashManifestCreator.representation(itagItem, durationSecondsFallback,
                "urn:mpeg:dash:profile:full:2011");
        // In a template "$" is written "$$"; $Number$ counts the segments from 0.
        String media = postLiveStreamDvrStreamingUrl.replace("$", "$$")
                + (postLiveStreamDvrStreamingUrl.contains("?") ? "&" : "?") + "sq=$Number$";
        x.append("<SegmentTemplate timescale=\"1\" duration=\"").append(targetDurationSec)
                .append("\" startNumber=\"0\" media=\"").append(YoutubeProgressiveDashManifestCreator.escape(media)).append("\"/>\n");
        return YoutubeProgressiveDashManifestCreator.close(x);
    }
}
