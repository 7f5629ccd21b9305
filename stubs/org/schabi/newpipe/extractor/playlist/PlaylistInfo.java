/*
 * Stand-in for org.schabi.newpipe.extractor.playlist.PlaylistInfo (NewPipe extractor, not served
 * here). Reads the playlist page of the URL's "list" id and lists its playlistVideoRenderer
 * entries from ytInitialData (the first page only, as YouTube sends it).
 */
package org.schabi.newpipe.extractor.playlist;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.ListInfo;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubePages;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public final class PlaylistInfo extends ListInfo<StreamInfoItem> {

    private PlaylistInfo(List<StreamInfoItem> items) {
        super(items);
    }

    public static PlaylistInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        String listId = YoutubePages.queryParam(url, "list");
        if (listId == null || listId.isEmpty()) throw new ExtractionException("Not a playlist URL: " + url);
        String html = YoutubePages.fetch("/playlist?list=" + listId);
        return new PlaylistInfo(YoutubePages.videoItems(YoutubePages.embeddedJson(html, "ytInitialData"), "playlistVideoRenderer"));
    }
}
