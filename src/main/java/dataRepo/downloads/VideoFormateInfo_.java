/*
 * Supplies ObjectBox with the VideoFormateInfo entity's metadata: its database and entity names,
 * its numeric entity id, its Java class, its one id property, its id reader and its cursor
 * factory. Every EntityInfo getter returns one of the static fields. VideoFormateInfoCursor takes
 * __INSTANCE and __ID_GETTER from this class when it is built.
 */
package dataRepo.downloads;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "VideoFormateInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class VideoFormateInfo_ implements EntityInfo<VideoFormateInfo> {

    public static final String __DB_NAME = "VideoFormateInfo";

    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "VideoFormateInfo";

    public static final Class<VideoFormateInfo> __ENTITY_CLASS = VideoFormateInfo.class;

    public static final CursorFactory<VideoFormateInfo> __CURSOR_FACTORY = new VideoFormateInfoCursor.Factory();

    @Internal
    static final VideoFormateInfoIdGetter __ID_GETTER = new VideoFormateInfoIdGetter();

    /**
     * Kept ahead of the Property declarations because static initializers run top to bottom.
     * Placed later, the id property would capture a null __INSTANCE.
     */
    public final static VideoFormateInfo_ __INSTANCE = new VideoFormateInfo_();

    /**
     * Arguments are the owning entity info, ordinal 0, property id 1, the Java type, the name,
     * true for the id flag, and the database column name.
     */
    public final static Property<VideoFormateInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");


    @SuppressWarnings("unchecked")
    public final static Property<VideoFormateInfo>[] __ALL_PROPERTIES = new Property[]
            {
                    id
            };

    /**
     * Points at id itself, so getIdProperty always returns the only entry in __ALL_PROPERTIES.
     */
    public final static Property<VideoFormateInfo> __ID_PROPERTY = id;

    @Override
    public Property<VideoFormateInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<VideoFormateInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<VideoFormateInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<VideoFormateInfo> getCursorFactory() {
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
    public Class<VideoFormateInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /** INTERNAL. Reads the entity id, 0 when it is unset. */
    @Internal
    @SuppressWarnings("unused")
    public static final class VideoFormateInfoIdGetter implements IdGetter<VideoFormateInfo> {
        @Override
        public long getId(VideoFormateInfo object) {

            Long id = object.id;
            // When present, the id is unboxed to a long; for example 42 returns 42L.
            if (id != null) {
                return id;
            }
            return 0L;
        }
    }

}
