package app.ads;

public final class VersionedContent extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int CONTENT_FIELD_NUMBER = 2;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser PARSER = null;
    private static final VersionedContent DEFAULT_INSTANCE;
    private com.google.protobuf.ByteString content_ = com.google.protobuf.ByteString.EMPTY;
    private int version_;

    static {
        VersionedContent versionedContent = new VersionedContent();
        DEFAULT_INSTANCE = versionedContent;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(VersionedContent.class, versionedContent);
    }

    public static void setVersion(VersionedContent versionedContent, int version) {
        versionedContent.version_ = version;
    }

    public static void setContent(VersionedContent versionedContent, com.google.protobuf.ByteString content) {
        // Fails fast on a null message.
        versionedContent.getClass();
        versionedContent.content_ = content;
    }

    public static PayloadBuilder newBuilder() {
        return (PayloadBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\n", new Object[]{"version_", "content_"});
            case 3:
                return new VersionedContent();
            case 4:
                return new PayloadBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedContent.class) {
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
