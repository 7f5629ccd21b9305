/*
 * Stand-in for org.schabi.newpipe.extractor.NewPipe (NewPipe extractor, not served here). It only
 * keeps the Downloader the app registers and hands out the one service; every page the stand-in reads is fetched through it.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public final class NewPipe {

    private static volatile Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    /** The service with this id; YouTube (0) is the only one offered. */
    public static StreamingService getService(int serviceId) throws ExtractionException {
        if (serviceId != ServiceList.YouTube.getServiceId()) {
            throw new ExtractionException("No service with id " + serviceId);
        }
        return ServiceList.YouTube;
    }

    /** The registered downloader, or null before init. */
    public static Downloader getDownloader() {
        return downloader;
    }
}
