package app.ads;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.Timestamp;

public final class SessionEvent extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static volatile Parser PARSER;
    private static final SessionEvent DEFAULT_INSTANCE;
    private int bitField0_;
    private Timestamp timestamp_;
    private long sessionTimestamp_;
    private long sessionDurationInForeground_;
    public static final int TIMESTAMP_FIELD_NUMBER = 1;
    public static final int SESSION_TIMESTAMP_FIELD_NUMBER = 2;
    public static final int SESSION_DURATION_IN_FOREGROUND_FIELD_NUMBER = 3;

    public SessionEvent() {
    }

    public final Timestamp getTimestamp() {
        if (this.timestamp_ == null) {
            return Timestamp.getDefaultInstance();
        }
        return this.timestamp_;
    }

    public static SessionEvent getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SessionEventBuilder newBuilder() {
        return (SessionEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"bitField0_", "timestamp_", "sessionTimestamp_", "sessionDurationInForeground_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u1009\u0000\u0002\u0002\u0003\u0002", objects);
            case 3:
                return new SessionEvent();
            case 4:
                return new SessionEventBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (SessionEvent.class) {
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

    public static void setTimestamp(SessionEvent sessionEvent, Timestamp timestamp) {
        sessionEvent.getClass();
        sessionEvent.timestamp_ = timestamp;
        sessionEvent.bitField0_ |= 1;
    }

    public static void setSessionTimestamp(SessionEvent sessionEvent, long sessionTimestamp) {
        sessionEvent.sessionTimestamp_ = sessionTimestamp;
    }

    public static void setSessionDurationInForeground(SessionEvent sessionEvent, long sessionDurationInForeground) {
        sessionEvent.sessionDurationInForeground_ = sessionDurationInForeground;
    }

    static {
        DEFAULT_INSTANCE = new SessionEvent();
        registerDefaultInstance(SessionEvent.class, DEFAULT_INSTANCE);
    }
}
