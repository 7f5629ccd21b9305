/*
 * Builds ItemList messages. addAllItems and clearItems call copyOnWrite before ItemList changes
 * the items. getItemsList returns a read-only view of the instance's list.
 */
package app.ads;

import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public ItemListBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void addAllItems(List list) {
        copyOnWrite();
        ItemList.addAllItems((ItemList) this.instance, list);
    }

    public final void clearItems() {
        copyOnWrite();
        ItemList.clearItems((ItemList) this.instance);
    }

    public final List getItemsList() {
        // The unmodifiable wrapper stops callers from editing the list without copyOnWrite, so
        // changes must go through addAllItems or clearItems.
        return Collections.unmodifiableList(((ItemList) this.instance).getItemsList());
    }
}
