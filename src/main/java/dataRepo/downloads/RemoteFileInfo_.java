/*
 * Describes the RemoteFileInfo entity to ObjectBox: its names, its entity id, its class, its
 * single id property, and how to read ids and create cursors. The store reads all of these through
 * the EntityInfo getters, which return the static fields below. RemoteFileInfoCursor gets its id
 * reader and its __INSTANCE from here.
 */
package dataRepo.downloads;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "RemoteFileInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class RemoteFileInfo_ implements EntityInfo<RemoteFileInfo> {

    public static final String __DB_NAME = "RemoteFileInfo";

    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "RemoteFileInfo";

    public static final Class<RemoteFileInfo> __ENTITY_CLASS = RemoteFileInfo.class;

    public static final CursorFactory<RemoteFileInfo> __CURSOR_FACTORY = new RemoteFileInfoCursor.Factory();

    @Internal
    static final RemoteFileInfoIdGetter __ID_GETTER = new RemoteFileInfoIdGetter();

    /**
     * Must stay above the Property fields, because static fields initialize in text order. If it
     * moved below, id would be built with a null entity reference.
     */
    public final static RemoteFileInfo_ __INSTANCE = new RemoteFileInfo_();

    /**
     * Arguments are the entity info, the ordinal 0, the property id 1, the Java type, the name,
     * true to mark it as the id property, and the database column name.
     */
    public final static Property<RemoteFileInfo> id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");


    @SuppressWarnings("unchecked")
    public final static Property<RemoteFileInfo>[] __ALL_PROPERTIES = new Property[]
    {
		id
    };

    /**
     * Same object as id, so getIdProperty and getAllProperties agree on which property is the key.
     */
    public final static Property<RemoteFileInfo> __ID_PROPERTY = id;

    @Override
    public Property<RemoteFileInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RemoteFileInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RemoteFileInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RemoteFileInfo> getCursorFactory() {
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
    public Class<RemoteFileInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }
    
    /** INTERNAL. Reads the entity id, 0 when it is unset. */
    @Internal
    @SuppressWarnings("unused")
    public static final class RemoteFileInfoIdGetter implements IdGetter<RemoteFileInfo> {
        @Override
        public long getId(RemoteFileInfo object) {

            Long id = object.id;
            // The id is unboxed when present; for example an id of 7 returns 7L.
            if (id != null) {
                return id;
            }
            return 0L;
        }
    }

}
