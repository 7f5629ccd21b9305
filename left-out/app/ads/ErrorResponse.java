package app.ads;

import com.google.android.exoplayer2.text.a_2;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ErrorResponse extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final ErrorResponse DEFAULT_INSTANCE;
    public static final int ERROR_CODE_FIELD_NUMBER = 3;
    public static final int ERROR_TEXT_FIELD_NUMBER = 2;
    public static final int ERROR_TOKEN_FIELD_NUMBER = 4;
    private static volatile Parser PARSER;
    private int errorCode_;
    private String errorText_ = "";
    private ByteString errorToken_ = ByteString.EMPTY;

    static {
        ErrorResponse errorResponse = new ErrorResponse();
        DEFAULT_INSTANCE = errorResponse;
        GeneratedMessageLite.registerDefaultInstance(ErrorResponse.class, errorResponse);
    }

    public ErrorResponse() {
    }

    public static void setDefaultErrorText(ErrorResponse obj) {
        obj.getClass();
        obj.errorText_ = "ERROR: Could not parse response from gateway service";
    }

    public static ErrorResponse fetchDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ErrorResponseBuilder newBuilder() {
        return (ErrorResponseBuilder) DEFAULT_INSTANCE.createBuilder();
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
                Object[] objects = {"errorText_", "errorCode_", "errorToken_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0002\u0004\u0003\u0000\u0000\u0000\u0002\u0208\u0003\f\u0004\n", objects);
            case 3:
                return new ErrorResponse();
            case 4:
                return new ErrorResponseBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (ErrorResponse.class) {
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

    public final ErrorCode getCode() {
        ErrorCode result = ErrorCode.forNumber(this.errorCode_);
        return result == null ? ErrorCode.UNRECOGNIZED : result;
    }

    public final String getText() {
        return this.errorText_;
    }

    public final ByteString getToken() {
        return this.errorToken_;
    }
}
