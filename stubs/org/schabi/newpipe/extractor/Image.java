/*
 * Stand-in for org.schabi.newpipe.extractor.Image (NewPipe extractor, not served here): one
 * thumbnail as YouTube lists it in a page's "thumbnail.thumbnails" array (its url and height).
 */
package org.schabi.newpipe.extractor;

public final class Image implements java.io.Serializable {

    private final String url;
    private final int height;

    /** height is -1 when the page does not give it. */
    public Image(String url, int height) {
        this.url = url;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }
}
