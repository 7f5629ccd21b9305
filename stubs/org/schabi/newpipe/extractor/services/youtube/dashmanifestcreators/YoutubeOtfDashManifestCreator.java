/*
 * Stand-in for org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators
 * .YoutubeOtfDashManifestCreator (NewPipe extractor, not served here). OTF formats are fetched
 * segment by segment and the stand-in's StreamInfo never lists them, so no manifest is built:
 * this always throws CreationException, which sends the app's player to its generic path.
 */
package org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators;

import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public final class YoutubeOtfDashManifestCreator {

    private YoutubeOtfDashManifestCreator() {
    }

    public static String fromOtfStreamingUrl(String otfBaseStreamingUrl, ItagItem itagItem,
                                             long durationSecondsFallback) throws CreationException {
        throw new CreationException("OTF streams are not supported by the extractor stand-in");
    }
}
