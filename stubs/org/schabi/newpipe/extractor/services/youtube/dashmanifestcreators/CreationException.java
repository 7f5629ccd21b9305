/*
 * Stand-in for org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators.CreationException
 * (NewPipe extractor, not served here): a DASH manifest that cannot be built from a format's data.
 */
package org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators;

public class CreationException extends Exception {

    public CreationException(String message) {
        super(message);
    }
}
