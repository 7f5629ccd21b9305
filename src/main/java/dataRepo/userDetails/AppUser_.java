/*
 * Describes the AppUser entity to the ObjectBox runtime: its database name, entity id, cursor
 * factory, id getter and one Property per persisted field. The static Property constants are the
 * handles passed to QueryBuilder conditions, and the EntityInfo getters at the end return these
 * same constants, so the runtime and queries share one set of objects. __INSTANCE is declared
 * before the properties because static fields initialize in textual order and each Property stores
 * it as its owning entity; moving it below them would hand each Property a null entity.
 */
package dataRepo.userDetails;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "AppUser". Can be used for QueryBuilder and for referencing DB names.
 */
public final class AppUser_ implements EntityInfo<AppUser> {

    public static final String __DB_NAME = "AppUser";

    /**
     * Entity id in the ObjectBox model that the stored data was written with.
     */
    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "AppUser";

    public static final Class<AppUser> __ENTITY_CLASS = AppUser.class;

    /**
     * Supplies the AppUserCursor instances the runtime uses to read and write AppUser objects.
     */
    public static final CursorFactory<AppUser> __CURSOR_FACTORY = new AppUserCursor.Factory();

    /**
     * Returned by getIdGetter so the runtime can read each object's long key.
     */
    @Internal
    static final AppUserIdGetter __ID_GETTER = new AppUserIdGetter();

    public static final AppUser_ __INSTANCE = new AppUser_();

    /**
     * Arguments are owning entity, ordinal, model property id, Java type and field name, plus for
     * id only the isId flag and database name; ordinals run 0 to 26 and match the position in
     * __ALL_PROPERTIES, whereas model ids do not follow them, for example id uses 21 while
     * userServerId uses 2.
     */
    public static final Property<AppUser> id = new Property<>(__INSTANCE, 0, 21, long.class, "id", true, "id");

    public static final Property<AppUser> userServerId = new Property<>(__INSTANCE, 1, 2, String.class, "userServerId");

    public static final Property<AppUser> userDeviceId = new Property<>(__INSTANCE, 2, 3, String.class, "userDeviceId");

    public static final Property<AppUser> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

    public static final Property<AppUser> email = new Property<>(__INSTANCE, 4, 5, String.class, "email");

    public static final Property<AppUser> isPremiumUser = new Property<>(__INSTANCE, 5, 6, boolean.class, "isPremiumUser");

    public static final Property<AppUser> hasReferralBonus = new Property<>(__INSTANCE, 6, 7, boolean.class, "hasReferralBonus");

    public static final Property<AppUser> totalReferralsCount = new Property<>(__INSTANCE, 7, 8, int.class, "totalReferralsCount");

    public static final Property<AppUser> isBanned = new Property<>(__INSTANCE, 8, 9, boolean.class, "isBanned");

    public static final Property<AppUser> countryCode = new Property<>(__INSTANCE, 9, 10, String.class, "countryCode");

    public static final Property<AppUser> languageCode = new Property<>(__INSTANCE, 10, 11, String.class, "languageCode");

    public static final Property<AppUser> locationCity = new Property<>(__INSTANCE, 11, 12, String.class, "locationCity");

    public static final Property<AppUser> locationRegion = new Property<>(__INSTANCE, 12, 13, String.class, "locationRegion");

    public static final Property<AppUser> networkIsp = new Property<>(__INSTANCE, 13, 14, String.class, "networkIsp");

    public static final Property<AppUser> userIpAddress = new Property<>(__INSTANCE, 14, 15, String.class, "userIpAddress");

    public static final Property<AppUser> continent = new Property<>(__INSTANCE, 15, 16, String.class, "continent");

    public static final Property<AppUser> continentCode = new Property<>(__INSTANCE, 16, 17, String.class, "continentCode");

    public static final Property<AppUser> zipCode = new Property<>(__INSTANCE, 17, 18, String.class, "zipCode");

    public static final Property<AppUser> preferredCategories = new Property<>(__INSTANCE, 18, 19, String.class, "preferredCategories");

    public static final Property<AppUser> lastSeenTimestamp = new Property<>(__INSTANCE, 19, 20, long.class, "lastSeenTimestamp");

    /**
     * Ordinals 19 and 20 are adjacent, but the model id jumps from 20 to 22 because 21 already
     * belongs to id.
     */
    public static final Property<AppUser> evaBalance = new Property<>(__INSTANCE, 20, 22, double.class, "evaBalance");

    public static final Property<AppUser> currentDownloadCycleCount = new Property<>(__INSTANCE, 21, 23, int.class, "currentDownloadCycleCount");

    public static final Property<AppUser> totalVideosDownloaded = new Property<>(__INSTANCE, 22, 24, int.class, "totalVideosDownloaded");

    public static final Property<AppUser> totalAdsWatched = new Property<>(__INSTANCE, 23, 25, int.class, "totalAdsWatched");

    public static final Property<AppUser> connectedWalletAddress = new Property<>(__INSTANCE, 24, 26, String.class, "connectedWalletAddress");

    public static final Property<AppUser> isWalletConnected = new Property<>(__INSTANCE, 25, 27, boolean.class, "isWalletConnected");

    public static final Property<AppUser> isVipAdFree = new Property<>(__INSTANCE, 26, 28, boolean.class, "isVipAdFree");

    /**
     * Kept in ordinal order so each entry's index equals its ordinal argument; a new field needs
     * both its own constant and an entry here at the matching position.
     */
    @SuppressWarnings("unchecked")
    public static final Property<AppUser>[] __ALL_PROPERTIES = new Property[]{
            id,
            userServerId,
            userDeviceId,
            name,
            email,
            isPremiumUser,
            hasReferralBonus,
            totalReferralsCount,
            isBanned,
            countryCode,
            languageCode,
            locationCity,
            locationRegion,
            networkIsp,
            userIpAddress,
            continent,
            continentCode,
            zipCode,
            preferredCategories,
            lastSeenTimestamp,
            evaBalance,
            currentDownloadCycleCount,
            totalVideosDownloaded,
            totalAdsWatched,
            connectedWalletAddress,
            isWalletConnected,
            isVipAdFree
    };

    /**
     * Same object as id, returned by getIdProperty so the runtime knows which property holds the
     * key.
     */
    public static final Property<AppUser> __ID_PROPERTY = id;

    @Override
    public Property<AppUser>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<AppUser> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<AppUser> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AppUser> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<AppUser> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    public static final class AppUserIdGetter implements IdGetter<AppUser> {

        @Override
        public long getId(AppUser object) {
            // Returns the stored id as is; ObjectBox treats 0 as an object not yet put.
            return object.id;
        }
    }
}
