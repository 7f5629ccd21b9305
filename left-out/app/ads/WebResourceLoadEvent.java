package app.ads;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class WebResourceLoadEvent extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static volatile Parser PARSER;
    private static final WebResourceLoadEvent DEFAULT_INSTANCE;
    private int bitField0_;
    private int errorType_;
    private String message_;
    private ByteString errorToken_;
    private long loadTimeMs_;
    private boolean cacheHit_;
    private long cachedAssetSizeBytes_;
    private long cachingTimeMs_;
    private int mandatoryFilesRequested_;
    private int mandatoryFilesCached_;
    public static final int ERROR_TYPE_FIELD_NUMBER = 1;
    public static final int MESSAGE_FIELD_NUMBER = 2;
    public static final int ERROR_TOKEN_FIELD_NUMBER = 3;
    public static final int LOAD_TIME_MS_FIELD_NUMBER = 4;
    public static final int CACHE_HIT_FIELD_NUMBER = 5;
    public static final int CACHED_ASSET_SIZE_BYTES_FIELD_NUMBER = 6;
    public static final int CACHING_TIME_MS_FIELD_NUMBER = 7;
    public static final int MANDATORY_FILES_REQUESTED_FIELD_NUMBER = 8;
    public static final int MANDATORY_FILES_CACHED_FIELD_NUMBER = 9;

    public WebResourceLoadEvent() {
        this.message_ = "";
        this.errorToken_ = ByteString.EMPTY;
    }

    public static WebResourceLoadEventBuilder newBuilder() {
        return (WebResourceLoadEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = new Object[]{"bitField0_", "errorType_", "message_", "errorToken_", "loadTimeMs_", "cacheHit_", "cachedAssetSizeBytes_", "cachingTimeMs_", "mandatoryFilesRequested_", "mandatoryFilesCached_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0001\u0001\t\t\u0000\u0000\u0000\u0001\f\u0002\u0208\u0003\u100a\u0000\u0004\u1002\u0001\u0005\u1007\u0002\u0006\u1002\u0003\u0007\u1002\u0004\b\u1004\u0005\t\u1004\u0006", objects);
            case 3:
                return new WebResourceLoadEvent();
            case 4:
                return new WebResourceLoadEventBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (WebResourceLoadEvent.class) {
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

    public static void setCacheHit(WebResourceLoadEvent webResourceLoadEvent, boolean cacheHit) {
        webResourceLoadEvent.bitField0_ |= 4;
        webResourceLoadEvent.cacheHit_ = cacheHit;
    }

    public static void setCachedAssetSizeBytes(WebResourceLoadEvent webResourceLoadEvent, long cachedAssetSizeBytes) {
        webResourceLoadEvent.bitField0_ |= 8;
        webResourceLoadEvent.cachedAssetSizeBytes_ = cachedAssetSizeBytes;
    }

    public static void setCachingTimeMs(WebResourceLoadEvent webResourceLoadEvent, long cachingTimeMs) {
        webResourceLoadEvent.bitField0_ |= 16;
        webResourceLoadEvent.cachingTimeMs_ = cachingTimeMs;
    }

    public static void setMandatoryFilesRequested(WebResourceLoadEvent webResourceLoadEvent, int mandatoryFilesRequested) {
        webResourceLoadEvent.bitField0_ |= 32;
        webResourceLoadEvent.mandatoryFilesRequested_ = mandatoryFilesRequested;
    }

    public static void setMandatoryFilesCached(WebResourceLoadEvent webResourceLoadEvent, int mandatoryFilesCached) {
        webResourceLoadEvent.bitField0_ |= 64;
        webResourceLoadEvent.mandatoryFilesCached_ = mandatoryFilesCached;
    }

    public static void setErrorType(WebResourceLoadEvent webResourceLoadEvent, LoadErrorType loadErrorType) {
        webResourceLoadEvent.getClass();
        webResourceLoadEvent.errorType_ = loadErrorType.getNumber();
    }

    public static void setMessage(WebResourceLoadEvent webResourceLoadEvent, String s) {
        webResourceLoadEvent.getClass();
        s.getClass();
        webResourceLoadEvent.message_ = s;
    }

    public static void setErrorToken(WebResourceLoadEvent webResourceLoadEvent, ByteString byteString) {
        webResourceLoadEvent.getClass();
        webResourceLoadEvent.bitField0_ |= 1;
        webResourceLoadEvent.errorToken_ = byteString;
    }

    public static void setLoadTimeMs(WebResourceLoadEvent webResourceLoadEvent, long loadTimeMs) {
        webResourceLoadEvent.bitField0_ |= 2;
        webResourceLoadEvent.loadTimeMs_ = loadTimeMs;
    }

    static {
        DEFAULT_INSTANCE = new WebResourceLoadEvent();
        registerDefaultInstance(WebResourceLoadEvent.class, DEFAULT_INSTANCE);
    }
}
