/*
 * Describes the AppConfigs entity to the ObjectBox database: one static Property per stored field,
 * the id property, the entity's names and numeric id, a cursor factory and an id getter. Class
 * initialization runs in two steps. First the field initializers create the singleton __INSTANCE
 * and the shared factory and getter. Then the static block builds every Property against that
 * instance and collects them into __ALL_PROPERTIES in ordinal order, ending with __ID_PROPERTY.
 * The instance methods only return these static values, so ObjectBox sees through the EntityInfo
 * interface the same objects that query code reaches through the static fields.
 */
package dataRepo.appConfigs;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AppConfigs". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AppConfigs_ implements EntityInfo<AppConfigs> {

    // Leave initializers away to reference these correctly in static init.
    public static final Property<AppConfigs> entityId;
    /**
     * Each non-id property is assigned once in the static block. The class passed there records
     * the field's Java type: boolean for flags like this one, int for counters and sort orders,
     * float for the two durations, long for the speed limit and String for text values.
     */
    public static final Property<AppConfigs> isLocaleConfigured;
    public static final Property<AppConfigs> isTermsConditionsAgreed;
    public static final Property<AppConfigs> isAppReviewCompleted;
    public static final Property<AppConfigs> isUserNeedToRemindForAppUpdate;
    public static final Property<AppConfigs> hasSkippedBatteryOptimization;
    public static final Property<AppConfigs> hasAppCrashedRecently;
    public static final Property<AppConfigs> lastProcessedClipboardText;
    public static final Property<AppConfigs> defaultDownloadLocationType;
    public static final Property<AppConfigs> selectedDownloadDirectoryPath;
    public static final Property<AppConfigs> selectedLanguageCode;
    public static final Property<AppConfigs> selectedRegionCode;
    public static final Property<AppConfigs> completedDownloadsSortOrder;
    public static final Property<AppConfigs> activeDownloadsSortOrder;
    public static final Property<AppConfigs> isCrashReportingEnabled;
    public static final Property<AppConfigs> isAnalyticsEnabled;
    public static final Property<AppConfigs> isPersonalizedRecommendationsEnabled;
    public static final Property<AppConfigs> isDailySuggestionsEnabled;
    public static final Property<AppConfigs> useYtdlpAsDefaultDownloader;
    public static final Property<AppConfigs> isNewPipeUnavailable;
    public static final Property<AppConfigs> totalSuccessfulDownloadCount;
    /**
     * As a float, whole milliseconds stay exact only up to 16,777,216 (2^24, about 4.66 hours).
     * Above that, neighbouring values round to the same stored number, e.g. 16,777,217 is kept as
     * 16,777,216.
     */
    public static final Property<AppConfigs> totalAppUsageDurationMs;
    public static final Property<AppConfigs> formattedTotalUsageDuration;
    public static final Property<AppConfigs> foregroundAppUsageDurationMs;
    public static final Property<AppConfigs> formattedForegroundUsageDuration;
    public static final Property<AppConfigs> pushNotificationClickCount;
    public static final Property<AppConfigs> pushNotificationReceivedCount;
    public static final Property<AppConfigs> languageChangeButtonClickCount;
    public static final Property<AppConfigs> mediaPlaybackButtonClickCount;
    public static final Property<AppConfigs> howToGuideButtonClickCount;
    public static final Property<AppConfigs> videoUrlEditorButtonClickCount;
    public static final Property<AppConfigs> homeHistoryMenuItemClickCount;
    public static final Property<AppConfigs> homeBookmarksMenuItemClickCount;
    public static final Property<AppConfigs> recentDownloadsMenuItemClickCount;
    public static final Property<AppConfigs> homeFaviconMenuItemClickCount;
    public static final Property<AppConfigs> versionCheckMenuItemClickCount;
    public static final Property<AppConfigs> interstitialAdClickCount;
    public static final Property<AppConfigs> interstitialAdImpressionCount;
    public static final Property<AppConfigs> rewardedAdClickCount;
    public static final Property<AppConfigs> rewardedAdImpressionCount;
    public static final Property<AppConfigs> userInitiatedDownloadCount;
    public static final Property<AppConfigs> isDownloadThumbnailHidden;
    public static final Property<AppConfigs> isDownloadCompletionSoundEnabled;
    public static final Property<AppConfigs> isDownloadNotificationHidden;
    public static final Property<AppConfigs> isDownloadOpenedOnSingleClick;
    public static final Property<AppConfigs> isDownloadAutoResumeEnabled;
    public static final Property<AppConfigs> maxDownloadAutoResumeLimit;
    /**
     * Together with entityId, this is one of only two long-typed properties. Every other numeric
     * setting and counter here is an int.
     */
    public static final Property<AppConfigs> maxDownloadSpeedLimit;
    public static final Property<AppConfigs> wifiOnlyDownloadEnabled;
    public static final Property<AppConfigs> httpUserAgentForDownloads;
    public static final Property<AppConfigs> httpProxyServerForDownloads;
    public static final Property<AppConfigs> downloadConcurrencyLimit;
    public static final Property<AppConfigs> browserDefaultHomepageUrl;
    public static final Property<AppConfigs> isDesktopBrowsingEnabled;
    public static final Property<AppConfigs> isPrivateBrowsingEnabled;
    public static final Property<AppConfigs> isAdBlockerEnabled;
    public static final Property<AppConfigs> isJavaScriptEnabled;
    public static final Property<AppConfigs> isImageLoadingEnabled;
    public static final Property<AppConfigs> isPopupBlockerEnabled;
    public static final Property<AppConfigs> isVideoGrabberEnabled;
    public static final Property<AppConfigs> httpUserAgentForBrowser;
    
    /**
     * Holds all 61 properties, and the index of each equals its ordinal, from entityId at 0 to
     * httpUserAgentForBrowser at 60. The unchecked suppression covers building a generic array
     * from the raw Property[] in the static block.
     */
    @SuppressWarnings("unchecked")
    public static final Property<AppConfigs>[] __ALL_PROPERTIES;

    /**
     * Refers to the same Property object as entityId. It is assigned as the last step of the
     * static block, after entityId exists, so it never holds an unset value once the class is
     * initialized.
     */
    public static final Property<AppConfigs> __ID_PROPERTY;

    /**
     * getEntityClass returns this class literal unchanged, so ObjectBox can tie this metadata to
     * the AppConfigs type.
     */
    @SuppressWarnings("unchecked")
    public static final Class<AppConfigs> __ENTITY_CLASS = AppConfigs.class;
    /**
     * The database name and the entity name are separate constants that happen to hold the same
     * text. getDbName returns this one and getEntityName the next, so editing one leaves the other
     * as it was.
     */
    public static final String __DB_NAME = "AppConfigs";
    public static final String __ENTITY_NAME = "AppConfigs";
    /**
     * The entity's numeric id in the ObjectBox model, returned by getEntityId. The property ids
     * passed as the third constructor argument below are numbered within this entity.
     */
    public static final int __ENTITY_ID = 9;
    /**
     * One factory is shared by every call to getCursorFactory. Through it ObjectBox obtains the
     * cursors it uses to read and write AppConfigs objects.
     */
    public static final CursorFactory<AppConfigs> __CURSOR_FACTORY = new AppConfigsCursor.Factory();
    @Internal
    static final AppConfigsIdGetter __ID_GETTER = new AppConfigsIdGetter();
    /**
     * This initializer sits textually before the static block, and Java runs static initializers
     * in textual order. So this instance already exists when every Property constructor below
     * receives it. If the properties were initialized before this line, they would be given null
     * instead.
     */
    public static final AppConfigs_ __INSTANCE = new AppConfigs_();

    static {

        // The id property has ordinal 0 and model id 1. Its type is long, the true flag marks it
        // as the id, and the final argument sets its database name to entityId.
        entityId = new Property<>(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");

        isLocaleConfigured = new Property<>(__INSTANCE, 1, 2, boolean.class, "isLocaleConfigured");

        isTermsConditionsAgreed = new Property<>(__INSTANCE, 2, 3, boolean.class, "isTermsConditionsAgreed");

        isAppReviewCompleted = new Property<>(__INSTANCE, 3, 4, boolean.class, "isAppReviewCompleted");

        // Ordinal and model id need not match. The ordinal (4 here) is the property's position in
        // __ALL_PROPERTIES, while the third argument (58) is its id in the model. So this flag
        // sits between the properties with ids 4 and 5 in the array but carries id 58.
        isUserNeedToRemindForAppUpdate = new Property<>(__INSTANCE, 4, 58, boolean.class, "isUserNeedToRemindForAppUpdate");

        hasSkippedBatteryOptimization = new Property<>(__INSTANCE, 5, 5, boolean.class, "hasSkippedBatteryOptimization");

        hasAppCrashedRecently = new Property<>(__INSTANCE, 6, 6, boolean.class, "hasAppCrashedRecently");

        lastProcessedClipboardText = new Property<>(__INSTANCE, 7, 7, String.class, "lastProcessedClipboardText");

        defaultDownloadLocationType = new Property<>(__INSTANCE, 8, 8, int.class, "defaultDownloadLocationType");

        selectedDownloadDirectoryPath = new Property<>(__INSTANCE, 9, 9, String.class, "selectedDownloadDirectoryPath");

        selectedLanguageCode = new Property<>(__INSTANCE, 10, 10, String.class, "selectedLanguageCode");

        selectedRegionCode = new Property<>(__INSTANCE, 11, 11, String.class, "selectedRegionCode");

        completedDownloadsSortOrder = new Property<>(__INSTANCE, 12, 12, int.class, "completedDownloadsSortOrder");

        activeDownloadsSortOrder = new Property<>(__INSTANCE, 13, 13, int.class, "activeDownloadsSortOrder");

        // Ordinals 14 to 16 carry model ids 59, 60 and 61, the highest ids in this class. Checked
        // across every property, the ids cover 1 to 61 and each is used exactly once.
        isCrashReportingEnabled = new Property<>(__INSTANCE, 14, 59, boolean.class, "isCrashReportingEnabled");

        isAnalyticsEnabled = new Property<>(__INSTANCE, 15, 60, boolean.class, "isAnalyticsEnabled");

        isPersonalizedRecommendationsEnabled = new Property<>(__INSTANCE, 16, 61, boolean.class, "isPersonalizedRecommendationsEnabled");

        // Model ids drop back to 14 here. Ordinals 18 and 19 then use 56 and 57 before the ids
        // continue at 15.
        isDailySuggestionsEnabled = new Property<>(__INSTANCE, 17, 14, boolean.class, "isDailySuggestionsEnabled");

        useYtdlpAsDefaultDownloader = new Property<>(__INSTANCE, 18, 56, boolean.class, "useYtdlpAsDefaultDownloader");

        isNewPipeUnavailable = new Property<>(__INSTANCE, 19, 57, boolean.class, "isNewPipeUnavailable");

        // From this ordinal through the last, each model id equals the ordinal minus five. For
        // example, ordinal 20 maps to id 15, ordinal 47 to id 42 and ordinal 60 to id 55.
        totalSuccessfulDownloadCount = new Property<>(__INSTANCE, 20, 15, int.class, "totalSuccessfulDownloadCount");

        totalAppUsageDurationMs = new Property<>(__INSTANCE, 21, 16, float.class, "totalAppUsageDurationMs");

        formattedTotalUsageDuration = new Property<>(__INSTANCE, 22, 17, String.class, "formattedTotalUsageDuration");

        foregroundAppUsageDurationMs = new Property<>(__INSTANCE, 23, 18, float.class, "foregroundAppUsageDurationMs");

        formattedForegroundUsageDuration = new Property<>(__INSTANCE, 24, 19, String.class, "formattedForegroundUsageDuration");

        pushNotificationClickCount = new Property<>(__INSTANCE, 25, 20, int.class, "pushNotificationClickCount");

        pushNotificationReceivedCount = new Property<>(__INSTANCE, 26, 21, int.class, "pushNotificationReceivedCount");

        languageChangeButtonClickCount = new Property<>(__INSTANCE, 27, 22, int.class, "languageChangeButtonClickCount");

        mediaPlaybackButtonClickCount = new Property<>(__INSTANCE, 28, 23, int.class, "mediaPlaybackButtonClickCount");

        howToGuideButtonClickCount = new Property<>(__INSTANCE, 29, 24, int.class, "howToGuideButtonClickCount");

        videoUrlEditorButtonClickCount = new Property<>(__INSTANCE, 30, 25, int.class, "videoUrlEditorButtonClickCount");

        homeHistoryMenuItemClickCount = new Property<>(__INSTANCE, 31, 26, int.class, "homeHistoryMenuItemClickCount");

        homeBookmarksMenuItemClickCount = new Property<>(__INSTANCE, 32, 27, int.class, "homeBookmarksMenuItemClickCount");

        recentDownloadsMenuItemClickCount = new Property<>(__INSTANCE, 33, 28, int.class, "recentDownloadsMenuItemClickCount");

        homeFaviconMenuItemClickCount = new Property<>(__INSTANCE, 34, 29, int.class, "homeFaviconMenuItemClickCount");

        versionCheckMenuItemClickCount = new Property<>(__INSTANCE, 35, 30, int.class, "versionCheckMenuItemClickCount");

        interstitialAdClickCount = new Property<>(__INSTANCE, 36, 31, int.class, "interstitialAdClickCount");

        interstitialAdImpressionCount = new Property<>(__INSTANCE, 37, 32, int.class, "interstitialAdImpressionCount");

        rewardedAdClickCount = new Property<>(__INSTANCE, 38, 33, int.class, "rewardedAdClickCount");

        rewardedAdImpressionCount = new Property<>(__INSTANCE, 39, 34, int.class, "rewardedAdImpressionCount");

        userInitiatedDownloadCount = new Property<>(__INSTANCE, 40, 35, int.class, "userInitiatedDownloadCount");

        isDownloadThumbnailHidden = new Property<>(__INSTANCE, 41, 36, boolean.class, "isDownloadThumbnailHidden");

        isDownloadCompletionSoundEnabled = new Property<>(__INSTANCE, 42, 37, boolean.class, "isDownloadCompletionSoundEnabled");

        isDownloadNotificationHidden = new Property<>(__INSTANCE, 43, 38, boolean.class, "isDownloadNotificationHidden");

        isDownloadOpenedOnSingleClick = new Property<>(__INSTANCE, 44, 39, boolean.class, "isDownloadOpenedOnSingleClick");

        isDownloadAutoResumeEnabled = new Property<>(__INSTANCE, 45, 40, boolean.class, "isDownloadAutoResumeEnabled");

        maxDownloadAutoResumeLimit = new Property<>(__INSTANCE, 46, 41, int.class, "maxDownloadAutoResumeLimit");

        maxDownloadSpeedLimit = new Property<>(__INSTANCE, 47, 42, long.class, "maxDownloadSpeedLimit");

        wifiOnlyDownloadEnabled = new Property<>(__INSTANCE, 48, 43, boolean.class, "wifiOnlyDownloadEnabled");

        httpUserAgentForDownloads = new Property<>(__INSTANCE, 49, 44, String.class, "httpUserAgentForDownloads");

        httpProxyServerForDownloads = new Property<>(__INSTANCE, 50, 45, String.class, "httpProxyServerForDownloads");

        downloadConcurrencyLimit = new Property<>(__INSTANCE, 51, 46, int.class, "downloadConcurrencyLimit");

        browserDefaultHomepageUrl = new Property<>(__INSTANCE, 52, 47, String.class, "browserDefaultHomepageUrl");

        isDesktopBrowsingEnabled = new Property<>(__INSTANCE, 53, 48, boolean.class, "isDesktopBrowsingEnabled");

        isPrivateBrowsingEnabled = new Property<>(__INSTANCE, 54, 49, boolean.class, "isPrivateBrowsingEnabled");

        isAdBlockerEnabled = new Property<>(__INSTANCE, 55, 50, boolean.class, "isAdBlockerEnabled");

        isJavaScriptEnabled = new Property<>(__INSTANCE, 56, 51, boolean.class, "isJavaScriptEnabled");

        isImageLoadingEnabled = new Property<>(__INSTANCE, 57, 52, boolean.class, "isImageLoadingEnabled");

        isPopupBlockerEnabled = new Property<>(__INSTANCE, 58, 53, boolean.class, "isPopupBlockerEnabled");

        isVideoGrabberEnabled = new Property<>(__INSTANCE, 59, 54, boolean.class, "isVideoGrabberEnabled");

        httpUserAgentForBrowser = new Property<>(__INSTANCE, 60, 55, String.class, "httpUserAgentForBrowser");

        // The entries follow the same order as the assignments above, so position i holds the
        // property built with ordinal i. A property inserted out of that order would sit at an
        // index that differs from its own ordinal.
        __ALL_PROPERTIES = new Property[]{
            entityId,
            isLocaleConfigured,
            isTermsConditionsAgreed,
            isAppReviewCompleted,
            isUserNeedToRemindForAppUpdate,
            hasSkippedBatteryOptimization,
            hasAppCrashedRecently,
            lastProcessedClipboardText,
            defaultDownloadLocationType,
            selectedDownloadDirectoryPath,
            selectedLanguageCode,
            selectedRegionCode,
            completedDownloadsSortOrder,
            activeDownloadsSortOrder,
            isCrashReportingEnabled,
            isAnalyticsEnabled,
            isPersonalizedRecommendationsEnabled,
            isDailySuggestionsEnabled,
            useYtdlpAsDefaultDownloader,
            isNewPipeUnavailable,
            totalSuccessfulDownloadCount,
            totalAppUsageDurationMs,
            formattedTotalUsageDuration,
            foregroundAppUsageDurationMs,
            formattedForegroundUsageDuration,
            pushNotificationClickCount,
            pushNotificationReceivedCount,
            languageChangeButtonClickCount,
            mediaPlaybackButtonClickCount,
            howToGuideButtonClickCount,
            videoUrlEditorButtonClickCount,
            homeHistoryMenuItemClickCount,
            homeBookmarksMenuItemClickCount,
            recentDownloadsMenuItemClickCount,
            homeFaviconMenuItemClickCount,
            versionCheckMenuItemClickCount,
            interstitialAdClickCount,
            interstitialAdImpressionCount,
            rewardedAdClickCount,
            rewardedAdImpressionCount,
            userInitiatedDownloadCount,
            isDownloadThumbnailHidden,
            isDownloadCompletionSoundEnabled,
            isDownloadNotificationHidden,
            isDownloadOpenedOnSingleClick,
            isDownloadAutoResumeEnabled,
            maxDownloadAutoResumeLimit,
            maxDownloadSpeedLimit,
            wifiOnlyDownloadEnabled,
            httpUserAgentForDownloads,
            httpProxyServerForDownloads,
            downloadConcurrencyLimit,
            browserDefaultHomepageUrl,
            isDesktopBrowsingEnabled,
            isPrivateBrowsingEnabled,
            isAdBlockerEnabled,
            isJavaScriptEnabled,
            isImageLoadingEnabled,
            isPopupBlockerEnabled,
            isVideoGrabberEnabled,
            httpUserAgentForBrowser
        };
        // The id property is chosen by object identity from the entityId field, not looked up by
        // name.
        __ID_PROPERTY = entityId;
    }

    /**
     * Returns the shared static array itself, not a copy. A caller that writes into it changes
     * what every later caller and every user of __ALL_PROPERTIES sees.
     */
    @Override
    public Property<AppConfigs>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AppConfigs> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Returns the single getter instance, which reads the id straight from an AppConfigs object
     * without a database lookup.
     */
    @Override
    public IdGetter<AppConfigs> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Every call returns the same factory object created during class initialization.
     */
    @Override
    public CursorFactory<AppConfigs> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<AppConfigs> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Returns the fixed value of __ENTITY_ID, so the result never depends on the object or on the
     * state of the database.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id by direct field access, so the entityId field of AppConfigs has to be visible
     * from this package. Passing a null object raises a NullPointerException when the field is
     * read.
     */
    @Internal
    public static final class AppConfigsIdGetter implements IdGetter<AppConfigs> {
        @Override
        public long getId(AppConfigs object) {
            // ObjectBox reads an id of 0 as an object that is not yet stored, and put then assigns
            // it a new id. Any nonzero value is taken as the id of an existing object.
            return object.entityId;
        }
    }

}
