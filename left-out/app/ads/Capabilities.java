package app.ads;

import java.util.List;

/**
 * Holds an enumerated list of {@link app.ads.Capability} values.
 */
public final class Capabilities extends
    com.google.protobuf.GeneratedMessageLite<
    Capabilities, ValuesBuilder> implements com.google.protobuf.MessageLiteOrBuilder {
  public static final int CAPABILITIES_FIELD_NUMBER = 1;

  public Capabilities() {
    capabilities_ = emptyIntList();
  }

  /**
   * @return A list view of the capabilities, converted from their stored numbers.
   */
  public final com.google.protobuf.Internal.ListAdapter<Integer, app.ads.Capability> getCapabilitiesList() {
    return new com.google.protobuf.Internal.ListAdapter<>(capabilities_, capabilities_converter_);
  }
  private int capabilitiesMemoizedSerializedSize;
  private com.google.protobuf.Internal.IntList capabilities_;
  private static final com.google.protobuf.Internal.ListAdapter.Converter<
      Integer, app.ads.Capability> capabilities_converter_ = new EnumConverter(0);

  /**
   * Appends the numbers of the given capabilities to the capabilities of a message.
   *
   * @param message The message to add to.
   * @param values The capabilities to add.
   */
  public static void addAllCapabilities(
      Capabilities message, List<app.ads.Capability> values) {
    com.google.protobuf.Internal.IntList tmp = message.capabilities_;
    if (!tmp.isModifiable()) {
      message.capabilities_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
    }
    for (app.ads.Capability value : values) {
      message.capabilities_.addInt(value.getNumber());
    }
  }

  public static ValuesBuilder newBuilder() {
    return (ValuesBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new app.ads.Capabilities();
      }
      case NEW_BUILDER: {
        return new ValuesBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "capabilities_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u002c";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<app.ads.Capabilities> parser = PARSER;
        if (parser == null) {
          synchronized (app.ads.Capabilities.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Capabilities>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
  }
  com.google.android.exoplayer2.text.a_2.d();
  return null;
  }



  private static final app.ads.Capabilities DEFAULT_INSTANCE;
  static {
    Capabilities defaultInstance = new Capabilities();
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        app.ads.Capabilities.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<app.ads.Capabilities> PARSER;

}
