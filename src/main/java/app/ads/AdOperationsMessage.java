package app.ads;

public final class AdOperationsMessage extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int AD_OPERATIONS_FIELD_NUMBER = 6;
    private static volatile com.google.protobuf.Parser PARSER;
    private static final AdOperationsMessage DEFAULT_INSTANCE;
    private RequestConfig adOperations_;
    private int bitField0_;

    static {
        AdOperationsMessage adOperationsMessage = new AdOperationsMessage();
        DEFAULT_INSTANCE = adOperationsMessage;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AdOperationsMessage.class, adOperationsMessage);
    }

    public static AdOperationsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0006\u0006\u0001\u0000\u0000\u0000\u0006\u1009\u0000", new Object[]{"bitField0_", "adOperations_"});
            case 3:
                return new AdOperationsMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AdOperationsMessage.class) {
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

    public final RequestConfig getAdOperations() {
        RequestConfig requestConfig = this.adOperations_;
        return requestConfig == null ? RequestConfig.fetchDefaultInstance() : requestConfig;
    }
}
