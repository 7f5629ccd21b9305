/*
 * Builder for a lite protobuf message, passing the given default instance to the protobuf base
 * builder.
 */
package app.ads;

public final class MessageBuilder2 extends
    com.google.protobuf.GeneratedMessageLite.Builder implements
    com.google.protobuf.MessageLiteOrBuilder {
  public MessageBuilder2(com.google.protobuf.GeneratedMessageLite defaultInstance) {
    super(defaultInstance);
  }
}
