/*
 * Builder with no setters of its own, which AdRequest and PayloadEnvelope hand out from
 * dynamicMethod.
 */
package app.ads;

public final class MessageBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements com.google.protobuf.MessageLiteOrBuilder {
  public MessageBuilder(com.google.protobuf.GeneratedMessageLite instance) {
    super(instance);
  }
}
