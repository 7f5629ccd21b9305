/*
 * Describes the DownloadInfo entity to ObjectBox: its entity id and names, its cursor factory and
 * id getter, and one Property constant per stored column. The static fields are set in declaration
 * order, so the shared instance exists before any Property that refers to it. The Property
 * constants are gathered into __ALL_PROPERTIES, which getAllProperties hands to the store. Query
 * code such as DownloadsInfoRepo passes these constants to query builders, for example equal on
 * isComplete or orderDesc on downloadId, instead of naming columns as strings. The interface
 * methods only return static constants, so every caller gets the same objects.
 */
package dataRepo.downloads;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.converter.StringMapConverter;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Map;

/**
 * Only one instance, __INSTANCE, is created in this class; its methods read the static constants
 * and keep no state of their own.
 */
public final class DownloadInfo_ implements EntityInfo<DownloadInfo> {

    /**
     * Returned by getEntityId as this entity's id in the ObjectBox model, while the string names
     * below are returned by getDbName and getEntityName.
     */
    public static final int __ENTITY_ID = 3;
    /**
     * The database name and the entity name hold the same string, but each has its own getter, so
     * changing one does not change the other.
     */
    public static final String __DB_NAME = "DownloadInfo";
    public static final String __ENTITY_NAME = "DownloadInfo";
    public static final Class<DownloadInfo> __ENTITY_CLASS = DownloadInfo.class;
    /**
     * getCursorFactory returns this factory, which the store uses to create the cursor that reads
     * and writes DownloadInfo objects.
     */
    public static final CursorFactory<DownloadInfo> __CURSOR_FACTORY = new DownloadInfoCursor.Factory();

    /**
     * Package-private, so code outside dataRepo.downloads can reach the id getter only through
     * getIdGetter.
     */
    @Internal
    static final DownloadInfoIdGetter __ID_GETTER = new DownloadInfoIdGetter();

    /**
     * Must be declared before the Property fields, because static fields are set in source order
     * and each Property takes __INSTANCE; declared later, they would all receive null.
     */
    public static final DownloadInfo_ __INSTANCE = new DownloadInfo_();

    /**
     * The arguments are the owning entity info, the ordinal, the property id in the model, the
     * Java type and the name; here true marks downloadId as the id property, and the last argument
     * repeats the name as the database name. Across this class, each id is one greater than its
     * ordinal, for example ordinal 0 with id 1 here and ordinal 87 with id 88 for
     * mediaPlaybackDurationInFormat.
     */
    public static final Property<DownloadInfo> downloadId = new Property<>(__INSTANCE, 0, 1, Long.class, "downloadId", true, "downloadId");
    /**
     * A primitive int column, so every record holds some status. DownloadsInfoRepo reconciles
     * records with the values 0, 1 or 5 and writes 3 in their place.
     */
    public static final Property<DownloadInfo> downloadStatus = new Property<>(__INSTANCE, 1, 2, int.class, "downloadStatus");
    public static final Property<DownloadInfo> downloadStatusInfo = new Property<>(__INSTANCE, 2, 3, String.class, "downloadStatusInfo");
    public static final Property<DownloadInfo> userAlertMessage = new Property<>(__INSTANCE, 3, 4, String.class, "userAlertMessage");
    /**
     * The boolean flags are primitive, so none can be stored as null. DownloadsInfoRepo filters
     * its queries by passing isComplete and isDeleted to equal.
     */
    public static final Property<DownloadInfo> isRunning = new Property<>(__INSTANCE, 4, 5, boolean.class, "isRunning");
    public static final Property<DownloadInfo> isComplete = new Property<>(__INSTANCE, 5, 6, boolean.class, "isComplete");
    public static final Property<DownloadInfo> isDeleted = new Property<>(__INSTANCE, 6, 7, boolean.class, "isDeleted");
    public static final Property<DownloadInfo> isRemoved = new Property<>(__INSTANCE, 7, 8, boolean.class, "isRemoved");
    public static final Property<DownloadInfo> hasUserOpenedTheFile = new Property<>(__INSTANCE, 8, 9, boolean.class, "hasUserOpenedTheFile");
    public static final Property<DownloadInfo> isWaitingForNetwork = new Property<>(__INSTANCE, 9, 10, boolean.class, "isWaitingForNetwork");
    public static final Property<DownloadInfo> isResumeSupported = new Property<>(__INSTANCE, 10, 11, boolean.class, "isResumeSupported");
    public static final Property<DownloadInfo> isMultiThreadSupported = new Property<>(__INSTANCE, 11, 12, boolean.class, "isMultiThreadSupported");
    public static final Property<DownloadInfo> isFileSizeUnknown = new Property<>(__INSTANCE, 12, 13, boolean.class, "isFileSizeUnknown");
    public static final Property<DownloadInfo> isDownloadFromBrowser = new Property<>(__INSTANCE, 13, 14, boolean.class, "isDownloadFromBrowser");
    public static final Property<DownloadInfo> isFileUrlExpired = new Property<>(__INSTANCE, 14, 15, boolean.class, "isFileUrlExpired");
    public static final Property<DownloadInfo> expiredUrlDialogShown = new Property<>(__INSTANCE, 15, 16, boolean.class, "expiredUrlDialogShown");
    public static final Property<DownloadInfo> isDestinationFileMissing = new Property<>(__INSTANCE, 16, 17, boolean.class, "isDestinationFileMissing");
    public static final Property<DownloadInfo> isChecksumInvalid = new Property<>(__INSTANCE, 17, 18, boolean.class, "isChecksumInvalid");
    public static final Property<DownloadInfo> isFileCorrupted = new Property<>(__INSTANCE, 18, 19, boolean.class, "isFileCorrupted");
    public static final Property<DownloadInfo> isSmartDirInitialized = new Property<>(__INSTANCE, 19, 20, boolean.class, "isSmartDirInitialized");
    public static final Property<DownloadInfo> isSmartDirEnabled = new Property<>(__INSTANCE, 20, 21, boolean.class, "isSmartDirEnabled");
    public static final Property<DownloadInfo> isThumbnailDisabled = new Property<>(__INSTANCE, 21, 22, boolean.class, "isThumbnailDisabled");
    public static final Property<DownloadInfo> isCompletionAudioEnabled = new Property<>(__INSTANCE, 22, 23, boolean.class, "isCompletionAudioEnabled");
    public static final Property<DownloadInfo> isNotificationDisabled = new Property<>(__INSTANCE, 23, 24, boolean.class, "isNotificationDisabled");
    public static final Property<DownloadInfo> isAutoResumeEnabled = new Property<>(__INSTANCE, 24, 25, boolean.class, "isAutoResumeEnabled");
    /**
     * Counters use int, while byte counts, speeds and times use long. The string columns that sit
     * beside many of these numbers are stored separately, so the store keeps whatever each one
     * holds when put is called, whether or not it agrees with its number.
     */
    public static final Property<DownloadInfo> autoResumeRetryLimit = new Property<>(__INSTANCE, 25, 26, int.class, "autoResumeRetryLimit");
    public static final Property<DownloadInfo> downloadSpeedCap = new Property<>(__INSTANCE, 26, 27, long.class, "downloadSpeedCap");
    public static final Property<DownloadInfo> isWifiRequired = new Property<>(__INSTANCE, 27, 28, boolean.class, "isWifiRequired");
    public static final Property<DownloadInfo> customUserAgent = new Property<>(__INSTANCE, 28, 29, String.class, "customUserAgent");
    public static final Property<DownloadInfo> proxyServer = new Property<>(__INSTANCE, 29, 30, String.class, "proxyServer");
    public static final Property<DownloadInfo> ytdlpExecutionCommand = new Property<>(__INSTANCE, 30, 31, String.class, "ytdlpExecutionCommand");
    public static final Property<DownloadInfo> isYtdlpInitialized = new Property<>(__INSTANCE, 31, 32, boolean.class, "isYtdlpInitialized");
    public static final Property<DownloadInfo> isYtdlpErrorFound = new Property<>(__INSTANCE, 32, 33, boolean.class, "isYtdlpErrorFound");
    public static final Property<DownloadInfo> ytdlpErrorMessage = new Property<>(__INSTANCE, 33, 34, String.class, "ytdlpErrorMessage");
    public static final Property<DownloadInfo> ytdlpTempOutputPath = new Property<>(__INSTANCE, 34, 35, String.class, "ytdlpTempOutputPath");
    public static final Property<DownloadInfo> ytdlpStatusInfo = new Property<>(__INSTANCE, 35, 36, String.class, "ytdlpStatusInfo");
    public static final Property<DownloadInfo> fileName = new Property<>(__INSTANCE, 36, 37, String.class, "fileName");
    public static final Property<DownloadInfo> fileMimeType = new Property<>(__INSTANCE, 37, 38, String.class, "fileMimeType");
    public static final Property<DownloadInfo> fileCategoryName = new Property<>(__INSTANCE, 38, 39, String.class, "fileCategoryName");
    public static final Property<DownloadInfo> fileDirectory = new Property<>(__INSTANCE, 39, 40, String.class, "fileDirectory");
    public static final Property<DownloadInfo> fileDirectoryURI = new Property<>(__INSTANCE, 40, 41, String.class, "fileDirectoryURI");
    public static final Property<DownloadInfo> fileContentDisposition = new Property<>(__INSTANCE, 41, 42, String.class, "fileContentDisposition");
    public static final Property<DownloadInfo> fileChecksum = new Property<>(__INSTANCE, 42, 43, String.class, "fileChecksum");
    public static final Property<DownloadInfo> fileSiteReferrer = new Property<>(__INSTANCE, 43, 44, String.class, "fileSiteReferrer");
    public static final Property<DownloadInfo> fileExtension = new Property<>(__INSTANCE, 44, 45, String.class, "fileExtension");
    public static final Property<DownloadInfo> fileUrl = new Property<>(__INSTANCE, 45, 46, String.class, "fileUrl");
    public static final Property<DownloadInfo> finalFilePath = new Property<>(__INSTANCE, 46, 47, String.class, "finalFilePath");
    public static final Property<DownloadInfo> fileSize = new Property<>(__INSTANCE, 47, 48, long.class, "fileSize");
    public static final Property<DownloadInfo> fileSizeInFormat = new Property<>(__INSTANCE, 48, 49, String.class, "fileSizeInFormat");
    public static final Property<DownloadInfo> downloadedByte = new Property<>(__INSTANCE, 49, 50, long.class, "downloadedByte");
    public static final Property<DownloadInfo> downloadedByteInFormat = new Property<>(__INSTANCE, 50, 51, String.class, "downloadedByteInFormat");
    public static final Property<DownloadInfo> remainingBytes = new Property<>(__INSTANCE, 51, 52, long.class, "remainingBytes");
    public static final Property<DownloadInfo> progressPercentage = new Property<>(__INSTANCE, 52, 53, long.class, "progressPercentage");
    public static final Property<DownloadInfo> progressPercentageInFormat = new Property<>(__INSTANCE, 53, 54, String.class, "progressPercentageInFormat");
    public static final Property<DownloadInfo> thumbPath = new Property<>(__INSTANCE, 54, 55, String.class, "thumbPath");
    public static final Property<DownloadInfo> thumbnailUrl = new Property<>(__INSTANCE, 55, 56, String.class, "thumbnailUrl");
    public static final Property<DownloadInfo> siteCookieString = new Property<>(__INSTANCE, 56, 57, String.class, "siteCookieString");
    /**
     * Declared with stored type byte[] and converted by StringMapConverter, so the entity field
     * holds a Map and the store keeps it as bytes. The false means this is not the id property,
     * and the name is repeated as the database name.
     */
    public static final Property<DownloadInfo> extraWebHeaders = new Property<>(__INSTANCE, 57, 58, byte[].class, "extraWebHeaders", false, "extraWebHeaders", StringMapConverter.class, Map.class);
    public static final Property<DownloadInfo> startTimeDate = new Property<>(__INSTANCE, 58, 59, long.class, "startTimeDate");
    public static final Property<DownloadInfo> startTimeDateInFormat = new Property<>(__INSTANCE, 59, 60, String.class, "startTimeDateInFormat");
    public static final Property<DownloadInfo> lastModifiedTimeDate = new Property<>(__INSTANCE, 60, 61, long.class, "lastModifiedTimeDate");
    public static final Property<DownloadInfo> lastModifiedTimeDateInFormat = new Property<>(__INSTANCE, 61, 62, String.class, "lastModifiedTimeDateInFormat");
    public static final Property<DownloadInfo> completedTimeDate = new Property<>(__INSTANCE, 62, 63, long.class, "completedTimeDate");
    public static final Property<DownloadInfo> completedTimeDateInFormat = new Property<>(__INSTANCE, 63, 64, String.class, "completedTimeDateInFormat");
    public static final Property<DownloadInfo> averageSpeed = new Property<>(__INSTANCE, 64, 65, long.class, "averageSpeed");
    public static final Property<DownloadInfo> averageSpeedInFormat = new Property<>(__INSTANCE, 65, 66, String.class, "averageSpeedInFormat");
    public static final Property<DownloadInfo> maxSpeed = new Property<>(__INSTANCE, 66, 67, long.class, "maxSpeed");
    public static final Property<DownloadInfo> maxSpeedInFormat = new Property<>(__INSTANCE, 67, 68, String.class, "maxSpeedInFormat");
    public static final Property<DownloadInfo> realtimeSpeed = new Property<>(__INSTANCE, 68, 69, long.class, "realtimeSpeed");
    public static final Property<DownloadInfo> realtimeSpeedInFormat = new Property<>(__INSTANCE, 69, 70, String.class, "realtimeSpeedInFormat");
    public static final Property<DownloadInfo> timeSpentInMilliSec = new Property<>(__INSTANCE, 70, 71, long.class, "timeSpentInMilliSec");
    public static final Property<DownloadInfo> timeSpentInFormat = new Property<>(__INSTANCE, 71, 72, String.class, "timeSpentInFormat");
    public static final Property<DownloadInfo> remainingTimeInSec = new Property<>(__INSTANCE, 72, 73, long.class, "remainingTimeInSec");
    public static final Property<DownloadInfo> remainingTimeInFormat = new Property<>(__INSTANCE, 73, 74, String.class, "remainingTimeInFormat");
    public static final Property<DownloadInfo> resumeSessionRetryCount = new Property<>(__INSTANCE, 74, 75, int.class, "resumeSessionRetryCount");
    public static final Property<DownloadInfo> totalTrackedConnectionRetries = new Property<>(__INSTANCE, 75, 76, int.class, "totalTrackedConnectionRetries");
    public static final Property<DownloadInfo> failedChunkCount = new Property<>(__INSTANCE, 76, 77, int.class, "failedChunkCount");
    public static final Property<DownloadInfo> activeThreadCount = new Property<>(__INSTANCE, 77, 78, int.class, "activeThreadCount");
    /**
     * The array columns from partStartingPoint through partProgressPercentage are stored whole. No
     * length is fixed here, so each is saved with whatever length the entity field has at put
     * time.
     */
    public static final Property<DownloadInfo> partStartingPoint = new Property<>(__INSTANCE, 78, 79, long[].class, "partStartingPoint");
    public static final Property<DownloadInfo> partEndingPoint = new Property<>(__INSTANCE, 79, 80, long[].class, "partEndingPoint");
    public static final Property<DownloadInfo> partChunkSizes = new Property<>(__INSTANCE, 80, 81, long[].class, "partChunkSizes");
    public static final Property<DownloadInfo> partsDownloadedByte = new Property<>(__INSTANCE, 81, 82, long[].class, "partsDownloadedByte");
    public static final Property<DownloadInfo> partProgressPercentage = new Property<>(__INSTANCE, 82, 83, int[].class, "partProgressPercentage");
    public static final Property<DownloadInfo> videoInfoId = new Property<>(__INSTANCE, 83, 84, long.class, "videoInfoId");
    public static final Property<DownloadInfo> videoFormatId = new Property<>(__INSTANCE, 84, 85, long.class, "videoFormatId");
    public static final Property<DownloadInfo> remoteFileInfoId = new Property<>(__INSTANCE, 85, 86, long.class, "remoteFileInfoId");
    /**
     * Apart from downloadId, this is the only numeric column declared with a boxed Long, so among
     * the non-id numbers only it can be stored as null.
     */
    public static final Property<DownloadInfo> mediaPlaybackDuration = new Property<>(__INSTANCE, 86, 87, Long.class, "mediaPlaybackDuration");
    public static final Property<DownloadInfo> mediaPlaybackDurationInFormat = new Property<>(__INSTANCE, 87, 88, String.class, "mediaPlaybackDurationInFormat");

    /**
     * The unchecked suppression covers building a generic array from a raw Property array. The
     * entries follow ordinal order, downloadId at index 0 through mediaPlaybackDurationInFormat at
     * index 87, so index and ordinal agree for all 88 properties.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DownloadInfo>[] __ALL_PROPERTIES = new Property[]{
            downloadId,
            downloadStatus,
            downloadStatusInfo,
            userAlertMessage,
            isRunning,
            isComplete,
            isDeleted,
            isRemoved,
            hasUserOpenedTheFile,
            isWaitingForNetwork,
            isResumeSupported,
            isMultiThreadSupported,
            isFileSizeUnknown,
            isDownloadFromBrowser,
            isFileUrlExpired,
            expiredUrlDialogShown,
            isDestinationFileMissing,
            isChecksumInvalid,
            isFileCorrupted,
            isSmartDirInitialized,
            isSmartDirEnabled,
            isThumbnailDisabled,
            isCompletionAudioEnabled,
            isNotificationDisabled,
            isAutoResumeEnabled,
            autoResumeRetryLimit,
            downloadSpeedCap,
            isWifiRequired,
            customUserAgent,
            proxyServer,
            ytdlpExecutionCommand,
            isYtdlpInitialized,
            isYtdlpErrorFound,
            ytdlpErrorMessage,
            ytdlpTempOutputPath,
            ytdlpStatusInfo,
            fileName,
            fileMimeType,
            fileCategoryName,
            fileDirectory,
            fileDirectoryURI,
            fileContentDisposition,
            fileChecksum,
            fileSiteReferrer,
            fileExtension,
            fileUrl,
            finalFilePath,
            fileSize,
            fileSizeInFormat,
            downloadedByte,
            downloadedByteInFormat,
            remainingBytes,
            progressPercentage,
            progressPercentageInFormat,
            thumbPath,
            thumbnailUrl,
            siteCookieString,
            extraWebHeaders, startTimeDate,
            startTimeDateInFormat,
            lastModifiedTimeDate,
            lastModifiedTimeDateInFormat,
            completedTimeDate,
            completedTimeDateInFormat,
            averageSpeed,
            averageSpeedInFormat,
            maxSpeed, maxSpeedInFormat,
            realtimeSpeed,
            realtimeSpeedInFormat,
            timeSpentInMilliSec,
            timeSpentInFormat,
            remainingTimeInSec,
            remainingTimeInFormat,
            resumeSessionRetryCount,
            totalTrackedConnectionRetries,
            failedChunkCount,
            activeThreadCount,
            partStartingPoint,
            partEndingPoint,
            partChunkSizes,
            partsDownloadedByte,
            partProgressPercentage,
            videoInfoId,
            videoFormatId,
            remoteFileInfoId,
            mediaPlaybackDuration,
            mediaPlaybackDurationInFormat
    };

    /**
     * downloadId is both the first entry of __ALL_PROPERTIES and the id property; getIdProperty
     * returns this same object, whose id flag is the true passed when it was built.
     */
    public static final Property<DownloadInfo> __ID_PROPERTY = downloadId;

    /**
     * Returns the shared array itself, not a copy, so a caller that wrote into it would change
     * what every later call sees.
     */
    @Override
    public Property<DownloadInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * These getters compute nothing and only hand back the constants above, so changing a constant
     * changes what the store reads through the interface.
     */
    @Override
    public CursorFactory<DownloadInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<DownloadInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * The store calls this to read an object's id without knowing DownloadInfo's fields.
     */
    @Override
    public IdGetter<DownloadInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<DownloadInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    /**
     * Reads downloadId straight from the entity's field rather than through an accessor, so that
     * field must stay reachable from this package.
     */
    @Internal
    public static final class DownloadInfoIdGetter implements IdGetter<DownloadInfo> {
        @Override
        public long getId(DownloadInfo object) {
            Long id = object.downloadId;
            // A null id becomes 0, which ObjectBox treats as an object that has not been put yet,
            // so put assigns it a new id. For example, a fresh DownloadInfo whose downloadId is
            // null yields 0 here, while one whose downloadId is 7 yields 7.
            return id!= null? id: 0 ;
        }
    }
}
