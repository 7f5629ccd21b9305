/*
 * Metadata that ObjectBox uses to map WebHistoryInfo: names, entity id, class, the single id
 * property, the cursor factory and the id getter, each returned by an EntityInfo getter. Static
 * fields initialize in the order written. __INSTANCE must come before id, which passes it to the
 * Property constructor, and __ALL_PROPERTIES and __ID_PROPERTY must come after id, or they would
 * capture null.
 */
package dataRepo.webHistory;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class WebHistoryInfo_ implements EntityInfo<WebHistoryInfo> {

    public static final String __DB_NAME = "WebHistoryInfo";

    public static final int __ENTITY_ID = 10;

    public static final String __ENTITY_NAME = "WebHistoryInfo";

    public static final Class<WebHistoryInfo> __ENTITY_CLASS = WebHistoryInfo.class;

    public static final CursorFactory<WebHistoryInfo> __CURSOR_FACTORY = new WebHistoryInfoCursor.Factory();

    @Internal
    static final WebHistoryInfoIdGetter __ID_GETTER = new WebHistoryInfoIdGetter();

    public static final WebHistoryInfo_ __INSTANCE = new WebHistoryInfo_();

    /**
     * The arguments give ordinal 0, model id 1, type long, the Java name, the true flag that marks
     * the id property, and the database name.
     */
    public static final Property<WebHistoryInfo> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    @SuppressWarnings("unchecked")
    public static final Property<WebHistoryInfo>[] __ALL_PROPERTIES = new Property[] {id};

    public static final Property<WebHistoryInfo> __ID_PROPERTY = id;

    @Override
    public Property<WebHistoryInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<WebHistoryInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<WebHistoryInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<WebHistoryInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<WebHistoryInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Internal
    public static final class WebHistoryInfoIdGetter implements IdGetter<WebHistoryInfo> {
        @Override
        public long getId(WebHistoryInfo object) {
            return object.id;
        }
    }
}
