/*
 * Writes an AppConfigs record into its ObjectBox box by handing each field, paired with its
 * property id, to the native cursor through a fixed series of collect calls. The store gets
 * cursors through the nested Factory. put sends the ten strings in two four-string calls and in
 * the first of eight mixed calls, which also carry booleans, counters and the two usage floats.
 * Only the final call, carrying the entity's id and the complete flag, finishes the put and
 * returns the id, which put also writes back into the entity. Property ids are read from
 * AppConfigs_ once, when the class loads.
 */
package dataRepo.appConfigs;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for the AppConfigs entity. Should not be instantiated directly.
 */
public final class AppConfigsCursor extends Cursor<AppConfigs> {

    /** INTERNAL. Used to create an entity cursor. */
    @Internal
    public static final class Factory implements CursorFactory<AppConfigs> {
        /**
         * Lets the store open a cursor for AppConfigs inside a transaction; the native cursor
         * handle and the store pass straight through to the new cursor.
         */
        @Override
        public Cursor<AppConfigs> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AppConfigsCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Reads entityId from an entity for getId; a value of 0 there makes the final collect call in
     * put ask the store for a fresh id.
     */
    private static final AppConfigs_.AppConfigsIdGetter ID_GETTER = AppConfigs_.__ID_GETTER;

    /**
     * Each constant holds the property id the model gives one AppConfigs field, read once at class
     * load. put pairs every value with one of these ids, so a field added to AppConfigs is only
     * stored once it has a constant here and a slot in one of put's calls.
     */
    private static final int __ID_isLocaleConfigured = AppConfigs_.isLocaleConfigured.id;
    private static final int __ID_isTermsConditionsAgreed = AppConfigs_.isTermsConditionsAgreed.id;
    private static final int __ID_isAppReviewCompleted = AppConfigs_.isAppReviewCompleted.id;
    private static final int __ID_isUserNeedToRemindForAppUpdate = AppConfigs_.isUserNeedToRemindForAppUpdate.id;
    private static final int __ID_hasSkippedBatteryOptimization = AppConfigs_.hasSkippedBatteryOptimization.id;
    private static final int __ID_hasAppCrashedRecently = AppConfigs_.hasAppCrashedRecently.id;
    private static final int __ID_lastProcessedClipboardText = AppConfigs_.lastProcessedClipboardText.id;
    private static final int __ID_defaultDownloadLocationType = AppConfigs_.defaultDownloadLocationType.id;
    private static final int __ID_selectedDownloadDirectoryPath = AppConfigs_.selectedDownloadDirectoryPath.id;
    private static final int __ID_selectedLanguageCode = AppConfigs_.selectedLanguageCode.id;
    private static final int __ID_selectedRegionCode = AppConfigs_.selectedRegionCode.id;
    private static final int __ID_completedDownloadsSortOrder = AppConfigs_.completedDownloadsSortOrder.id;
    private static final int __ID_activeDownloadsSortOrder = AppConfigs_.activeDownloadsSortOrder.id;
    private static final int __ID_isCrashReportingEnabled = AppConfigs_.isCrashReportingEnabled.id;
    private static final int __ID_isAnalyticsEnabled = AppConfigs_.isAnalyticsEnabled.id;
    private static final int __ID_isPersonalizedRecommendationsEnabled = AppConfigs_.isPersonalizedRecommendationsEnabled.id;
    private static final int __ID_isDailySuggestionsEnabled = AppConfigs_.isDailySuggestionsEnabled.id;
    private static final int __ID_useYtdlpAsDefaultDownloader = AppConfigs_.useYtdlpAsDefaultDownloader.id;
    private static final int __ID_isNewPipeUnavailable = AppConfigs_.isNewPipeUnavailable.id;
    private static final int __ID_totalSuccessfulDownloadCount = AppConfigs_.totalSuccessfulDownloadCount.id;
    private static final int __ID_totalAppUsageDurationMs = AppConfigs_.totalAppUsageDurationMs.id;
    private static final int __ID_formattedTotalUsageDuration = AppConfigs_.formattedTotalUsageDuration.id;
    private static final int __ID_foregroundAppUsageDurationMs = AppConfigs_.foregroundAppUsageDurationMs.id;
    private static final int __ID_formattedForegroundUsageDuration = AppConfigs_.formattedForegroundUsageDuration.id;
    private static final int __ID_pushNotificationClickCount = AppConfigs_.pushNotificationClickCount.id;
    private static final int __ID_pushNotificationReceivedCount = AppConfigs_.pushNotificationReceivedCount.id;
    private static final int __ID_languageChangeButtonClickCount = AppConfigs_.languageChangeButtonClickCount.id;
    private static final int __ID_mediaPlaybackButtonClickCount = AppConfigs_.mediaPlaybackButtonClickCount.id;
    private static final int __ID_howToGuideButtonClickCount = AppConfigs_.howToGuideButtonClickCount.id;
    private static final int __ID_videoUrlEditorButtonClickCount = AppConfigs_.videoUrlEditorButtonClickCount.id;
    private static final int __ID_homeHistoryMenuItemClickCount = AppConfigs_.homeHistoryMenuItemClickCount.id;
    private static final int __ID_homeBookmarksMenuItemClickCount = AppConfigs_.homeBookmarksMenuItemClickCount.id;
    private static final int __ID_recentDownloadsMenuItemClickCount = AppConfigs_.recentDownloadsMenuItemClickCount.id;
    private static final int __ID_homeFaviconMenuItemClickCount = AppConfigs_.homeFaviconMenuItemClickCount.id;
    private static final int __ID_versionCheckMenuItemClickCount = AppConfigs_.versionCheckMenuItemClickCount.id;
    private static final int __ID_interstitialAdClickCount = AppConfigs_.interstitialAdClickCount.id;
    private static final int __ID_interstitialAdImpressionCount = AppConfigs_.interstitialAdImpressionCount.id;
    private static final int __ID_rewardedAdClickCount = AppConfigs_.rewardedAdClickCount.id;
    private static final int __ID_rewardedAdImpressionCount = AppConfigs_.rewardedAdImpressionCount.id;
    private static final int __ID_userInitiatedDownloadCount = AppConfigs_.userInitiatedDownloadCount.id;
    private static final int __ID_isDownloadThumbnailHidden = AppConfigs_.isDownloadThumbnailHidden.id;
    private static final int __ID_isDownloadCompletionSoundEnabled = AppConfigs_.isDownloadCompletionSoundEnabled.id;
    private static final int __ID_isDownloadNotificationHidden = AppConfigs_.isDownloadNotificationHidden.id;
    private static final int __ID_isDownloadOpenedOnSingleClick = AppConfigs_.isDownloadOpenedOnSingleClick.id;
    private static final int __ID_isDownloadAutoResumeEnabled = AppConfigs_.isDownloadAutoResumeEnabled.id;
    private static final int __ID_maxDownloadAutoResumeLimit = AppConfigs_.maxDownloadAutoResumeLimit.id;
    private static final int __ID_maxDownloadSpeedLimit = AppConfigs_.maxDownloadSpeedLimit.id;
    private static final int __ID_wifiOnlyDownloadEnabled = AppConfigs_.wifiOnlyDownloadEnabled.id;
    private static final int __ID_httpUserAgentForDownloads = AppConfigs_.httpUserAgentForDownloads.id;
    private static final int __ID_httpProxyServerForDownloads = AppConfigs_.httpProxyServerForDownloads.id;
    private static final int __ID_downloadConcurrencyLimit = AppConfigs_.downloadConcurrencyLimit.id;
    private static final int __ID_browserDefaultHomepageUrl = AppConfigs_.browserDefaultHomepageUrl.id;
    private static final int __ID_isDesktopBrowsingEnabled = AppConfigs_.isDesktopBrowsingEnabled.id;
    private static final int __ID_isPrivateBrowsingEnabled = AppConfigs_.isPrivateBrowsingEnabled.id;
    private static final int __ID_isAdBlockerEnabled = AppConfigs_.isAdBlockerEnabled.id;
    private static final int __ID_isJavaScriptEnabled = AppConfigs_.isJavaScriptEnabled.id;
    private static final int __ID_isImageLoadingEnabled = AppConfigs_.isImageLoadingEnabled.id;
    private static final int __ID_isPopupBlockerEnabled = AppConfigs_.isPopupBlockerEnabled.id;
    private static final int __ID_isVideoGrabberEnabled = AppConfigs_.isVideoGrabberEnabled.id;
    private static final int __ID_httpUserAgentForBrowser = AppConfigs_.httpUserAgentForBrowser.id;


    /**
     * Binds the cursor to AppConfigs_.__INSTANCE, the entity description, so the base class knows
     * which entity it serves; the store reaches this constructor through Factory.
     */
    public AppConfigsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppConfigs_.__INSTANCE, boxStore);
    }

    /**
     * Returns entityId as it stands: 0 before the first put, unless initializeUniqueId set it to 1
     * beforehand.
     */
    @Override
    public final long getId(AppConfigs entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AppConfigs entity) {
        // A null string is sent with id 0, which marks the slot unused, so the property is left
        // out instead of written; a fresh AppConfigs, for example, has a null
        // lastProcessedClipboardText and skips it, while selectedLanguageCode starts non-null and
        // is written.
        int __id7 = entity.lastProcessedClipboardText != null ? __ID_lastProcessedClipboardText : 0;
        String lastProcessedClipboardText = entity.lastProcessedClipboardText;

        int __id9 = entity.selectedDownloadDirectoryPath != null ? __ID_selectedDownloadDirectoryPath : 0;
        String selectedDownloadDirectoryPath = entity.selectedDownloadDirectoryPath;

        int __id10 = entity.selectedLanguageCode != null ? __ID_selectedLanguageCode : 0;
        String selectedLanguageCode = entity.selectedLanguageCode;

        int __id11 = entity.selectedRegionCode != null ? __ID_selectedRegionCode : 0;
        String selectedRegionCode = entity.selectedRegionCode;

        // The first call opens the put with PUT_FLAG_FIRST and key 0; it carries four strings and
        // must come before every other collect call of this put.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id7, lastProcessedClipboardText, __id9, selectedDownloadDirectoryPath,
                __id10, selectedLanguageCode, __id11, selectedRegionCode);

        // These strings are paired with their ids the same way; a null usage text or proxy is
        // simply left out of the second four-string call.
        int __id22 = entity.formattedTotalUsageDuration != null ? __ID_formattedTotalUsageDuration : 0;
        String formattedTotalUsageDuration = entity.formattedTotalUsageDuration;

        int __id24 = entity.formattedForegroundUsageDuration != null ? __ID_formattedForegroundUsageDuration : 0;
        String formattedForegroundUsageDuration = entity.formattedForegroundUsageDuration;

        int __id49 = entity.httpUserAgentForDownloads != null ? __ID_httpUserAgentForDownloads : 0;
        String httpUserAgentForDownloads = entity.httpUserAgentForDownloads;

        int __id50 = entity.httpProxyServerForDownloads != null ? __ID_httpProxyServerForDownloads : 0;
        String httpProxyServerForDownloads = entity.httpProxyServerForDownloads;

        // Middle calls pass key 0 and flag 0, so they only add values to the put opened by the
        // first call; the id is given only by the final one.
        collect400000(cursor, 0, 0,
                __id22, formattedTotalUsageDuration, __id24, formattedForegroundUsageDuration,
                __id49, httpUserAgentForDownloads, __id50, httpProxyServerForDownloads);

        // The two browser strings, again with id 0 when null, fill the string slots of the first
        // mixed call.
        int __id52 = entity.browserDefaultHomepageUrl != null ? __ID_browserDefaultHomepageUrl : 0;
        String browserDefaultHomepageUrl = entity.browserDefaultHomepageUrl;

        int __id60 = entity.httpUserAgentForBrowser != null ? __ID_httpUserAgentForBrowser : 0;
        String httpUserAgentForBrowser = entity.httpUserAgentForBrowser;

        // Each mixed call has three string slots, one byte-array slot, three long slots, three int
        // slots, one float and one double slot, and an unused slot gets id 0. Here
        // maxDownloadSpeedLimit fills a long slot beside two booleans sent as 1 or 0
        // (isLocaleConfigured true goes as 1), three ints follow, and totalAppUsageDurationMs
        // takes the float slot.
        collect313311(cursor, 0, 0,
                __id52, browserDefaultHomepageUrl, __id60, httpUserAgentForBrowser, 0, null, 0, null,
                __ID_maxDownloadSpeedLimit, entity.maxDownloadSpeedLimit, __ID_isLocaleConfigured, entity.isLocaleConfigured ? 1 : 0, __ID_isTermsConditionsAgreed, entity.isTermsConditionsAgreed ? 1 : 0,
                __ID_defaultDownloadLocationType, entity.defaultDownloadLocationType, __ID_completedDownloadsSortOrder, entity.completedDownloadsSortOrder, __ID_activeDownloadsSortOrder, entity.activeDownloadsSortOrder,
                __ID_totalAppUsageDurationMs, entity.totalAppUsageDurationMs, 0, 0);

        // From here booleans take the three long slots and counters the three int slots; this call
        // also carries foregroundAppUsageDurationMs in the float slot, the last float, so later
        // calls leave that slot at 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_isAppReviewCompleted, entity.isAppReviewCompleted ? 1 : 0, __ID_isUserNeedToRemindForAppUpdate, entity.isUserNeedToRemindForAppUpdate ? 1 : 0, __ID_hasSkippedBatteryOptimization, entity.hasSkippedBatteryOptimization ? 1 : 0,
                __ID_totalSuccessfulDownloadCount, entity.totalSuccessfulDownloadCount, __ID_pushNotificationClickCount, entity.pushNotificationClickCount, __ID_pushNotificationReceivedCount, entity.pushNotificationReceivedCount,
                __ID_foregroundAppUsageDurationMs, entity.foregroundAppUsageDurationMs, 0, 0);

        // isCrashReportingEnabled and isAnalyticsEnabled default to true, so a fresh record sends
        // 1 for both here.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_hasAppCrashedRecently, entity.hasAppCrashedRecently ? 1 : 0, __ID_isCrashReportingEnabled, entity.isCrashReportingEnabled ? 1 : 0, __ID_isAnalyticsEnabled, entity.isAnalyticsEnabled ? 1 : 0,
                __ID_languageChangeButtonClickCount, entity.languageChangeButtonClickCount, __ID_mediaPlaybackButtonClickCount, entity.mediaPlaybackButtonClickCount, __ID_howToGuideButtonClickCount, entity.howToGuideButtonClickCount,
                0, 0, 0, 0);

        // isPersonalizedRecommendationsEnabled defaults to true too, so a fresh record sends 1 as
        // the first long value of this call.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_isPersonalizedRecommendationsEnabled, entity.isPersonalizedRecommendationsEnabled ? 1 : 0, __ID_isDailySuggestionsEnabled, entity.isDailySuggestionsEnabled ? 1 : 0, __ID_useYtdlpAsDefaultDownloader, entity.useYtdlpAsDefaultDownloader ? 1 : 0,
                __ID_videoUrlEditorButtonClickCount, entity.videoUrlEditorButtonClickCount, __ID_homeHistoryMenuItemClickCount, entity.homeHistoryMenuItemClickCount, __ID_homeBookmarksMenuItemClickCount, entity.homeBookmarksMenuItemClickCount,
                0, 0, 0, 0);

        // isDownloadCompletionSoundEnabled also starts true and goes as 1, while the three menu
        // counters of a fresh record go as 0.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_isNewPipeUnavailable, entity.isNewPipeUnavailable ? 1 : 0, __ID_isDownloadThumbnailHidden, entity.isDownloadThumbnailHidden ? 1 : 0, __ID_isDownloadCompletionSoundEnabled, entity.isDownloadCompletionSoundEnabled ? 1 : 0,
                __ID_recentDownloadsMenuItemClickCount, entity.recentDownloadsMenuItemClickCount, __ID_homeFaviconMenuItemClickCount, entity.homeFaviconMenuItemClickCount, __ID_versionCheckMenuItemClickCount, entity.versionCheckMenuItemClickCount,
                0, 0, 0, 0);

        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_isDownloadNotificationHidden, entity.isDownloadNotificationHidden ? 1 : 0, __ID_isDownloadOpenedOnSingleClick, entity.isDownloadOpenedOnSingleClick ? 1 : 0, __ID_isDownloadAutoResumeEnabled, entity.isDownloadAutoResumeEnabled ? 1 : 0,
                __ID_interstitialAdClickCount, entity.interstitialAdClickCount, __ID_interstitialAdImpressionCount, entity.interstitialAdImpressionCount, __ID_rewardedAdClickCount, entity.rewardedAdClickCount,
                0, 0, 0, 0);

        // maxDownloadAutoResumeLimit is sent as an int, unlike maxDownloadSpeedLimit, which is a
        // long and went in the first mixed call's long slot.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_wifiOnlyDownloadEnabled, entity.wifiOnlyDownloadEnabled ? 1 : 0, __ID_isDesktopBrowsingEnabled, entity.isDesktopBrowsingEnabled ? 1 : 0, __ID_isPrivateBrowsingEnabled, entity.isPrivateBrowsingEnabled ? 1 : 0,
                __ID_rewardedAdImpressionCount, entity.rewardedAdImpressionCount, __ID_userInitiatedDownloadCount, entity.userInitiatedDownloadCount, __ID_maxDownloadAutoResumeLimit, entity.maxDownloadAutoResumeLimit,
                0, 0, 0, 0);

        // The final call passes entity.entityId as key with PUT_FLAG_COMPLETE and returns the id
        // the record got: with entityId 0 the store picks a new id, and with 1, as set by
        // initializeUniqueId, it replaces record 1. isPopupBlockerEnabled and
        // isVideoGrabberEnabled travel as 1 or 0 in int slots next to downloadConcurrencyLimit,
        // not in long slots.
        long __assignedId = collect313311(cursor, entity.entityId, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_isAdBlockerEnabled, entity.isAdBlockerEnabled ? 1 : 0, __ID_isJavaScriptEnabled, entity.isJavaScriptEnabled ? 1 : 0, __ID_isImageLoadingEnabled, entity.isImageLoadingEnabled ? 1 : 0,
                __ID_downloadConcurrencyLimit, entity.downloadConcurrencyLimit, __ID_isPopupBlockerEnabled, entity.isPopupBlockerEnabled ? 1 : 0, __ID_isVideoGrabberEnabled, entity.isVideoGrabberEnabled ? 1 : 0,
                0, 0, 0, 0);

        // Writes the assigned id back, so a later put of this object updates it instead of adding
        // another.
        entity.entityId = __assignedId;
        return __assignedId;
    }
}
