/*
 * Builds ImpressionData messages: each setter calls copyOnWrite so the instance being built
 * belongs to this builder alone, then forwards to a static ImpressionData setter.
 */
package app.ads;

public final class ImpressionDataBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
    public ImpressionDataBuilder(com.google.protobuf.GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }

    /**
     * This static setter takes the value before the instance, unlike setAdDataVersion, so keep
     * that argument order when editing.
     */
    public final void setAdData(com.google.protobuf.ByteString value) {
        copyOnWrite();
        ImpressionData.setAdData(value, (ImpressionData) this.instance);
    }

    public final void setAdDataVersion(int i) {
        copyOnWrite();
        ImpressionData.setAdDataVersion((ImpressionData) this.instance, i);
    }

    public final void setTrackingToken(com.google.protobuf.ByteString value) {
        copyOnWrite();
        ImpressionData.setTrackingToken(value, (ImpressionData) this.instance);
    }

    /**
     * setImpressionData and setCampaignData both take a SessionEvent but go to different static
     * setters, so swapping them would still compile.
     */
    public final void setImpressionData(SessionEvent sessionEvent) {
        copyOnWrite();
        ImpressionData.setImpressionData((ImpressionData) this.instance, sessionEvent);
    }

    public final void setImpressionUrl(String str) {
        copyOnWrite();
        ImpressionData.setImpressionUrl((ImpressionData) this.instance, str);
    }

    public final void setCampaignData(SessionEvent sessionEvent) {
        copyOnWrite();
        ImpressionData.setCampaignData((ImpressionData) this.instance, sessionEvent);
    }
}
