package melnoTro.newPipeLib.cache;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

/**
 * ObjectBox entity caching one YouTube stream entry. Fields are public and read and written
 * directly by YtStreamInfoCursor, so their names and types must match YtStreamInfoEntityInfo and
 * the stored model.
 */
@Entity
public class YtStreamInfo {

    /**
     * 0 until the first put, which assigns the id and writes it back here.
     */
    @Id
    public long objectBoxId;

    @Index
    public String url;
    @Index
    public String streamId;
    @Index
    public String customCategory;
    public String name;
    public String description;
    public long uploadDate;
    /** In seconds. */
    public long duration;
    public long viewCounts;
    public long cacheCreatedAt;
    public long cacheExpiryTime;
    public String uploaderName;
    public String uploaderUrl;
    public String uploaderAvatarUrl;
    public String thumbnailUrl;
    public String category;
    public String tags;
    @Index
    public String streamType;
    public int serviceId;
    public int ageLimit;
    @Index
    public boolean isShortFormContent;
    @Index
    public boolean hasSubtitles;
    @Index
    public long lastWatchedAt;
    public int watchCount;
    public int recommendationReasonOrdinal;
    public int contentSourceOrdinal;

    public YtStreamInfo() {

    }
}
