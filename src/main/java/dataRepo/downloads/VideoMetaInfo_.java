/*
 * Gives ObjectBox the metadata for the VideoMetaInfo entity: its names, numeric entity id, class,
 * single id property, id reader and cursor factory. The EntityInfo getters hand back these static
 * fields. VideoMetaInfoCursor uses __INSTANCE and __ID_GETTER from here when it is constructed.
 */
package dataRepo.downloads;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VideoMetaInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VideoMetaInfo_ implements EntityInfo<VideoMetaInfo> {

    public static final String __DB_NAME = "VideoMetaInfo";

    public static final int __ENTITY_ID = 6;

    public static final String __ENTITY_NAME = "VideoMetaInfo";

    public static final Class<VideoMetaInfo> __ENTITY_CLASS = VideoMetaInfo.class;

    public static final CursorFactory<VideoMetaInfo> __CURSOR_FACTORY = new VideoMetaInfoCursor.Factory();

    @Internal
    static final VideoMetaInfoIdGetter __ID_GETTER = new VideoMetaInfoIdGetter();

    /**
     * Has to come before the Property fields, since static fields initialize in declaration order.
     * Moved lower, id would be created with a null entity reference.
     */
    public final static VideoMetaInfo_ __INSTANCE = new VideoMetaInfo_();

    /**
     * Arguments are the entity info, ordinal 0, property id 1, the Java type, the name, true for
     * the id flag, and the database column name.
     */
    public final static Property<VideoMetaInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");


    @SuppressWarnings("unchecked")
    public final static Property<VideoMetaInfo>[] __ALL_PROPERTIES = new Property[]
            {
                    id
            };

    /**
     * Same object as id, keeping getIdProperty consistent with __ALL_PROPERTIES.
     */
    public final static Property<VideoMetaInfo> __ID_PROPERTY = id;

    @Override
    public Property<VideoMetaInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VideoMetaInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VideoMetaInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VideoMetaInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<VideoMetaInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** INTERNAL. Reads the entity id, 0 when it is unset. */
    @Internal
    @SuppressWarnings("unused")
    public static final class VideoMetaInfoIdGetter implements IdGetter<VideoMetaInfo> {
        @Override
        public long getId(VideoMetaInfo object) {

            Long id = object.id;
            // The id is unboxed when set; an id of 3 returns 3L.
            if (id != null) {
                return id;
            }
            return 0L;
        }
    }

}
