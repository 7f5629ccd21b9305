/*
 * Declares the ObjectBox database schema for nine entity types and hands it to a store builder.
 * builder() calls getModel(), which creates one ModelBuilder, records the highest entity, index
 * and relation ids, then runs each buildEntity method in a fixed order. Each of those methods adds
 * one entity, its properties and any indexes, and closes it with entityDone(). The serialized
 * model bytes seed a new BoxStoreBuilder, and builder() then registers each entity's generated
 * info object. Every id is paired with a UID, and the store uses these pairs to match the model
 * against data already on disk, so they must stay stable.
 */
package dataRepo.appConfigs;

import dataRepo.downloads.DownloadInfo_;
import dataRepo.downloads.RemoteFileInfo_;
import dataRepo.downloads.VideoFormateInfo_;
import dataRepo.downloads.VideoMetaInfo_;
import dataRepo.userDetails.AppUser_;
import dataRepo.webHistory.WebHistoryInfo_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

import app.cache.db.YtStreamInfoEntityInfo;
import app.crash2.AppCrashedInfoEntityInfo;

/**
 * Holds only static helpers, so it is never instantiated; builder() is its only public entry
 * point.
 */
public class MyObjectBox {

    /**
     * Adds the AppConfigs entity to the shared ModelBuilder; getModel calls it first.
     */
    private static void buildEntityAppConfigs(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AppConfigs");
        // lastPropertyId must name the highest property id with the same UID. Here that is 61,
        // isPersonalizedRecommendationsEnabled, even though properties 56 to 61 are declared
        // mid-list, out of id order.
        entityBuilder.id(9, 1686675606944043669L).lastPropertyId(61, 7334416376896882578L);
        // Entity flag 1 is ObjectBox's USE_NO_ARG_CONSTRUCTOR, so loaded objects are created with
        // a no-argument constructor and their fields are filled afterwards.
        entityBuilder.flags(1);
        // Type 6 is Long. Flags 129 is 1 (ID) plus 128 (ID_SELF_ASSIGNABLE), so entityId is the
        // primary key and the app may put an object with an id it picked itself.
        entityBuilder.property("entityId", 6).id(1, 7864533068599918927L).flags(
                129);
        // Type codes follow ObjectBox PropertyType: 1 Bool, 5 Int, 6 Long, 7 Float, 8 Double, 9
        // String, 13 Flex, 26 IntVector, 27 LongVector. Changing a code changes how stored values
        // are read back.
        entityBuilder.property("isLocaleConfigured", 1).id(2, 8208176336383979067L);
        entityBuilder.property("isTermsConditionsAgreed", 1).id(3, 519543728766616484L);
        entityBuilder.property("isAppReviewCompleted", 1).id(4, 7313296575900568988L);
        entityBuilder.property("isUserNeedToRemindForAppUpdate", 1).id(58, 5744083826053873073L);
        entityBuilder.property("hasSkippedBatteryOptimization", 1).id(5, 6399716186343808482L);
        entityBuilder.property("hasAppCrashedRecently", 1).id(6, 5652396091075656965L);
        entityBuilder.property("lastProcessedClipboardText", 9).id(7, 3276842269846818123L);
        entityBuilder.property("defaultDownloadLocationType", 5).id(8, 7837939968485235286L);
        entityBuilder.property("selectedDownloadDirectoryPath", 9).id(9, 3128261011240954436L);
        entityBuilder.property("selectedLanguageCode", 9).id(10, 8102796229688456417L);
        entityBuilder.property("selectedRegionCode", 9).id(11, 9088909682589424073L);
        entityBuilder.property("completedDownloadsSortOrder", 5).id(12, 1525773440750146698L);
        entityBuilder.property("activeDownloadsSortOrder", 5).id(13, 8113030746259216104L);
        entityBuilder.property("isCrashReportingEnabled", 1).id(59, 7331375167404057840L);
        entityBuilder.property("isAnalyticsEnabled", 1).id(60, 6694729062135242384L);
        // Because 61 is the id lastPropertyId names, a property added to this entity needs id 62,
        // with lastPropertyId raised to 62 and the new UID.
        entityBuilder.property("isPersonalizedRecommendationsEnabled", 1).id(61, 7334416376896882578L);
        entityBuilder.property("isDailySuggestionsEnabled", 1).id(14, 6397681053180854120L);
        // NewPipe/yt-dlp downloader app configs
        entityBuilder.property("useYtdlpAsDefaultDownloader", 1).id(56, 2671237677719803020L);
        entityBuilder.property("isNewPipeUnavailable", 1).id(57, 954931989610131739L);

// Analytics and usage tracking properties
        entityBuilder.property("totalSuccessfulDownloadCount", 5).id(15, 7609794394244718931L);
        // Type 7 is Float, unlike the Long used by millisecond fields elsewhere, such as
        // DownloadInfo.timeSpentInMilliSec.
        entityBuilder.property("totalAppUsageDurationMs", 7).id(16, 42657785764328518L);
        entityBuilder.property("formattedTotalUsageDuration", 9).id(17, 5384873051896773967L);
        entityBuilder.property("foregroundAppUsageDurationMs", 7).id(18, 2450689314506180213L);
        entityBuilder.property("formattedForegroundUsageDuration", 9).id(19, 1902325142890675978L);
        entityBuilder.property("pushNotificationClickCount", 5).id(20, 3480147763228083790L);
        entityBuilder.property("pushNotificationReceivedCount", 5).id(21, 379310458346054036L);
        entityBuilder.property("languageChangeButtonClickCount", 5).id(22, 3233593753493439790L);
        entityBuilder.property("mediaPlaybackButtonClickCount", 5).id(23, 8259928485386172401L);
        entityBuilder.property("howToGuideButtonClickCount", 5).id(24, 1025127537060021241L);
        entityBuilder.property("videoUrlEditorButtonClickCount", 5).id(25, 2030824543644295637L);
        entityBuilder.property("homeHistoryMenuItemClickCount", 5).id(26, 4828566749556288236L);
        entityBuilder.property("homeBookmarksMenuItemClickCount", 5).id(27, 4312868632116742499L);
        entityBuilder.property("recentDownloadsMenuItemClickCount", 5).id(28, 5860145225416909146L);
        entityBuilder.property("homeFaviconMenuItemClickCount", 5).id(29, 3283964258621543836L);
        entityBuilder.property("versionCheckMenuItemClickCount", 5).id(30, 7954523413205275880L);
        entityBuilder.property("interstitialAdClickCount", 5).id(31, 3865118311478366000L);
        entityBuilder.property("interstitialAdImpressionCount", 5).id(32, 1571454613927342668L);
        entityBuilder.property("rewardedAdClickCount", 5).id(33, 1652441365045424777L);
        entityBuilder.property("rewardedAdImpressionCount", 5).id(34, 3517713954960569061L);

// Download and feature usage properties
        entityBuilder.property("userInitiatedDownloadCount", 5).id(35, 3399637389676315113L);
        entityBuilder.property("isDownloadThumbnailHidden", 1).id(36, 6468017158470213716L);
        entityBuilder.property("isDownloadCompletionSoundEnabled", 1).id(37, 4079087363473690672L);
        entityBuilder.property("isDownloadNotificationHidden", 1).id(38, 7542626979888862238L);
        entityBuilder.property("isDownloadOpenedOnSingleClick", 1).id(39, 5887277662981169948L);
        entityBuilder.property("isDownloadAutoResumeEnabled", 1).id(40, 4306957354832270830L);
        entityBuilder.property("maxDownloadAutoResumeLimit", 5).id(41, 8520983454012257750L);
        // The speed limit is a Long (6), while the other limits in this group are Int (5).
        entityBuilder.property("maxDownloadSpeedLimit", 6).id(42, 1516669669437478472L);
        entityBuilder.property("wifiOnlyDownloadEnabled", 1).id(43, 1065820431441544501L);
        entityBuilder.property("httpUserAgentForDownloads", 9).id(44, 523962731870486754L);
        entityBuilder.property("httpProxyServerForDownloads", 9).id(45, 6537702578576237494L);
        entityBuilder.property("downloadConcurrencyLimit", 5).id(46, 6967722381197916008L);

// Web browser configuration properties
        entityBuilder.property("browserDefaultHomepageUrl", 9).id(47, 498123586907539367L);
        entityBuilder.property("isDesktopBrowsingEnabled", 1).id(48, 7732506845751548873L);
        entityBuilder.property("isPrivateBrowsingEnabled", 1).id(49, 5120260127381988507L);
        entityBuilder.property("isAdBlockerEnabled", 1).id(50, 319522911983998008L);
        entityBuilder.property("isJavaScriptEnabled", 1).id(51, 7196947951059456400L);
        entityBuilder.property("isImageLoadingEnabled", 1).id(52, 2238043837120096290L);
        entityBuilder.property("isPopupBlockerEnabled", 1).id(53, 4215270986624287822L);
        entityBuilder.property("isVideoGrabberEnabled", 1).id(54, 24801607084777914L);
        entityBuilder.property("httpUserAgentForBrowser", 9).id(55, 4521715372393958330L);
        // Closes the entity and adds it to the model; every buildEntity method ends this way
        // before getModel moves on to the next one.
        entityBuilder.entityDone();
    }

    /**
     * Adds the AppCrashedInfo entity, which getModel builds second.
     */
    private static void buildEntityAppCrashedInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AppCrashedInfo");
        // lastPropertyId 10 is crashTimestamp, which is declared after property 8, so here too
        // declaration order differs from id order.
        entityBuilder.id(8, 6987622126561797307L).lastPropertyId(10, 6386430627866202112L);
        entityBuilder.flags(1);
        // Same 129 flags as AppConfigs: a Long primary key that the app may assign itself.
        entityBuilder.property("id", 6).id(1, 2860399166649479618L).flags(
                129);
        entityBuilder.property("deviceId", 9).id(2, 2233963727550911571L);
        entityBuilder.property("androidVersion", 9).id(3, 756442980144020173L);
        entityBuilder.property("userCountry", 9).id(4, 4634411566896939083L);
        entityBuilder.property("userGivenMessage", 9).id(8, 6170527253610517574L);
        // The crash time is kept as type 9, a String, not as a Long.
        entityBuilder.property("crashTimestamp", 9).id(10, 6386430627866202112L);
        entityBuilder.property("applicationVersion", 9).id(5, 2697697651615843439L);
        entityBuilder.property("stackStraceInfo", 9).id(6, 2256311753121830010L);
        entityBuilder.property("detailedInfo", 9).id(7, 1969513754282203926L);
        entityBuilder.entityDone();
    }

    /**
     * Adds the AppUser entity, which owns index ids 8 to 14.
     */
    private static void buildEntityAppUser(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AppUser");
        // The highest property id is 28 (isVipAdFree). The primary key below uses id 21, not 1, so
        // ids here do not start at the key.
        entityBuilder.id(2, 2577609755931157676L).lastPropertyId(28, 5264306901655296460L);
        entityBuilder.flags(1);
        // Flags 129 again: ID plus ID_SELF_ASSIGNABLE on a Long key.
        entityBuilder.property("id", 6).id(21, 4661386330009597774L).flags(
                129);
        // Flag 2048 is INDEX_HASH, so the string is indexed by its hash under index id 8. That
        // keeps the index small and serves equality lookups rather than ordered or prefix scans.
        entityBuilder.property("userServerId", 9).id(2, 7739163948310460486L).flags(
                2048).indexId(8, 2849477216381004232L);
        entityBuilder.property("userDeviceId", 9).id(3, 4822501798461213818L).flags(
                2048).indexId(9, 8916783621310432920L);
        entityBuilder.property("name", 9).id(4, 5530646432567281585L).flags(
                2048).indexId(10, 5394991972637932079L);
        entityBuilder.property("email", 9).id(5, 3304643708220745107L).flags(
                2048).indexId(11, 7955881746071860864L);
        // Flag 8 is INDEXED, a plain value index, used for booleans here, while the strings use
        // hash indexes.
        entityBuilder.property("isPremiumUser", 1).id(6, 6009928188570482477L).flags(
                8).indexId(12, 2802170441569120749L);
        entityBuilder.property("hasReferralBonus", 1).id(7, 8736268613404777725L);
        entityBuilder.property("totalReferralsCount", 5).id(8, 6135595168231078232L);
        entityBuilder.property("isBanned", 1).id(9, 191138635367900508L).flags(
                8).indexId(13, 7167463063313784109L);
        entityBuilder.property("countryCode", 9).id(10, 2225153311918467457L);
        entityBuilder.property("languageCode", 9).id(11, 2303365731629905513L);
        entityBuilder.property("locationCity", 9).id(12, 8134009070819172847L);
        entityBuilder.property("locationRegion", 9).id(13, 5096083033902286258L);
        entityBuilder.property("networkIsp", 9).id(14, 4526512200633459042L);
        entityBuilder.property("userIpAddress", 9).id(15, 6261252650148549011L);
        entityBuilder.property("continent", 9).id(16, 6635576473753778975L);
        entityBuilder.property("continentCode", 9).id(17, 3061832098340082947L);
        entityBuilder.property("zipCode", 9).id(18, 162258498795154225L);
        entityBuilder.property("preferredCategories", 9).id(19, 5381872026461612998L);
        entityBuilder.property("lastSeenTimestamp", 6).id(20, 6150915091175235775L);
        // Type 8 is Double, the only one in this model.
        entityBuilder.property("evaBalance", 8).id(22, 6346701887071056147L);
        entityBuilder.property("currentDownloadCycleCount", 5).id(23, 598827401210770118L);
        entityBuilder.property("totalVideosDownloaded", 5).id(24, 1776691705282072539L);
        entityBuilder.property("totalAdsWatched", 5).id(25, 7954981988321075824L);
        // Index id 14 is the highest in the model, and getModel's lastIndexId must name it with
        // this UID.
        entityBuilder.property("connectedWalletAddress", 9).id(26, 6375584193135390786L).flags(
                2048).indexId(14, 7054104861764014278L);
        entityBuilder.property("isWalletConnected", 1).id(27, 2239711384579882522L);
        entityBuilder.property("isVipAdFree", 1).id(28, 5264306901655296460L);
        entityBuilder.entityDone();
    }

    /**
     * Adds the DownloadInfo entity, the largest, with 88 properties.
     */
    private static void buildEntityDownloadInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DownloadInfo");
        // 88 is mediaPlaybackDurationInFormat, the last property declared.
        entityBuilder.id(3, 5647205193248083432L).lastPropertyId(88, 4734559184888913199L);
        entityBuilder.flags(1);
        // Flags 3 is 1 (ID) plus 2 (NON_PRIMITIVE_TYPE): the key is a boxed Long. Without 128 the
        // store, not the app, assigns new ids.
        entityBuilder.property("downloadId", 6).id(1, 2436696116954241107L).flags(
                3);
        entityBuilder.property("downloadStatus", 5).id(2, 391059659472855720L);
        entityBuilder.property("downloadStatusInfo", 9).id(3, 7427456075641814537L);
        entityBuilder.property("userAlertMessage", 9).id(4, 7898310117193481432L);
        entityBuilder.property("isRunning", 1).id(5, 8743162532501214714L);
        entityBuilder.property("isComplete", 1).id(6, 8361340307449204816L);
        entityBuilder.property("isDeleted", 1).id(7, 8189308379135033232L);
        entityBuilder.property("isRemoved", 1).id(8, 4099990669584972554L);
        entityBuilder.property("hasUserOpenedTheFile", 1).id(9, 4580443706946096149L);
        entityBuilder.property("isWaitingForNetwork", 1).id(10, 7424568856272526462L);
        entityBuilder.property("isResumeSupported", 1).id(11, 8701910696288857866L);
        entityBuilder.property("isMultiThreadSupported", 1).id(12, 799415868010804025L);
        entityBuilder.property("isFileSizeUnknown", 1).id(13, 4886958359164771048L);
        entityBuilder.property("isDownloadFromBrowser", 1).id(14, 215690189683882077L);
        entityBuilder.property("isFileUrlExpired", 1).id(15, 4316783451687723586L);
        entityBuilder.property("expiredUrlDialogShown", 1).id(16, 3916888915784836284L);
        entityBuilder.property("isDestinationFileMissing", 1).id(17, 8069057670759040814L);
        entityBuilder.property("isChecksumInvalid", 1).id(18, 9036898739127294848L);
        entityBuilder.property("isFileCorrupted", 1).id(19, 946853752616430334L);
        entityBuilder.property("isSmartDirInitialized", 1).id(20, 2789452129745641845L);
        entityBuilder.property("isSmartDirEnabled", 1).id(21, 2432943047386801084L);
        entityBuilder.property("isThumbnailDisabled", 1).id(22, 1702745415831761206L);
        entityBuilder.property("isCompletionAudioEnabled", 1).id(23, 6617707126491621045L);
        entityBuilder.property("isNotificationDisabled", 1).id(24, 1162433900355504872L);
        entityBuilder.property("isAutoResumeEnabled", 1).id(25, 4259025112063778819L);
        entityBuilder.property("autoResumeRetryLimit", 5).id(26, 3874693758630651341L);
        entityBuilder.property("downloadSpeedCap", 6).id(27, 5934128203634509674L);
        entityBuilder.property("isWifiRequired", 1).id(28, 7675082317951233925L);
        entityBuilder.property("customUserAgent", 9).id(29, 8329151893730233081L);
        entityBuilder.property("proxyServer", 9).id(30, 816276450979825926L);
        entityBuilder.property("ytdlpExecutionCommand", 9).id(31, 2057386452557686351L);
        entityBuilder.property("isYtdlpInitialized", 1).id(32, 3185608190545873882L);
        entityBuilder.property("isYtdlpErrorFound", 1).id(33, 6372189864176890775L);
        entityBuilder.property("ytdlpErrorMessage", 9).id(34, 6028072176244800008L);
        entityBuilder.property("ytdlpTempOutputPath", 9).id(35, 5017365207382030401L);
        entityBuilder.property("ytdlpStatusInfo", 9).id(36, 4434004582657057375L);
        entityBuilder.property("fileName", 9).id(37, 1651104697315675948L);
        entityBuilder.property("fileMimeType", 9).id(38, 8416498802551556028L);
        entityBuilder.property("fileCategoryName", 9).id(39, 2521718209618028530L);
        entityBuilder.property("fileDirectory", 9).id(40, 4037917230533678274L);
        entityBuilder.property("fileDirectoryURI", 9).id(41, 4313802042656376366L);
        entityBuilder.property("fileContentDisposition", 9).id(42, 903680418898592872L);
        entityBuilder.property("fileChecksum", 9).id(43, 39204496198919115L);
        entityBuilder.property("fileSiteReferrer", 9).id(44, 7531399176295202937L);
        entityBuilder.property("fileExtension", 9).id(45, 6966270558516042093L);
        entityBuilder.property("fileUrl", 9).id(46, 5713664380563599394L);
        entityBuilder.property("finalFilePath", 9).id(47, 3848281531785627634L);
        entityBuilder.property("fileSize", 6).id(48, 2921313097944835303L);
        entityBuilder.property("fileSizeInFormat", 9).id(49, 4441617926311676109L);
        entityBuilder.property("downloadedByte", 6).id(50, 4759296739723686642L);
        entityBuilder.property("downloadedByteInFormat", 9).id(51, 935108238513551993L);
        entityBuilder.property("remainingBytes", 6).id(52, 448823333395676567L);
        entityBuilder.property("progressPercentage", 6).id(53, 7480175080492509996L);
        entityBuilder.property("progressPercentageInFormat", 9).id(54, 7915755288534368418L);
        entityBuilder.property("thumbPath", 9).id(55, 1084351572440842141L);
        entityBuilder.property("thumbnailUrl", 9).id(56, 432124457244785425L);
        entityBuilder.property("siteCookieString", 9).id(57, 5146043409985747688L);
        // Type 13 is Flex, which stores a flexible value such as a map or list in one property.
        entityBuilder.property("extraWebHeaders", 13).id(58, 6126291562242089289L);
        entityBuilder.property("startTimeDate", 6).id(59, 328245459396169859L);
        entityBuilder.property("startTimeDateInFormat", 9).id(60, 2068114821421486041L);
        entityBuilder.property("lastModifiedTimeDate", 6).id(61, 196091108684741158L);
        entityBuilder.property("lastModifiedTimeDateInFormat", 9).id(62, 1456517624989360338L);
        entityBuilder.property("completedTimeDate", 6).id(63, 9062023977663462130L);
        entityBuilder.property("completedTimeDateInFormat", 9).id(64, 2368016483976380202L);
        entityBuilder.property("averageSpeed", 6).id(65, 2969947987522784630L);
        entityBuilder.property("averageSpeedInFormat", 9).id(66, 7601413751252457626L);
        entityBuilder.property("maxSpeed", 6).id(67, 8793907342923610231L);
        entityBuilder.property("maxSpeedInFormat", 9).id(68, 5748814820719073836L);
        entityBuilder.property("realtimeSpeed", 6).id(69, 5667299556379380613L);
        entityBuilder.property("realtimeSpeedInFormat", 9).id(70, 1538091620031747400L);
        entityBuilder.property("timeSpentInMilliSec", 6).id(71, 3747200104691787658L);
        entityBuilder.property("timeSpentInFormat", 9).id(72, 673992207267168077L);
        entityBuilder.property("remainingTimeInSec", 6).id(73, 4607814485977772118L);
        entityBuilder.property("remainingTimeInFormat", 9).id(74, 949937994283971072L);
        entityBuilder.property("resumeSessionRetryCount", 5).id(75, 4892190412989791965L);
        entityBuilder.property("totalTrackedConnectionRetries", 5).id(76, 1230870434817777382L);
        entityBuilder.property("failedChunkCount", 5).id(77, 4416337499687560615L);
        entityBuilder.property("activeThreadCount", 5).id(78, 3507544769960091021L);
        // Type 27 is LongVector, a whole long array stored in one property; this and the next
        // three lines use it.
        entityBuilder.property("partStartingPoint", 27).id(79, 5528413803624420261L);
        entityBuilder.property("partEndingPoint", 27).id(80, 7229209462720975043L);
        entityBuilder.property("partChunkSizes", 27).id(81, 446999533952441826L);
        entityBuilder.property("partsDownloadedByte", 27).id(82, 45900587087305717L);
        // Type 26 is IntVector, so this array holds ints, unlike the long arrays just above.
        entityBuilder.property("partProgressPercentage", 26).id(83, 6078511847122668720L);
        // These Long properties are plain values, not ObjectBox relations. The model declares no
        // relations (lastRelationId 0), so any link they carry is resolved by app code.
        entityBuilder.property("videoInfoId", 6).id(84, 6834564522475648759L);
        entityBuilder.property("videoFormatId", 6).id(85, 5392916501990435155L);
        entityBuilder.property("remoteFileInfoId", 6).id(86, 3495211932435834743L);
        // Flag 2 alone marks a boxed Long, so this field can be null in Java, unlike the other
        // Long fields here, which have no flag.
        entityBuilder.property("mediaPlaybackDuration", 6).id(87, 8471296958828561706L).flags(2);
// Media playback tracking
        entityBuilder.property("mediaPlaybackDurationInFormat", 9).id(88, 4734559184888913199L);
        entityBuilder.entityDone();
    }

    /**
     * Adds RemoteFileInfo, whose only property is its key, so lastPropertyId and the key share id
     * 1 and its UID.
     */
    private static void buildEntityRemoteFileInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RemoteFileInfo");
        entityBuilder.id(4, 7802075742155144115L).lastPropertyId(1, 1456215816235464469L);
        entityBuilder.flags(1);
        // Flags 3: a boxed Long key assigned by the store, as in DownloadInfo.
        entityBuilder.property("id", 6).id(1, 1456215816235464469L).flags(
                3);
        entityBuilder.entityDone();
    }

    /**
     * Adds VideoFormateInfo with the same key-only layout as RemoteFileInfo.
     */
    private static void buildEntityVideoFormateInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VideoFormateInfo");
        entityBuilder.id(5, 8550683549536578530L).lastPropertyId(1, 4629091434396196209L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4629091434396196209L).flags(
                3);
        entityBuilder.entityDone();
    }

    /**
     * Adds VideoMetaInfo, again with only a boxed Long key as property 1.
     */
    private static void buildEntityVideoMetaInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VideoMetaInfo");
        entityBuilder.id(6, 1630290638357082299L).lastPropertyId(1, 1203831282820663591L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1203831282820663591L).flags(
                3);
        entityBuilder.entityDone();
    }

    /**
     * Adds WebHistoryInfo, whose entity id 10 is the highest and must equal lastEntityId in
     * getModel.
     */
    private static void buildEntityWebHistoryInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("WebHistoryInfo");
        entityBuilder.id(10, 2924840571534618895L).lastPropertyId(1, 7571172560413656404L);
        entityBuilder.flags(1);
        // Flags 1 only: a primitive long key that the store assigns, with no boxing and no
        // self-assigning.
        entityBuilder.property("id", 6).id(1, 7571172560413656404L).flags(
                1);
        entityBuilder.entityDone();
    }

    /**
     * Adds YtStreamInfo, which owns index ids 1 to 7.
     */
    private static void buildEntityYtStreamInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("YtStreamInfo");
        // lastPropertyId 26 is contentSourceOrdinal, the last property declared.
        entityBuilder.id(7, 2067232067978310556L).lastPropertyId(26, 3954759489083777879L);
        entityBuilder.flags(1);
        // Flags 1: a primitive long key assigned by the store.
        entityBuilder.property("objectBoxId", 6).id(1, 3135239233213231770L).flags(
                1);
        // Hash index (2048) with index id 1; the next two strings take ids 2 and 3.
        entityBuilder.property("url", 9).id(2, 4428776287727468882L).flags(
                2048).indexId(1, 4269765371286111025L);
        entityBuilder.property("streamId", 9).id(3, 2515198174730537989L).flags(
                2048).indexId(2, 3243419141301681065L);
        entityBuilder.property("customCategory", 9).id(4, 2686337317232560176L).flags(
                2048).indexId(3, 203013612970370682L);
        entityBuilder.property("name", 9).id(5, 649183919924333876L);
        entityBuilder.property("description", 9).id(6, 1587560297923145452L);
        entityBuilder.property("uploadDate", 6).id(7, 7247257610821442976L);
        entityBuilder.property("duration", 6).id(8, 5665062589365798422L);
        entityBuilder.property("viewCounts", 6).id(9, 6833138423908530962L);
        entityBuilder.property("cacheCreatedAt", 6).id(10, 7013352567435194958L);
        entityBuilder.property("cacheExpiryTime", 6).id(11, 7677769189099304447L);
        entityBuilder.property("uploaderName", 9).id(12, 3791164692004892254L);
        entityBuilder.property("uploaderUrl", 9).id(13, 602449566547986138L);
        entityBuilder.property("uploaderAvatarUrl", 9).id(14, 5656070160281334350L);
        entityBuilder.property("thumbnailUrl", 9).id(15, 5740469083945147175L);
        entityBuilder.property("category", 9).id(16, 6329018751961328342L);
        entityBuilder.property("tags", 9).id(17, 4554886169093230371L);
        entityBuilder.property("streamType", 9).id(18, 1165794258728030860L).flags(
                2048).indexId(4, 4026174502236938969L);
        entityBuilder.property("serviceId", 5).id(19, 3091190821976854588L);
        entityBuilder.property("ageLimit", 5).id(20, 6170878897189357708L);
        // Boolean fields get value indexes (flag 8), here index ids 5 and 6.
        entityBuilder.property("isShortFormContent", 1).id(21, 5929877252380916739L).flags(
                8).indexId(5, 606646482835894710L);
        entityBuilder.property("hasSubtitles", 1).id(22, 8547128529422129695L).flags(
                8).indexId(6, 611117628860466619L);
        // A value index (flag 8) on a Long keeps entries ordered, so range and sort queries on
        // this time can use it. Its index id 7 is this entity's last.
        entityBuilder.property("lastWatchedAt", 6).id(23, 2432947605771868380L).flags(
                8).indexId(7, 8122724298086313294L);
        entityBuilder.property("watchCount", 5).id(24, 8690910862497201980L);
        entityBuilder.property("recommendationReasonOrdinal", 5).id(25, 6135843603705050905L);
        entityBuilder.property("contentSourceOrdinal", 5).id(26, 3954759489083777879L);
        entityBuilder.entityDone();
    }

    /**
     * Returns a new, unbuilt BoxStoreBuilder; the caller configures it further and calls build()
     * to open the store. Each call rebuilds the model bytes.
     */
    public static BoxStoreBuilder builder() {
        // The model bytes define the schema. Each entity() call below supplies the generated info
        // for one declared entity, in the same order getModel builds them.
        BoxStoreBuilder storeBuilder = new BoxStoreBuilder(getModel());
        storeBuilder.entity(AppConfigs_.__INSTANCE);
        storeBuilder.entity(AppCrashedInfoEntityInfo.instance);
        storeBuilder.entity(AppUser_.__INSTANCE);
        storeBuilder.entity(DownloadInfo_.__INSTANCE);
        storeBuilder.entity(RemoteFileInfo_.__INSTANCE);
        storeBuilder.entity(VideoFormateInfo_.__INSTANCE);
        storeBuilder.entity(VideoMetaInfo_.__INSTANCE);
        storeBuilder.entity(WebHistoryInfo_.__INSTANCE);
        storeBuilder.entity(YtStreamInfoEntityInfo.instance);
        return storeBuilder;
    }

    /**
     * Builds the serialized model that builder() passes to BoxStoreBuilder.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Must name the highest entity id and its UID, here WebHistoryInfo's 10.
        modelBuilder.lastEntityId(10, 2924840571534618895L);
        // Must name the highest index id, AppUser.connectedWalletAddress's 14. Index ids 1 to 7
        // belong to YtStreamInfo and 8 to 14 to AppUser.
        modelBuilder.lastIndexId(14, 7054104861764014278L);
        // Id 0 with UID 0 records that no relation is declared.
        modelBuilder.lastRelationId(0, 0L);
        buildEntityAppConfigs(modelBuilder);
        buildEntityAppCrashedInfo(modelBuilder);
        buildEntityAppUser(modelBuilder);
        buildEntityDownloadInfo(modelBuilder);
        buildEntityRemoteFileInfo(modelBuilder);
        buildEntityVideoFormateInfo(modelBuilder);
        buildEntityVideoMetaInfo(modelBuilder);
        buildEntityWebHistoryInfo(modelBuilder);
        buildEntityYtStreamInfo(modelBuilder);
        // Serializes the finished model into the byte form that the BoxStoreBuilder constructor
        // takes.
        return modelBuilder.build();
    }
}
