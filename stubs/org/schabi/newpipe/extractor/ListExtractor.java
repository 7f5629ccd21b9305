/*
 * Stand-in for org.schabi.newpipe.extractor.ListExtractor (NewPipe extractor, not served here).
 * fetchPage() downloads one YouTube page and reads the videoRenderer entries of its embedded
 * ytInitialData; getInitialPage() gives them as stream items, in page order.
 */
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.YoutubePages;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public abstract class ListExtractor {

    private List<StreamInfoItem> items;

    /** The page's path and query on the YouTube host, e.g. "/feed/trending". */
    protected abstract String pagePath();

    public void fetchPage() throws IOException, ExtractionException {
        String html = YoutubePages.fetch(pagePath());
        items = YoutubePages.videoItems(YoutubePages.embeddedJson(html, "ytInitialData"), "videoRenderer");
    }

    public InfoItemsPage getInitialPage() throws IOException, ExtractionException {
        if (items == null) fetchPage();
        return new InfoItemsPage(items);
    }

    public static final class InfoItemsPage {

        private final List<StreamInfoItem> items;

        public InfoItemsPage(List<StreamInfoItem> items) {
            this.items = items;
        }

        public List<StreamInfoItem> getItems() {
            return items;
        }
    }
}
