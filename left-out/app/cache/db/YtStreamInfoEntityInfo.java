package app.cache.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import app.ads.TypedDispatcher;

import melnoTro.newPipeLib.cache.YtStreamInfo;

public final class YtStreamInfoEntityInfo implements EntityInfo<YtStreamInfo> {

    /**
     * Returned by getCursorFactory below.
     */
    public static final TypedDispatcher cursorFactory = new TypedDispatcher(20);

    /**
     * Returned by getIdGetter below.
     */
    public static final TypedDispatcher idGetter = new TypedDispatcher(21);

    /**
     * Must stay above the Property fields. Static fields initialise in text order, so moving it
     * lower would hand each Property a null entity.
     */
    public static final YtStreamInfoEntityInfo instance = new YtStreamInfoEntityInfo();

    /**
     * Id property (flag true), stored as a primitive long. Each property's second number is its
     * ordinal and the third its property id, always ordinal + 1. For example, serviceId is ordinal
     * 18 with id 19. Keep that pattern for new properties.
     */
    public static final Property<YtStreamInfo> idProperty = new Property<>(instance, 0, 1, Long.TYPE, "objectBoxId", true, "objectBoxId");

    public static final Property<YtStreamInfo> url = new Property<>(instance, 1, 2, String.class, "url");

    public static final Property<YtStreamInfo> streamId = new Property<>(instance, 2, 3, String.class, "streamId");

    public static final Property<YtStreamInfo> customCategory = new Property<>(instance, 3, 4, String.class, "customCategory");

    public static final Property<YtStreamInfo> name = new Property<>(instance, 4, 5, String.class, "name");

    public static final Property<YtStreamInfo> description = new Property<>(instance, 5, 6, String.class, "description");

    public static final Property<YtStreamInfo> uploadDate = new Property<>(instance, 6, 7, Long.TYPE, "uploadDate");

    public static final Property<YtStreamInfo> duration = new Property<>(instance, 7, 8, Long.TYPE, "duration");

    public static final Property<YtStreamInfo> viewCounts = new Property<>(instance, 8, 9, Long.TYPE, "viewCounts");

    public static final Property<YtStreamInfo> cacheCreatedAt = new Property<>(instance, 9, 10, Long.TYPE, "cacheCreatedAt");

    public static final Property<YtStreamInfo> cacheExpiryTime = new Property<>(instance, 10, 11, Long.TYPE, "cacheExpiryTime");

    public static final Property<YtStreamInfo> uploaderName = new Property<>(instance, 11, 12, String.class, "uploaderName");

    public static final Property<YtStreamInfo> uploaderUrl = new Property<>(instance, 12, 13, String.class, "uploaderUrl");

    public static final Property<YtStreamInfo> uploaderAvatarUrl = new Property<>(instance, 13, 14, String.class, "uploaderAvatarUrl");

    public static final Property<YtStreamInfo> thumbnailUrl = new Property<>(instance, 14, 15, String.class, "thumbnailUrl");

    public static final Property<YtStreamInfo> category = new Property<>(instance, 15, 16, String.class, "category");

    public static final Property<YtStreamInfo> tags = new Property<>(instance, 16, 17, String.class, "tags");


    public static final Property<YtStreamInfo> streamType = new Property<>(instance, 17, 18, String.class, "streamType");

    public static final Property<YtStreamInfo> serviceId = new Property<>(instance, 18, 19, Integer.TYPE, "serviceId");

    public static final Property<YtStreamInfo> ageLimit = new Property<>(instance, 19, 20, Integer.TYPE, "ageLimit");

    public static final Property<YtStreamInfo> isShortFormContent = new Property<>(instance, 20, 21, Boolean.TYPE, "isShortFormContent");

    public static final Property<YtStreamInfo> hasSubtitles = new Property<>(instance, 21, 22, Boolean.TYPE, "hasSubtitles");

    public static final Property<YtStreamInfo> lastWatchedAt = new Property<>(instance, 22, 23, Long.TYPE, "lastWatchedAt");

    public static final Property<YtStreamInfo> watchCount = new Property<>(instance, 23, 24, Integer.TYPE, "watchCount");

    public static final Property<YtStreamInfo> recommendationReasonOrdinal = new Property<>(instance, 24, 25, Integer.TYPE, "recommendationReasonOrdinal");

    public static final Property<YtStreamInfo> contentSourceOrdinal = new Property<>(instance, 25, 26, Integer.TYPE, "contentSourceOrdinal");

    /**
     * Must come after every Property field, or static init would store nulls here. Each entry sits
     * at the index equal to its ordinal: idProperty at 0 through contentSourceOrdinal at 25.
     * Reordering breaks that match.
     */
    @SuppressWarnings("unchecked")
    public static final Property<YtStreamInfo>[] allProperties = new Property[]{
            idProperty, url,streamId, customCategory, name, description, uploadDate, duration, viewCounts,
            cacheCreatedAt, cacheExpiryTime, uploaderName, uploaderUrl, uploaderAvatarUrl,
            thumbnailUrl, category, tags, streamType, serviceId, ageLimit, isShortFormContent,
            hasSubtitles,
            lastWatchedAt, watchCount, recommendationReasonOrdinal, contentSourceOrdinal
    };


    @Override
    public String getEntityName() {
        return "YtStreamInfo";
    }

    @Override
    public Class<YtStreamInfo> getEntityClass() {
        return YtStreamInfo.class;
    }

    @Override
    public String getDbName() {
        // Same string as the entity name.
        return "YtStreamInfo";
    }

    @Override
    public Property<YtStreamInfo>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<YtStreamInfo> getIdProperty() {
        return idProperty;
    }

    @Override
    public CursorFactory<YtStreamInfo> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<YtStreamInfo> getIdGetter() {
        return idGetter;
    }

    @Override
    public int getEntityId() {
        // Fixed entity id for this type in the store's model. Changing it makes this entity no
        // longer match data already written under id 7.
        return 7;
    }
}
