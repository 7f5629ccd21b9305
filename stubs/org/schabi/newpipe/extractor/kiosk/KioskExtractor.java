/*
 * Stand-in for org.schabi.newpipe.extractor.kiosk.KioskExtractor (NewPipe extractor, not served
 * here). Reads a kiosk page (trending) and lists its videoRenderer entries from ytInitialData.
 */
package org.schabi.newpipe.extractor.kiosk;

import org.schabi.newpipe.extractor.ListExtractor;

public class KioskExtractor extends ListExtractor {

    private final String path;

    public KioskExtractor(String path) {
        this.path = path;
    }

    @Override
    protected String pagePath() {
        return path;
    }
}
