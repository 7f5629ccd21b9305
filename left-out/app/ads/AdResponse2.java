package app.ads;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class AdResponse2 extends com.google.protobuf.GeneratedMessageLite implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int AD_DATA_FIELD_NUMBER = 7;
    public static final int AD_DATA_REFRESH_TOKEN_FIELD_NUMBER = 5;
    public static final int AD_DATA_VERSION_FIELD_NUMBER = 8;
    public static final int CAMPAIGN_METADATA_FIELD_NUMBER = 9;
    private static final AdResponse2 DEFAULT_INSTANCE;
    public static final int ERROR_FIELD_NUMBER = 6;
    public static final int IMPRESSION_CONFIGURATION_FIELD_NUMBER = 2;
    public static final int IMPRESSION_CONFIGURATION_VERSION_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    public static final int TRACKING_TOKEN_FIELD_NUMBER = 1;
    public static final int WEBVIEW_CONFIGURATION_FIELD_NUMBER = 4;
    private int adDataVersion_;
    private int bitField0_;
    private CampaignMetadata campaignMetadata_;
    private ErrorResponse error_;
    private int impressionConfigurationVersion_;
    private WebviewConfiguration webviewConfiguration_;
    private ByteString trackingToken_ = ByteString.EMPTY;
    private ByteString impressionConfiguration_ = this.trackingToken_;
    private ByteString adDataRefreshToken_ = this.impressionConfiguration_;
    private ByteString adData_ = this.adDataRefreshToken_;

    static {
        AdResponse2 adResponse2 = new AdResponse2();
        DEFAULT_INSTANCE = adResponse2;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(AdResponse2.class, adResponse2);
    }

    public static AdResponse2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0001\u0001\t\t\u0000\u0000\u0000\u0001\n\u0002\n\u0003\u0004\u0004\u1009\u0000\u0005\n\u0006\u1009\u0001\u0007\n\b\u0004\t\u1009\u0002", new Object[]{"bitField0_", "trackingToken_", "impressionConfiguration_", "impressionConfigurationVersion_", "webviewConfiguration_", "adDataRefreshToken_", "error_", "adData_", "adDataVersion_", "campaignMetadata_"});
            case 3:
                return new AdResponse2();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (AdResponse2.class) {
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

    public final ByteString getAdData() {
        return this.adData_;
    }

    public final ByteString getAdDataRefreshToken() {
        return this.adDataRefreshToken_;
    }

    public final int getAdDataVersion() {
        return this.adDataVersion_;
    }

    public final CampaignMetadata getCampaignMetadata() {
        CampaignMetadata campaignMetadata = this.campaignMetadata_;
        if (campaignMetadata == null) {
            return CampaignMetadata.getDefaultInstance();
        }
        return campaignMetadata;
    }

    public final ErrorResponse getError() {
        ErrorResponse errorResponse = this.error_;
        if (errorResponse == null) {
            return ErrorResponse.fetchDefaultInstance();
        }
        return errorResponse;
    }

    public final ByteString getImpressionConfiguration() {
        return this.impressionConfiguration_;
    }

    public final int getImpressionConfigurationVersion() {
        return this.impressionConfigurationVersion_;
    }

    public final ByteString getTrackingToken() {
        return this.trackingToken_;
    }

    public final WebviewConfiguration getWebviewConfiguration() {
        WebviewConfiguration webviewConfiguration = this.webviewConfiguration_;
        if (webviewConfiguration == null) {
            return WebviewConfiguration.getDefaultInstance();
        }
        return webviewConfiguration;
    }

    // Bit 1 of bitField0_ is the presence bit of error_.
    public final boolean hasError() {
        if ((this.bitField0_ & 2) != 0) {
            return true;
        }
        return false;
    }
}
