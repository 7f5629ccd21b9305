/*
 * Writes YtStreamInfo cache entries into ObjectBox through the native cursor. The static fields
 * take each property's column id from the entity metadata, and getId reports objectBoxId. put
 * sends the properties in a fixed series of batch calls: three batches of four strings, one of six
 * numeric values, then two of four longs. Only the first call carries the start flag, and only the
 * last carries the object id and the completion flag, so the calls must stay in this order. The id
 * the store returns is written back to objectBoxId.
 */
package melnoTro.newPipeLib.cache;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.IdGetter;

import app.cache.db.YtStreamInfoEntityInfo;

public final class YtStreamInfoCursor extends Cursor {
    public static final IdGetter property = YtStreamInfoEntityInfo.idGetter;
    public static final int urlColumn = YtStreamInfoEntityInfo.urlProperty.id;
    public static final int streamIdColumn = YtStreamInfoEntityInfo.streamIdProperty.id;
    public static final int customCategoryColumn = YtStreamInfoEntityInfo.customCategoryProperty.id;
    public static final int nameColumn = YtStreamInfoEntityInfo.nameProperty.id;
    public static final int descriptionColumn = YtStreamInfoEntityInfo.descriptionProperty.id;
    public static final int uploadDateColumn = YtStreamInfoEntityInfo.uploadDateProperty.id;
    public static final int durationColumn = YtStreamInfoEntityInfo.durationProperty.id;
    public static final int viewCountsColumn = YtStreamInfoEntityInfo.viewCountsProperty.id;
    public static final int cacheCreatedAtColumn = YtStreamInfoEntityInfo.cacheCreatedAtProperty.id;
    public static final int cacheExpiryTimeColumn = YtStreamInfoEntityInfo.cacheExpiryTimeProperty.id;
    public static final int uploaderNameColumn = YtStreamInfoEntityInfo.uploaderNameProperty.id;
    public static final int uploaderUrlColumn = YtStreamInfoEntityInfo.uploaderUrlProperty.id;
    public static final int uploaderAvatarUrlColumn = YtStreamInfoEntityInfo.uploaderAvatarUrlProperty.id;
    public static final int thumbnailUrlColumn = YtStreamInfoEntityInfo.thumbnailUrlProperty.id;
    public static final int categoryColumn = YtStreamInfoEntityInfo.categoryProperty.id;
    public static final int tagsColumn = YtStreamInfoEntityInfo.tagsProperty.id;
    public static final int streamTypeColumn = YtStreamInfoEntityInfo.streamTypeProperty.id;
    public static final int serviceIdColumn = YtStreamInfoEntityInfo.serviceIdProperty.id;
    public static final int ageLimitColumn = YtStreamInfoEntityInfo.ageLimitProperty.id;
    public static final int isShortFormContentColumn = YtStreamInfoEntityInfo.isShortFormContentProperty.id;
    public static final int hasSubtitlesColumn = YtStreamInfoEntityInfo.hasSubtitlesProperty.id;
    public static final int lastWatchedAtColumn = YtStreamInfoEntityInfo.lastWatchedAtProperty.id;
    public static final int watchCountColumn = YtStreamInfoEntityInfo.watchCountProperty.id;
    public static final int recommendationReasonOrdinalColumn = YtStreamInfoEntityInfo.recommendationReasonOrdinalProperty.id;
    public static final int contentSourceOrdinalColumn = YtStreamInfoEntityInfo.contentSourceOrdinalProperty.id;

    public YtStreamInfoCursor(Transaction tx, long cursorNativePointer, BoxStore boxStore) {
        super(tx, cursorNativePointer, YtStreamInfoEntityInfo.instance, boxStore);
    }

    /**
     * ObjectBox calls this to learn the entity's id; it reads objectBoxId directly.
     */
    @Override
    public long getId(Object obj) {
        YtStreamInfo item = (YtStreamInfo) obj;
        property.getClass();
        return item.objectBoxId;
    }

    @Override
    public long put(Object obj) {
        YtStreamInfo item = (YtStreamInfo) obj;

        // Each string is paired with its column id, or with 0 when it is null, so that slot is
        // skipped. This first batch passes PUT_FLAG_FIRST and id 0 to open the write.
        String s_url = item.url;
        int col_url = s_url != null ? urlColumn : 0;
        String s_streamId = item.streamId;
        int col_streamId = s_streamId != null ? streamIdColumn : 0;
        String s_customCategory = item.customCategory;
        int col_customCategory = s_customCategory != null ? customCategoryColumn : 0;
        String s_name = item.name;
        int col_name = s_name != null ? nameColumn : 0;

        // collect String properties
        collect400000(this.cursor, 0, Cursor.PUT_FLAG_FIRST, col_url, s_url, col_streamId,
                s_streamId, col_customCategory, s_customCategory, col_name, s_name);

        // Middle batches pass flag 0 and id 0, adding values to the write already opened.
        String s_description = item.description;
        int col_description = s_description != null ? descriptionColumn : 0;
        String s_uploaderName = item.uploaderName;
        int col_uploaderName = s_uploaderName != null ? uploaderNameColumn : 0;
        String s_uploaderUrl = item.uploaderUrl;
        int col_uploaderUrl = s_uploaderUrl != null ? uploaderUrlColumn : 0;
        String s_uploaderAvatarUrl = item.uploaderAvatarUrl;
        int col_uploaderAvatarUrl = s_uploaderAvatarUrl != null ? uploaderAvatarUrlColumn : 0;

        // collect String properties
        collect400000(this.cursor, 0, 0, col_description, s_description, col_uploaderName,
                s_uploaderName, col_uploaderUrl, s_uploaderUrl, col_uploaderAvatarUrl,
                s_uploaderAvatarUrl);

        // After these strings, the 313311 call sends only numbers. Its first four id/value slots
        // are 0/null and its last two are 0, so just the six pairs from uploadDate to watchCount
        // are written. Numeric values always go with their real column id, so they are stored even
        // when they are 0.
        String s_thumbnailUrl = item.thumbnailUrl;
        int col_thumbnailUrl = s_thumbnailUrl != null ? thumbnailUrlColumn : 0;
        String s_category = item.category;
        int col_category = s_category != null ? categoryColumn : 0;
        String s_tags = item.tags;
        int col_tags = s_tags != null ? tagsColumn : 0;
        String s_streamType = item.streamType;
        int col_streamType = s_streamType != null ? streamTypeColumn : 0;

        // collect String properties
        collect400000(this.cursor, 0, 0, col_thumbnailUrl, s_thumbnailUrl, col_category,
                s_category, col_tags, s_tags, col_streamType, s_streamType);

        // collect long and int properties
        collect313311(this.cursor, 0, 0, 0, null, 0, null, 0, null, 0,
                null, uploadDateColumn, item.uploadDate, durationColumn, item.duration,
                viewCountsColumn, item.viewCounts, serviceIdColumn, item.serviceId,
                ageLimitColumn, item.ageLimit, watchCountColumn, item.watchCount,
                0, 0, 0, 0);

        // collect long properties
        collect004000(this.cursor, 0, 0, cacheCreatedAtColumn, item.cacheCreatedAt,
                cacheExpiryTimeColumn, item.cacheExpiryTime,
                lastWatchedAtColumn, item.lastWatchedAt,
                recommendationReasonOrdinalColumn, item.recommendationReasonOrdinal);

        // collect remaining long and boolean properties and finish the put
        long j4 = item.objectBoxId;
        long j5 = item.contentSourceOrdinal;
        // Booleans are stored as longs, 1 for true and 0 for false. The final batch leaves its
        // fourth slot unused with column 0.
        long j6 = item.isShortFormContent ? 1L : 0L;
        long j7 = item.hasSubtitles ? 1L : 0L;
        // PUT_FLAG_COMPLETE ends the write with objectBoxId. An id of 0 asks the store for a new
        // id; any other value overwrites that row.
        long collect004000 = collect004000(this.cursor, j4, PUT_FLAG_COMPLETE, contentSourceOrdinalColumn, j5,
                isShortFormContentColumn, j6, hasSubtitlesColumn, j7, 0, 0L);

        // Writing the returned id back means a second put of the same object updates its row
        // rather than adding another.
        item.objectBoxId = collect004000;
        return collect004000;
    }
}
