/*
 * Describes the AppCrashedInfo entity to ObjectBox: one static instance holds the id and eight
 * string properties, lists them in ordinal order, and supplies the entity id, database name,
 * cursor factory and id getter. The static block builds the instance before any Property, because
 * every Property takes that instance as its owner.
 */
package app.crash2;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import app.ads.TypedDispatcher;

import melnoTro.crashedHandler.AppCrashedInfo;

public final class AppCrashedInfoEntityInfo implements EntityInfo<AppCrashedInfo> {

    public static final Property<AppCrashedInfo>[] allProperties;

    public final static Property<AppCrashedInfo> deviceIdProperty;
    public final static Property<AppCrashedInfo> androidVersionProperty;
    public final static Property<AppCrashedInfo> userCountryProperty;
    public final static Property<AppCrashedInfo> userGivenMessageProperty;
    public final static Property<AppCrashedInfo> crashTimestampProperty;
    public final static Property<AppCrashedInfo> applicationVersionProperty;
    public final static Property<AppCrashedInfo> stackTraceInfoProperty;
    public final static Property<AppCrashedInfo> detailedInfoProperty;

    public final static Property<AppCrashedInfo> idProperty;
    public final static AppCrashedInfoEntityInfo instance;
    /**
     * The same TypedDispatcher type also serves as cursorFactory below, built with a different
     * constructor argument, and is handed out wherever an IdGetter or CursorFactory is asked for.
     */
    public static final TypedDispatcher idGetter = new TypedDispatcher(13);

    public static final TypedDispatcher cursorFactory = new TypedDispatcher(12);

    static {
        // Must run first: if this field were still null here, null would be stored as the owner of
        // every Property created below.
        instance = new AppCrashedInfoEntityInfo();

        // After the owner come the ordinal and the property id. Ordinals 1 to 8 follow the field
        // order but the ids do not, so userGivenMessage has ordinal 4 and id 8.
        deviceIdProperty = new Property(instance, 1, 2, String.class, "deviceId");
        androidVersionProperty = new Property(instance, 2, 3, String.class, "androidVersion");
        userCountryProperty = new Property(instance, 3, 4, String.class, "userCountry");
        userGivenMessageProperty = new Property(instance, 4, 8, String.class, "userGivenMessage");
        crashTimestampProperty = new Property(instance, 5, 10, String.class, "crashTimestamp");
        applicationVersionProperty = new Property(instance, 6, 5, String.class, "applicationVersion");
        stackTraceInfoProperty = new Property(instance, 7, 6, String.class, "stackStraceInfo");
        detailedInfoProperty = new Property(instance, 8, 7, String.class, "detailedInfo");

        // The id property takes ordinal 0 and the primitive long type, and the two extra arguments
        // flag it as the id with database name "id".
        idProperty = new Property(instance, 0, 1, Long.TYPE, "id", true, "id");
        // Each property's position in this array equals its ordinal, from id at 0 through
        // detailedInfo at 8.
        allProperties = new Property[]{
                idProperty,
                deviceIdProperty,
                androidVersionProperty,
                userCountryProperty,
                userGivenMessageProperty,
                crashTimestampProperty,
                applicationVersionProperty,
                stackTraceInfoProperty,
                detailedInfoProperty
        };
    }

    @Override
    public java.lang.Class<AppCrashedInfo> getEntityClass() {
        return AppCrashedInfo.class;
    }

    @Override
    public int getEntityId() {
        return 8;
    }

    @Override
    public java.lang.String getDbName() {
        return "AppCrashedInfo";
    }

    @Override
    public Property<AppCrashedInfo> getIdProperty() {
        return idProperty;
    }

    @Override
    public CursorFactory<AppCrashedInfo> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public Property<AppCrashedInfo>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public IdGetter<AppCrashedInfo> getIdGetter() {
        return idGetter;
    }

    @Override
    public String getEntityName() {
        // The entity name and the database name are therefore the same, "AppCrashedInfo".
        return getDbName();
    }
}
