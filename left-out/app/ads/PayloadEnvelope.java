package app.ads;

public final class PayloadEnvelope extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
  public static final int ERROR_FIELD_NUMBER = 3;
  private static volatile com.google.protobuf.Parser PARSER;
  public static final int PAYLOAD_FIELD_NUMBER = 1;
  public static final int PAYLOAD_VERSION_FIELD_NUMBER = 2;
  private static final PayloadEnvelope DEFAULT_INSTANCE = new PayloadEnvelope();
  private int bitField0_;
  private ErrorResponse error_;
  private int payloadVersion_;
  private com.google.protobuf.ByteString payload_ = com.google.protobuf.ByteString.EMPTY;

  public final com.google.protobuf.ByteString getPayload() {
    return payload_;
  }

  public final int getPayloadVersion() {
    return payloadVersion_;
  }

  public final boolean hasError() {
    return (bitField0_ & 1) != 0;
  }

  @Override
  public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodToInvoke, Object first, Object second) {
    // Dispatch on the ordinal of the requested operation.
    switch (methodToInvoke.ordinal()) {
      case 0:
        return (byte) 1;
      case 1:
        return null;
      case 2: {
        Object[] objects = {"bitField0_", "payload_","payloadVersion_","error_",};
        return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\u0001\u0001\u0003\u0003\0\0\0\u0001\n\u0002\u0004\u0003\u1009\0", objects);
      }
      case 3:
        return new PayloadEnvelope();
      case 4:
        return new MessageBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      case 6:
        // Lazily create the shared parser with double-checked locking.
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (PayloadEnvelope.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    com.google.android.exoplayer2.text.a_2.d();
    return null;
  }

  static {
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PayloadEnvelope.class, DEFAULT_INSTANCE);
  }

  public static PayloadEnvelope getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }
}
