/*
 * Stand-in for org.schabi.newpipe.extractor.ServiceList (NewPipe extractor, not served here). Only
 * YouTube (service id 0) is offered; its pages are parsed by the stand-in's StreamingService.
 */
package org.schabi.newpipe.extractor;

public final class ServiceList {

    public static final StreamingService YouTube = new StreamingService(0);

    private ServiceList() {
    }
}
