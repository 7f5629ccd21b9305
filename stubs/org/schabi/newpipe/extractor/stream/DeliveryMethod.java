/*
 * Stand-in for org.schabi.newpipe.extractor.stream.DeliveryMethod (NewPipe extractor, not served
 * here): how a stream's content is delivered. The stand-in's watch-page parser only yields
 * PROGRESSIVE_HTTP (formats with a direct "url"); the others exist for the app's player code.
 */
package org.schabi.newpipe.extractor.stream;

public enum DeliveryMethod {
    PROGRESSIVE_HTTP,
    DASH,
    HLS,
    SS,
    TORRENT
}
