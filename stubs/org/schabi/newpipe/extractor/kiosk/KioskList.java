/*
 * Stand-in for org.schabi.newpipe.extractor.kiosk.KioskList (NewPipe extractor, not served here).
 * The only kiosk is YouTube's trending page.
 */
package org.schabi.newpipe.extractor.kiosk;

public final class KioskList {

    public KioskExtractor getDefaultKioskExtractor() {
        return new KioskExtractor("/feed/trending");
    }
}
