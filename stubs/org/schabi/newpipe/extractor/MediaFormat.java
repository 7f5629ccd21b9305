/*
 * Stand-in for org.schabi.newpipe.extractor.MediaFormat (NewPipe extractor, not served here): the
 * container of a stream, read from the "mimeType" of a format in a watch page's streamingData.
 */
package org.schabi.newpipe.extractor;

public enum MediaFormat {
    v3GPP("3GPP", "video/3gpp"),
    WEBM("WebM", "video/webm"),
    MPEG_4("MPEG-4", "video/mp4"),
    MP3("MP3", "audio/mpeg"),
    WEBMA("WebM", "audio/webm"),
    M4A("m4a", "audio/mp4");

    private final String name;
    private final String mimeType;

    MediaFormat(String name, String mimeType) {
        this.name = name;
        this.mimeType = mimeType;
    }

    public String getName() {
        return name;
    }

    /** The format of a mime type such as "video/mp4; codecs=\"avc1\"", or null when unknown. */
    public static MediaFormat fromMimeType(String mimeType) {
        if (mimeType == null) return null;
        int semi = mimeType.indexOf(';');
        String bare = (semi < 0 ? mimeType : mimeType.substring(0, semi)).trim();
        for (MediaFormat f : values()) {
            if (f.mimeType.equalsIgnoreCase(bare)) return f;
        }
        return null;
    }
}
