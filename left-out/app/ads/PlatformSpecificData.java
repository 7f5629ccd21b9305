package app.ads;

public final class PlatformSpecificData extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.c1_2 {
    public static final int ANDROID_FIELD_NUMBER = 1;
    public static final int IOS_FIELD_NUMBER = 2;
    private static final PlatformSpecificData DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.g1_2 PARSER;
    private Object platformSpecific_;
    private int platformSpecificCase_ = 0;

    static {
        PlatformSpecificData platformSpecificData = new PlatformSpecificData();
        DEFAULT_INSTANCE = platformSpecificData;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(PlatformSpecificData.class, platformSpecificData);
    }

    public static void setAndroid(PlatformSpecificData platformSpecificData, Capabilities capabilities) {
        platformSpecificData.getClass();
        platformSpecificData.platformSpecific_ = capabilities;
        platformSpecificData.platformSpecificCase_ = 1;
    }

    public static CapabilitiesHolderBuilder newBuilder() {
        return (CapabilitiesHolderBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = {"platformSpecific_", "platformSpecificCase_", Capabilities.class, IosCapabilities.class};
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0001\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001<\u0000\u0002<\u0000", os);
            case 3:
                return new PlatformSpecificData();
            case 4:
                return new CapabilitiesHolderBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                com.google.protobuf.g1_2 parser = PARSER;
                if (parser == null) {
                    synchronized (PlatformSpecificData.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                com.google.android.exoplayer2.text.a_2.d();
                return null;
        }
    }
}
