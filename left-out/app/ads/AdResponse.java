package app.ads;

public final class AdResponse extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int AD_DATA_FIELD_NUMBER = 1;
    public static final int AD_DATA_REFRESH_TOKEN_FIELD_NUMBER = 4;
    public static final int AD_DATA_VERSION_FIELD_NUMBER = 2;
    public static final int CAMPAIGN_METADATA_FIELD_NUMBER = 6;
    public static final int ERROR_FIELD_NUMBER = 5;
    private static volatile com.google.protobuf.Parser PARSER = null;
    public static final int TRACKING_TOKEN_FIELD_NUMBER = 3;
    private static final AdResponse DEFAULT_INSTANCE;
    private com.google.protobuf.ByteString adData_ = com.google.protobuf.ByteString.EMPTY;
    private com.google.protobuf.ByteString adDataRefreshToken_ = com.google.protobuf.ByteString.EMPTY;
    private int bitField0_;
    private CampaignMetadata campaignMetadata_;
    private ErrorResponse error_;
    private int adDataVersion_ = 0;
    private com.google.protobuf.ByteString trackingToken_ = com.google.protobuf.ByteString.EMPTY;

    static {
        AdResponse adResponse = new AdResponse();
        DEFAULT_INSTANCE = adResponse;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AdResponse.class, adResponse);
    }

    public static AdResponse getDefaultInstance() {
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
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\n\u0002\u0004\u0003\n\u0004\n\u0005\u1009\u0000\u0006\u1009\u0001", new Object[]{"bitField0_", "adData_", "adDataVersion_", "trackingToken_", "adDataRefreshToken_", "error_", "campaignMetadata_"});
            case 3:
                return new AdResponse();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AdResponse.class) {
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

    public final com.google.protobuf.ByteString getAdData() {
        return this.adData_;
    }

    public final com.google.protobuf.ByteString getAdDataRefreshToken() {
        return this.adDataRefreshToken_;
    }

    public final CampaignMetadata getCampaignMetadata() {
        CampaignMetadata campaignMetadata = this.campaignMetadata_;
        return campaignMetadata == null ? CampaignMetadata.getDefaultInstance() : campaignMetadata;
    }

    public final ErrorResponse getError() {
        ErrorResponse errorResponse = this.error_;
        return errorResponse == null ? ErrorResponse.fetchDefaultInstance() : errorResponse;
    }

    public final com.google.protobuf.ByteString getTrackingToken() {
        return this.trackingToken_;
    }

    public final boolean hasCampaignMetadata() {
        return (this.bitField0_ & 2) != 0;
    }

    public final boolean hasError() {
        return (this.bitField0_ & 1) != 0;
    }
}
