package dataRepo.appConfigs;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

/**
 * ObjectBox entity holding the app's settings and usage counters. The app keeps a single one,
 * read through AppConfigsRepo.getConfig().
 */
@Entity
public final class AppConfigs implements Serializable {

    /**
     * With assignable ids the store keeps whatever id is set here on put; 0 still asks the store
     * for a new id.
     */
    @Id(assignable = true)
    public long entityId = 0;

    public boolean isLocaleConfigured;
    public boolean isTermsConditionsAgreed;
    public boolean isAppReviewCompleted;
    public boolean isUserNeedToRemindForAppUpdate;
    public boolean hasSkippedBatteryOptimization;
    public boolean hasAppCrashedRecently;
    public String lastProcessedClipboardText;
    public int defaultDownloadLocationType;
    /**
     * "" means no folder was chosen; clearing the custom storage folder writes "" back.
     */
    public String selectedDownloadDirectoryPath = "";
    /**
     * "" means no language was chosen yet.
     */
    public String selectedLanguageCode = "";
    public String selectedRegionCode;
    public int completedDownloadsSortOrder;
    public int activeDownloadsSortOrder;
    // The privacy screen shows these as checkboxes the user can turn off.
    public boolean isCrashReportingEnabled = true;
    public boolean isAnalyticsEnabled = true;
    public boolean isPersonalizedRecommendationsEnabled = true;
    public boolean isDailySuggestionsEnabled;
    public boolean useYtdlpAsDefaultDownloader;
    public boolean isNewPipeUnavailable;

    public int totalSuccessfulDownloadCount;
    public float totalAppUsageDurationMs;
    public String formattedTotalUsageDuration;
    public float foregroundAppUsageDurationMs;
    public String formattedForegroundUsageDuration;
    public int pushNotificationClickCount;
    public int pushNotificationReceivedCount;
    public int languageChangeButtonClickCount;
    public int mediaPlaybackButtonClickCount;
    public int howToGuideButtonClickCount;
    public int videoUrlEditorButtonClickCount;
    public int homeHistoryMenuItemClickCount;
    public int homeBookmarksMenuItemClickCount;
    public int recentDownloadsMenuItemClickCount;
    public int homeFaviconMenuItemClickCount;
    public int versionCheckMenuItemClickCount;
    public int interstitialAdClickCount;
    public int interstitialAdImpressionCount;
    public int rewardedAdClickCount;
    public int rewardedAdImpressionCount;

    public int userInitiatedDownloadCount;
    public boolean isDownloadThumbnailHidden;
    // Matches the "notif_on_complete" preference, which also defaults to on.
    public boolean isDownloadCompletionSoundEnabled = true;
    public boolean isDownloadNotificationHidden;
    public boolean isDownloadOpenedOnSingleClick;
    public boolean isDownloadAutoResumeEnabled;
    public int maxDownloadAutoResumeLimit;
    public long maxDownloadSpeedLimit;
    public boolean wifiOnlyDownloadEnabled;
    public String httpUserAgentForDownloads;
    public String httpProxyServerForDownloads;
    /**
     * DownloaderUtils.getThreadCount only uses a value above 1, so the default of 1 leaves the
     * thread count to the "download_thread_count" preference until the user picks a speed.
     */
    public int downloadConcurrencyLimit = 1;

    public String browserDefaultHomepageUrl;
    public boolean isDesktopBrowsingEnabled;
    public boolean isPrivateBrowsingEnabled;
    public boolean isAdBlockerEnabled;
    public boolean isJavaScriptEnabled;
    public boolean isImageLoadingEnabled;
    public boolean isPopupBlockerEnabled;
    public boolean isVideoGrabberEnabled;
    public String httpUserAgentForBrowser;

    /**
     * Gives this object the fixed id 1, so saving it replaces the one stored config instead of
     * adding another.
     */
    public final void initializeUniqueId() {
        this.entityId = 1;
    }

    public final void save() {
        AppConfigsRepo.save(this);
    }
}
