/*
 * Stand-in for org.schabi.newpipe.extractor.stream.Stream (NewPipe extractor, not served here):
 * one format of a watch page's streamingData ("itag", "url", "mimeType"). The content is the
 * format's direct URL.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public abstract class Stream {

    private final String id;
    private final String content;
    private final MediaFormat format;
    private final DeliveryMethod deliveryMethod;
    private final ItagItem itagItem;

    protected Stream(String id, String content, MediaFormat format, DeliveryMethod deliveryMethod, ItagItem itagItem) {
        this.id = id;
        this.content = content;
        this.format = format;
        this.deliveryMethod = deliveryMethod;
        this.itagItem = itagItem;
    }

    /** The itag as text, e.g. "22". */
    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    /** Always true here: the content is a URL, never manifest text. */
    public boolean isUrl() {
        return true;
    }

    public String getUrl() {
        return content;
    }

    /** Only set for manifest-text content, which the stand-in never yields. */
    public String getManifestUrl() {
        return null;
    }

    /** null when the mime type is not one of MediaFormat's. */
    public MediaFormat getFormat() {
        return format;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    public ItagItem getItagItem() {
        return itagItem;
    }
}
