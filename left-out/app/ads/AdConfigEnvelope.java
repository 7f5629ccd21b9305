package app.ads;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class AdConfigEnvelope extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int DATA_LIBRARY_COMMON_ATTRIBUTES_FIELD_NUMBER = 3;
    private static final AdConfigEnvelope DEFAULT_INSTANCE;
    private static volatile Parser PARSER = null;
    public static final int PAYLOAD_FIELD_NUMBER = 2;
    public static final int SHARED_DATA_FIELD_NUMBER = 1;
    private int bitField0_;
    private Payload payload_;
    private SharedData sharedData_;
    private ByteString dataLibraryCommonAttributes_ = ByteString.EMPTY;

    static {
        AdConfigEnvelope adConfigEnvelope = new AdConfigEnvelope();
        DEFAULT_INSTANCE = adConfigEnvelope;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AdConfigEnvelope.class, adConfigEnvelope);
    }

    public static void setSharedData(AdConfigEnvelope adConfigEnvelope, SharedData sharedData) {
        adConfigEnvelope.getClass();
        adConfigEnvelope.sharedData_ = sharedData;
        adConfigEnvelope.bitField0_ |= 1;
    }

    public static void setPayload(AdConfigEnvelope adConfigEnvelope, Payload payload) {
        adConfigEnvelope.getClass();
        payload.getClass();
        adConfigEnvelope.payload_ = payload;
        adConfigEnvelope.bitField0_ |= 2;
    }

    public static void setDataLibraryCommonAttributes(AdConfigEnvelope adConfigEnvelope, ByteString value) {
        adConfigEnvelope.getClass();
        adConfigEnvelope.bitField0_ |= 4;
        adConfigEnvelope.dataLibraryCommonAttributes_ = value;
    }

    public static AdConfigEnvelopeBuilder newBuilder() {
        return (AdConfigEnvelopeBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static AdConfigEnvelope parseFrom(ByteString value) {
        try {
            return (AdConfigEnvelope) com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, value);
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u1009\u0001\u0003\u100a\u0002", new Object[]{"bitField0_", "sharedData_", "payload_", "dataLibraryCommonAttributes_"});
            case 3:
                return new AdConfigEnvelope();
            case 4:
                return new AdConfigEnvelopeBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AdConfigEnvelope.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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

    public final Payload getPayload() {
        Payload payload = this.payload_;
        if (payload == null) {
            return Payload.getDefaultInstance();
        }
        return payload;
    }

    public final SharedData getSharedData() {
        SharedData sharedData = this.sharedData_;
        if (sharedData == null) {
            return SharedData.getDefaultInstance();
        }
        return sharedData;
    }
}
