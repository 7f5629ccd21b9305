/*
 * Stand-in for org.schabi.newpipe.extractor.stream.AudioTrackType (NewPipe extractor, not served
 * here): the kinds of audio track the app ranks. The stand-in reads no track type from the page.
 */
package org.schabi.newpipe.extractor.stream;

public enum AudioTrackType {
    ORIGINAL,
    DUBBED,
    DESCRIPTIVE,
    SECONDARY
}
