package app.ads;

public final class MethodInfo extends com.google.protobuf.GeneratedMessageLite
    implements com.google.protobuf.MessageLiteOrBuilder {
  public static final int NAME_FIELD_NUMBER = 1;
  private String name_ = "";
  public static final int PARAMS_FIELD_NUMBER = 2;
  private com.google.protobuf.ByteString params_ = com.google.protobuf.ByteString.EMPTY;
  public static final int CLASS_NAME_FIELD_NUMBER = 3;
  private String className_ = "";
  private static final MethodInfo DEFAULT_INSTANCE = new MethodInfo();

  static {
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        MethodInfo.class, DEFAULT_INSTANCE);
  }

  public static void setName(MethodInfo message, String name) {
    message.name_ = name;
  }

  public static void setParams(MethodInfo message, com.google.protobuf.k_2 params) {
    message.params_ = params;
  }

  public static void setClassName(MethodInfo message, String className) {
    message.className_ = className;
  }

  public static MethodInfoBuilder newBuilder() {
    return (MethodInfoBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  // Dispatches on the ordinal of the requested operation.
  @Override
  public final Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
        Object[] objects = {"name_", "params_", "className_"};
        return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
            "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\n\u0003\u0208", objects);
      }
      case 3: {
        return new MethodInfo();
      }
      case 4: {
        return new MethodInfoBuilder(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (MethodInfo.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(
                  DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      default:
        com.google.android.exoplayer2.text.a_2.d();
        return null;
    }
  }

  private static volatile com.google.protobuf.Parser PARSER;

}
