/*
 * Fills in an ItemMessage field by field; each setter first calls copyOnWrite, then hands the
 * builder's instance to the matching static setter on ItemMessage.
 */
package app.ads;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ItemBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {

    public ItemBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    public final void setDetails(DetailsMessage detailsMessage) {
        // Copying before the write keeps ItemMessage objects already returned by build from seeing
        // later changes.
        copyOnWrite();
        ItemMessage.setDetails((ItemMessage) instance, detailsMessage);
    }

    public final void setName(String name) {
        copyOnWrite();
        ItemMessage.setName((ItemMessage) instance, name);
    }

    public final void setIdentifier(String identifier) {
        copyOnWrite();
        ItemMessage.setIdentifier((ItemMessage) instance, identifier);
    }

    /**
     * ByteString values are immutable, so the caller cannot change the payload afterwards.
     */
    public final void setPayload(ByteString payload) {
        copyOnWrite();
        ItemMessage.setPayload((ItemMessage) instance, payload);
    }

    public final void setLabel(String label) {
        copyOnWrite();
        ItemMessage.setLabel((ItemMessage) instance, label);
    }

    /**
     * The score is passed on as a double with no range check here.
     */
    public final void setScore(double score) {
        copyOnWrite();
        ItemMessage.setScore((ItemMessage) instance, score);
    }

    public final void setUrl(String url) {
        copyOnWrite();
        ItemMessage.setUrl((ItemMessage) instance, url);
    }
}
