/*
 * Builder over VersionedContent. setPayload writes its content and setPayloadVersion writes its
 * version, each after copyOnWrite, so that earlier built messages stay unchanged.
 */
package app.ads;

public final class PayloadBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
  public final void setPayload(com.google.protobuf.ByteString value) {
    copyOnWrite();
    VersionedContent.setContent((VersionedContent) instance, value);
  }

  public final void setPayloadVersion(int value) {
    copyOnWrite();
    VersionedContent.setVersion((VersionedContent) instance, value);
  }

  public PayloadBuilder(com.google.protobuf.GeneratedMessageLite instance) {
    super(instance);
  }
}
