/*
 * Builds AdAsset protobuf-lite messages. Each setter and clear method first calls copyOnWrite, so
 * the builder holds its own copy of the instance, then passes that copy to the matching static
 * AdAsset mutator. getText reads from the current instance without copying. Because of this, a
 * message already returned by build is not changed by later calls.
 */
package app.ads;

public final class AdAssetBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public AdAssetBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * Reading needs no copy, so this returns the text of the instance as it stands after any
     * earlier setter calls.
     */
    public final AdText getText() {
        return ((AdAsset) this.instance).getText();
    }

    public final void setHeadline(String value) {
        // copyOnWrite must run before the static mutator; without it the write could land on a
        // shared or already built message.
        copyOnWrite();
        AdAsset.setHeadline((AdAsset) this.instance, value);
    }

    public final void setBody(String value) {
        copyOnWrite();
        AdAsset.setBody((AdAsset) this.instance, value);
    }

    public final void setCaption(String value) {
        copyOnWrite();
        AdAsset.setCaption((AdAsset) this.instance, value);
    }

    public final void setUrl(String value) {
        copyOnWrite();
        AdAsset.setUrl((AdAsset) this.instance, value);
    }

    public final void setLabel(String value) {
        copyOnWrite();
        AdAsset.setLabel((AdAsset) this.instance, value);
    }

    public final void setText(AdText adText) {
        copyOnWrite();
        AdAsset.setText((AdAsset) this.instance, adText);
    }

    public final void setTitle(String value) {
        copyOnWrite();
        AdAsset.setTitle((AdAsset) this.instance, value);
    }

    public final void setCreative(String value) {
        copyOnWrite();
        AdAsset.setCreative((AdAsset) this.instance, value);
    }

    /**
     * The clear methods follow the same copy-then-mutate order as the setters.
     */
    public final void clearHeadline() {
        copyOnWrite();
        AdAsset.clearHeadline((AdAsset) this.instance);
    }

    public final void clearBody() {
        copyOnWrite();
        AdAsset.clearBody((AdAsset) this.instance);
    }

    public final void clearCaption() {
        copyOnWrite();
        AdAsset.clearCaption((AdAsset) this.instance);
    }

    /**
     * The data is passed on as a ByteString exactly as the caller gives it.
     */
    public final void setData(com.google.protobuf.ByteString data) {
        copyOnWrite();
        AdAsset.setData((AdAsset) this.instance, data);
    }
}
