/*
 * Describes the YtStreamInfo entity to ObjectBox: its entity and stored name "YtStreamInfo",
 * entity id 7, and 26 typed properties. Each Property is built from the shared instance with an
 * ordinal (0 to 25), a property id one higher (1 to 26), a Java type and a name; only the first
 * passes true as the id flag. The getters hand ObjectBox these static values, and one
 * TypedDispatcher class serves as both cursor factory and id getter.
 */
package app.cache.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import app.ads.TypedDispatcher;

import melnoTro.newPipeLib.cache.YtStreamInfo;

public final class YtStreamInfoEntityInfo implements EntityInfo<YtStreamInfo> {

    /**
     * Returned from getCursorFactory, so TypedDispatcher must implement CursorFactory for
     * YtStreamInfo; idGetter below is the same class built with a different int and returned as an
     * IdGetter.
     */
    public static final TypedDispatcher cursorFactory = new TypedDispatcher(20);

    public static final TypedDispatcher idGetter = new TypedDispatcher(21);

    /**
     * Must stay above the Property fields: static fields initialize in textual order, so any
     * Property declared before this line would receive a null entity.
     */
    public static final YtStreamInfoEntityInfo instance = new YtStreamInfoEntityInfo();

    /**
     * The only property given true for the id flag, typed as a primitive long, with both names
     * "objectBoxId". Ordinal 0 maps to property id 1, and every later property keeps id equal to
     * ordinal plus one; for example, contentSourceOrdinal is ordinal 25 with id 26.
     */
    public static final Property<YtStreamInfo> idProperty = new Property<>(instance, 0, 1, Long.TYPE, "objectBoxId", true, "objectBoxId");

    public static final Property<YtStreamInfo> urlProperty = new Property<>(instance, 1, 2, String.class, "url");

    public static final Property<YtStreamInfo> streamIdProperty = new Property<>(instance, 2, 3, String.class, "streamId");

    public static final Property<YtStreamInfo> customCategoryProperty = new Property<>(instance, 3, 4, String.class, "customCategory");

    public static final Property<YtStreamInfo> nameProperty = new Property<>(instance, 4, 5, String.class, "name");

    public static final Property<YtStreamInfo> descriptionProperty = new Property<>(instance, 5, 6, String.class, "description");

    /**
     * Stored as a primitive long, like duration, viewCounts, the two cache times and
     * lastWatchedAt.
     */
    public static final Property<YtStreamInfo> uploadDateProperty = new Property<>(instance, 6, 7, Long.TYPE, "uploadDate");

    public static final Property<YtStreamInfo> durationProperty = new Property<>(instance, 7, 8, Long.TYPE, "duration");

    public static final Property<YtStreamInfo> viewCountsProperty = new Property<>(instance, 8, 9, Long.TYPE, "viewCounts");

    public static final Property<YtStreamInfo> cacheCreatedAtProperty = new Property<>(instance, 9, 10, Long.TYPE, "cacheCreatedAt");

    public static final Property<YtStreamInfo> cacheExpiryTimeProperty = new Property<>(instance, 10, 11, Long.TYPE, "cacheExpiryTime");

    public static final Property<YtStreamInfo> uploaderNameProperty = new Property<>(instance, 11, 12, String.class, "uploaderName");

    public static final Property<YtStreamInfo> uploaderUrlProperty = new Property<>(instance, 12, 13, String.class, "uploaderUrl");

    public static final Property<YtStreamInfo> uploaderAvatarUrlProperty = new Property<>(instance, 13, 14, String.class, "uploaderAvatarUrl");

    public static final Property<YtStreamInfo> thumbnailUrlProperty = new Property<>(instance, 14, 15, String.class, "thumbnailUrl");

    public static final Property<YtStreamInfo> categoryProperty = new Property<>(instance, 15, 16, String.class, "category");

    public static final Property<YtStreamInfo> tagsProperty = new Property<>(instance, 16, 17, String.class, "tags");


    public static final Property<YtStreamInfo> streamTypeProperty = new Property<>(instance, 17, 18, String.class, "streamType");

    public static final Property<YtStreamInfo> serviceIdProperty = new Property<>(instance, 18, 19, Integer.TYPE, "serviceId");

    public static final Property<YtStreamInfo> ageLimitProperty = new Property<>(instance, 19, 20, Integer.TYPE, "ageLimit");

    public static final Property<YtStreamInfo> isShortFormContentProperty = new Property<>(instance, 20, 21, Boolean.TYPE, "isShortFormContent");

    public static final Property<YtStreamInfo> hasSubtitlesProperty = new Property<>(instance, 21, 22, Boolean.TYPE, "hasSubtitles");

    public static final Property<YtStreamInfo> lastWatchedAtProperty = new Property<>(instance, 22, 23, Long.TYPE, "lastWatchedAt");

    public static final Property<YtStreamInfo> watchCountProperty = new Property<>(instance, 23, 24, Integer.TYPE, "watchCount");

    /**
     * This and the next property are stored as plain ints; nothing in this class converts them to
     * another type.
     */
    public static final Property<YtStreamInfo> recommendationReasonOrdinalProperty = new Property<>(instance, 24, 25, Integer.TYPE, "recommendationReasonOrdinal");

    public static final Property<YtStreamInfo> contentSourceOrdinalProperty = new Property<>(instance, 25, 26, Integer.TYPE, "contentSourceOrdinal");

    /**
     * Lists all 26 properties in ordinal order, 0 through 25, so adding a property needs both a
     * new field and an entry here; the raw array creation is why the unchecked warning is
     * suppressed.
     */
    @SuppressWarnings("unchecked")
    public static final Property<YtStreamInfo>[] allProperties = new Property[]{
            idProperty, urlProperty,streamIdProperty, customCategoryProperty, nameProperty, descriptionProperty, uploadDateProperty, durationProperty, viewCountsProperty,
            cacheCreatedAtProperty, cacheExpiryTimeProperty, uploaderNameProperty, uploaderUrlProperty, uploaderAvatarUrlProperty,
            thumbnailUrlProperty, categoryProperty, tagsProperty, streamTypeProperty, serviceIdProperty, ageLimitProperty, isShortFormContentProperty,
            hasSubtitlesProperty,
            lastWatchedAtProperty, watchCountProperty, recommendationReasonOrdinalProperty, contentSourceOrdinalProperty
    };


    @Override
    public String getEntityName() {
        return "YtStreamInfo";
    }

    @Override
    public Class<YtStreamInfo> getEntityClass() {
        return YtStreamInfo.class;
    }

    /**
     * Returns the same string as getEntityName, so the stored name matches the entity name.
     */
    @Override
    public String getDbName() {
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

    /**
     * Fixed entity id 7, separate from the property ids 1 to 26 declared above.
     */
    @Override
    public int getEntityId() {
        return 7;
    }
}
