package app.ads;

import com.google.android.exoplayer2.text.a_2;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class RequestConfig extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final RequestConfig DEFAULT_INSTANCE;
    public static final int GET_TOKEN_TIMEOUT_MS_FIELD_NUMBER = 3;
    private static volatile Parser PARSER;
    private int bitField0_;
    private int getTokenTimeoutMs_;

    static {
        RequestConfig instance = new RequestConfig();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(RequestConfig.class, instance);
    }

    public static RequestConfig fetchDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                // Field layout read by the protobuf runtime.
                Object[] objects = {"bitField0_", "getTokenTimeoutMs_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0003\u0003\u0001\u0000\u0000\u0000\u0003\u1004\u0000", objects);
            case 3:
                return new RequestConfig();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (RequestConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                a_2.d();
                return null;
        }
    }

    public final int getTokenTimeoutMs() {
        return this.getTokenTimeoutMs_;
    }

    public final boolean hasTokenTimeoutMs() {
        return (this.bitField0_ & 1) != 0;
    }
}
