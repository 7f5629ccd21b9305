/*
 * Stand-in for org.schabi.newpipe.extractor.StreamingService (NewPipe extractor, not served here).
 * Hands out the YouTube extractors: the trending page as default kiosk and the results page for a
 * search, both parsed from the page's embedded ytInitialData.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.kiosk.KioskList;
import org.schabi.newpipe.extractor.search.SearchExtractor;

public class StreamingService {

    private final int serviceId;

    public StreamingService(int serviceId) {
        this.serviceId = serviceId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public KioskList getKioskList() {
        return new KioskList();
    }

    public SearchExtractor getSearchExtractor(String query) {
        return new SearchExtractor(query);
    }
}
