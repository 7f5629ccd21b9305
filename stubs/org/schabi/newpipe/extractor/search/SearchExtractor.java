/*
 * Stand-in for org.schabi.newpipe.extractor.search.SearchExtractor (NewPipe extractor, not served
 * here). Reads YouTube's results page for the query and lists its videoRenderer entries from
 * ytInitialData (channels and playlists in the results are not listed).
 */
package org.schabi.newpipe.extractor.search;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.schabi.newpipe.extractor.ListExtractor;

public class SearchExtractor extends ListExtractor {

    private final String query;

    public SearchExtractor(String query) {
        this.query = query;
    }

    @Override
    protected String pagePath() {
        try {
            return "/results?search_query=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
