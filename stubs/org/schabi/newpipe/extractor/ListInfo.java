/*
 * Stand-in for org.schabi.newpipe.extractor.ListInfo (NewPipe extractor, not served here): the
 * items a list page (a playlist) holds, in page order.
 */
package org.schabi.newpipe.extractor;

import java.util.List;

public abstract class ListInfo<T> {

    private final List<T> relatedItems;

    protected ListInfo(List<T> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public List<T> getRelatedItems() {
        return relatedItems;
    }
}
