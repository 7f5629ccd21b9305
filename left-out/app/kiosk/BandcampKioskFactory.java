/*
 * Kiosk factory that hands extractor creation to one of two static BandcampService methods, chosen
 * by an int fixed at construction. It stores the service and the featured link handler factory and
 * forwards both, together with the requested streaming service, url and kiosk id. Any
 * ExtractionException from the chosen method passes straight to the caller.
 */
package app.kiosk;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.kiosk.KioskExtractor;
import org.schabi.newpipe.extractor.kiosk.KioskList;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.bandcamp.BandcampService;
import org.schabi.newpipe.extractor.services.bandcamp.linkHandler.BandcampFeaturedLinkHandlerFactory;

public final class BandcampKioskFactory implements KioskList.KioskExtractorFactory {
    public final int kioskType;
    public final BandcampService service;
    public final ListLinkHandlerFactory linkHandlerFactory;

    public BandcampKioskFactory(BandcampService service, BandcampFeaturedLinkHandlerFactory linkHandlerFactory, int type) {
        this.kioskType = type;
        this.service = service;
        this.linkHandlerFactory = linkHandlerFactory;
    }

    @Override
    public KioskExtractor<?> createNewKiosk(final StreamingService streamingService,
                                            final String url,
                                            final String kioskId)
            throws ExtractionException {
        // Only 0 selects a, and any other value, such as 1 or -1, selects b.
        return kioskType == 0
                ? BandcampService.a(service, linkHandlerFactory, streamingService, url, kioskId)
                : BandcampService.b(service, linkHandlerFactory, streamingService, url, kioskId);
    }
}
