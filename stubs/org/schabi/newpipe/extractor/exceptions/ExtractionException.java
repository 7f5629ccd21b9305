/*
 * Stand-in for org.schabi.newpipe.extractor.exceptions.ExtractionException (NewPipe extractor, not
 * served here): a YouTube page that could not be fetched or parsed (HTTP error, missing embedded
 * JSON, video not playable).
 */
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {

    public ExtractionException(String message) {
        super(message);
    }

    public ExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
