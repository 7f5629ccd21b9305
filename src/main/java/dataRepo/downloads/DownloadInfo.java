/*
 * Carries one download's state for storage in ObjectBox: status flags, options, file and URL
 * details, byte, speed and time counters, mostly each with a formatted text beside it, and
 * per-part positions and progress. It has no behaviour, and numbers and their formatted texts are
 * separate fields, so code that changes fileSize, downloadedByte or a speed value must set the
 * matching text itself.
 */
package dataRepo.downloads;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.converter.StringMapConverter;

import java.util.Map;

/**
 * One download record. Fields are public and read and written directly by DownloadInfoCursor,
 * so each field's name and type must stay in step with DownloadInfo_ and the stored model.
 */
@Entity
public class DownloadInfo {

    /**
     * Null until the first put, which assigns the id and writes it back here.
     */
    @Id
    public Long downloadId;

    /**
     * Primitive fields start at 0 or false and strings at null; only remainingTimeInFormat has its
     * own starting value.
     */
    public int downloadStatus;
    public String downloadStatusInfo;
    public String userAlertMessage;
    public boolean isRunning;
    public boolean isComplete;
    public boolean isDeleted;
    public boolean isRemoved;
    public boolean hasUserOpenedTheFile;
    public boolean isWaitingForNetwork;
    public boolean isResumeSupported;
    public boolean isMultiThreadSupported;
    public boolean isFileSizeUnknown;
    public boolean isDownloadFromBrowser;
    public boolean isFileUrlExpired;
    public boolean expiredUrlDialogShown;
    public boolean isDestinationFileMissing;
    public boolean isChecksumInvalid;
    public boolean isFileCorrupted;
    public boolean isSmartDirInitialized;
    public boolean isSmartDirEnabled;
    public boolean isThumbnailDisabled;
    public boolean isCompletionAudioEnabled;
    public boolean isNotificationDisabled;
    public boolean isAutoResumeEnabled;
    public int autoResumeRetryLimit;
    public long downloadSpeedCap;
    public boolean isWifiRequired;
    public String customUserAgent;
    public String proxyServer;
    public String ytdlpExecutionCommand;
    public boolean isYtdlpInitialized;
    public boolean isYtdlpErrorFound;
    public String ytdlpErrorMessage;
    public String ytdlpTempOutputPath;
    public String ytdlpStatusInfo;
    public String fileName;
    public String fileMimeType;
    public String fileCategoryName;
    public String fileDirectory;
    public String fileDirectoryURI;
    public String fileContentDisposition;
    public String fileChecksum;
    public String fileSiteReferrer;
    public String fileExtension;
    public String fileUrl;
    public String finalFilePath;
    public long fileSize;
    public String fileSizeInFormat;
    public long downloadedByte;
    public String downloadedByteInFormat;
    public long remainingBytes;
    public long progressPercentage;
    public String progressPercentageInFormat;
    public String thumbPath;
    public String thumbnailUrl;
    public String siteCookieString;
    /**
     * StringMapConverter turns the map into bytes for storage and back when read, so headers
     * survive only as string keys with string values.
     */
    @Convert(converter = StringMapConverter.class, dbType = byte[].class)
    public Map<String, String> extraWebHeaders;
    public long startTimeDate;
    public String startTimeDateInFormat;
    public long lastModifiedTimeDate;
    public String lastModifiedTimeDateInFormat;
    public long completedTimeDate;
    public String completedTimeDateInFormat;
    public long averageSpeed;
    public String averageSpeedInFormat;
    public long maxSpeed;
    public String maxSpeedInFormat;
    public long realtimeSpeed;
    public String realtimeSpeedInFormat;
    public long timeSpentInMilliSec;
    public String timeSpentInFormat;
    public long remainingTimeInSec;
    /**
     * Starts empty rather than null: the progress reporter calls isEmpty on it unchecked.
     */
    public String remainingTimeInFormat = "";
    public int resumeSessionRetryCount;
    public int totalTrackedConnectionRetries;
    public int failedChunkCount;
    public int activeThreadCount;
    /**
     * Changing an element of these arrays, like changing any field, reaches the store only on the
     * next put of the record.
     */
    public long[] partStartingPoint;
    public long[] partEndingPoint;
    public long[] partChunkSizes;
    public long[] partsDownloadedByte;
    public int[] partProgressPercentage;
    public long videoInfoId;
    public long videoFormatId;
    public long remoteFileInfoId;
    /**
     * A boxed Long, unlike the other numbers, so a missing playback duration can be null rather
     * than 0; code reading it must check for null before unboxing.
     */
    public Long mediaPlaybackDuration;
    public String mediaPlaybackDurationInFormat;

    /**
     * ObjectBox builds the records it reads through this no-argument constructor, so it must stay
     * even if other constructors are added.
     */
    public DownloadInfo() {

    }
}
