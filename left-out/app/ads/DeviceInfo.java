package app.ads;

public final class DeviceInfo extends com.google.protobuf.GeneratedMessageLite
    implements com.google.protobuf.MessageLiteOrBuilder {
  public static final int SYSTEM_BOOT_TIME_FIELD_NUMBER = 1;
  private long systemBootTime_;
  public static final int SIMULATOR_FIELD_NUMBER = 2;
  private boolean simulator_;
  public static final int BUILT_SDK_VERSION_FIELD_NUMBER = 3;
  private String builtSdkVersion_ = "";
  public static final int SKADNETWORK_ID_FIELD_NUMBER = 4;
  private com.google.protobuf.Internal.ProtobufList skadnetworkId_ = emptyProtobufList();
  public static final int SCREEN_SCALE_FIELD_NUMBER = 5;
  private int screenScale_;
  public static final int CAN_MAKE_PAYMENTS_FIELD_NUMBER = 6;
  private boolean canMakePayments_;
  public static final int XCODE_VERSION_FIELD_NUMBER = 7;
  private String xcodeVersion_ = "";
  public static final int XCODE_BUILD_VERSION_FIELD_NUMBER = 8;
  private String xcodeBuildVersion_ = "";
  public static final int XCODE_SDK_BUILD_VERSION_FIELD_NUMBER = 9;
  private String xcodeSdkBuildVersion_ = "";
  public static final int BUNDLE_VERSION_FULL_FIELD_NUMBER = 10;
  private String bundleVersionFull_ = "";
  public static final int USER_INTERFACE_IDIOM_FIELD_NUMBER = 11;
  private int userInterfaceIdiom_;
  public static final int AD_ATTRIBUTION_KIT_SUPPORTED_FIELD_NUMBER = 12;
  private boolean adAttributionKitSupported_;
  public static final int SKADNETWORK_BITMASK_FIELD_NUMBER = 13;
  private com.google.protobuf.ByteString skadnetworkBitmask_ = com.google.protobuf.ByteString.EMPTY;
  public static final int SKADNETWORK_MAP_VERSION_FIELD_NUMBER = 14;
  private int skadnetworkMapVersion_;
  // Presence bits, read by name through the message info.
  private int bitField0_;
  private static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();

  static {
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        DeviceInfo.class, DEFAULT_INSTANCE);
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
        Object[] objects = {"bitField0_", "systemBootTime_", "simulator_", "builtSdkVersion_",
            "skadnetworkId_", "screenScale_", "canMakePayments_", "xcodeVersion_",
            "xcodeBuildVersion_", "xcodeSdkBuildVersion_", "bundleVersionFull_",
            "userInterfaceIdiom_", "adAttributionKitSupported_", "skadnetworkBitmask_",
            "skadnetworkMapVersion_"};
        return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
            "\0\u000e\0\u0001\u0001\u000e\u000e\0\u0001\0\u0001\u1002\0\u0002\u1007\u0001\u0003\u1208\u0002\u0004\u021a\u0005\u100b\u0003\u0006\u1007\u0004\u0007\u1208\u0005\b\u1208\u0006\t\u1208\u0007\n\u1208\b\u000b\u100c\t\f\u1007\n\r\u100a\u000b\u000e\u100b\f",
            objects);
      }
      case 3: {
        return new DeviceInfo();
      }
      case 4: {
        return new AdOffer(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        com.google.protobuf.Parser parser = PARSER;
        if (parser == null) {
          synchronized (DeviceInfo.class) {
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
