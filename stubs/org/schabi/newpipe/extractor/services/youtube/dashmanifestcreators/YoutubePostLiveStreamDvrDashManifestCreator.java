/*
 * Stand-in for org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators
 * .YoutubePostLiveStreamDvrDashManifestCreator (NewPipe extractor, not served here). A post-live
 * DVR manifest needs the stream's segment sequence, which the stand-in does not read, so this
 * always throws CreationException, which sends the app's player to its generic path.
 */
package org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators;

import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public final class YoutubePostLiveStreamDvrDashManifestCreator {

    private YoutubePostLiveStreamDvrDashManifestCreator() {
    }

    public static String fromPostLiveStreamDvrStreamingUrl(String postLiveStreamDvrStreamingUrl, ItagItem itagItem,
                                                           int targetDurationSec, long durationSecondsFallback)
            throws CreationException {
        throw new CreationException("Post-live DVR streams are not supported by the extractor stand-in");
    }
}
