package dataRepo.userDetails;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for DB store operations. put writes the 26 non-key properties in five native collect
 * calls: the first opens the put, the last completes it with the entity id.
 */
public final class AppUserCursor extends Cursor<AppUser> {

    @Internal
    public static final class Factory implements CursorFactory<AppUser> {
        @Override
        public Cursor<AppUser> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AppUserCursor(tx, cursor, boxStore);
        }
    }

    private static final AppUser_.AppUserIdGetter ID_GETTER = AppUser_.__ID_GETTER;

    private static final int __ID_userServerId = AppUser_.userServerId.id;
    private static final int __ID_userDeviceId = AppUser_.userDeviceId.id;
    private static final int __ID_name = AppUser_.name.id;
    private static final int __ID_email = AppUser_.email.id;
    private static final int __ID_isPremiumUser = AppUser_.isPremiumUser.id;
    private static final int __ID_hasReferralBonus = AppUser_.hasReferralBonus.id;
    private static final int __ID_totalReferralsCount = AppUser_.totalReferralsCount.id;
    private static final int __ID_isBanned = AppUser_.isBanned.id;
    private static final int __ID_countryCode = AppUser_.countryCode.id;
    private static final int __ID_languageCode = AppUser_.languageCode.id;
    private static final int __ID_locationCity = AppUser_.locationCity.id;
    private static final int __ID_locationRegion = AppUser_.locationRegion.id;
    private static final int __ID_networkIsp = AppUser_.networkIsp.id;
    private static final int __ID_userIpAddress = AppUser_.userIpAddress.id;
    private static final int __ID_continent = AppUser_.continent.id;
    private static final int __ID_continentCode = AppUser_.continentCode.id;
    private static final int __ID_zipCode = AppUser_.zipCode.id;
    private static final int __ID_preferredCategories = AppUser_.preferredCategories.id;
    private static final int __ID_lastSeenTimestamp = AppUser_.lastSeenTimestamp.id;
    private static final int __ID_evaBalance = AppUser_.evaBalance.id;
    private static final int __ID_currentDownloadCycleCount = AppUser_.currentDownloadCycleCount.id;
    private static final int __ID_totalVideosDownloaded = AppUser_.totalVideosDownloaded.id;
    private static final int __ID_totalAdsWatched = AppUser_.totalAdsWatched.id;
    private static final int __ID_connectedWalletAddress = AppUser_.connectedWalletAddress.id;
    private static final int __ID_isWalletConnected = AppUser_.isWalletConnected.id;
    private static final int __ID_isVipAdFree = AppUser_.isVipAdFree.id;


    public AppUserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppUser_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(AppUser entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(AppUser entity) {
        int __id1 = entity.userServerId != null ? __ID_userServerId : 0;
        String userServerId = entity.userServerId;

        int __id2 = entity.userDeviceId != null ? __ID_userDeviceId : 0;
        String userDeviceId = entity.userDeviceId;

        int __id3 = entity.name != null ? __ID_name : 0;
        String name = entity.name;

        int __id4 = entity.email != null ? __ID_email : 0;
        String email = entity.email;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, userServerId, __id2, userDeviceId,
                __id3, name, __id4, email);

        int __id9 = entity.countryCode != null ? __ID_countryCode : 0;
        String countryCode = entity.countryCode;

        int __id10 = entity.languageCode != null ? __ID_languageCode : 0;
        String languageCode = entity.languageCode;

        int __id11 = entity.locationCity != null ? __ID_locationCity : 0;
        String locationCity = entity.locationCity;

        int __id12 = entity.locationRegion != null ? __ID_locationRegion : 0;
        String locationRegion = entity.locationRegion;

        collect400000(cursor, 0, 0,
                __id9, countryCode, __id10, languageCode,
                __id11, locationCity, __id12, locationRegion);

        int __id13 = entity.networkIsp != null ? __ID_networkIsp : 0;
        String networkIsp = entity.networkIsp;

        int __id14 = entity.userIpAddress != null ? __ID_userIpAddress : 0;
        String userIpAddress = entity.userIpAddress;

        int __id15 = entity.continent != null ? __ID_continent : 0;
        String continent = entity.continent;

        int __id16 = entity.continentCode != null ? __ID_continentCode : 0;
        String continentCode = entity.continentCode;

        collect400000(cursor, 0, 0,
                __id13, networkIsp, __id14, userIpAddress,
                __id15, continent, __id16, continentCode);

        int __id17 = entity.zipCode != null ? __ID_zipCode : 0;
        String zipCode = entity.zipCode;

        int __id18 = entity.preferredCategories != null ? __ID_preferredCategories : 0;
        String preferredCategories = entity.preferredCategories;

        int __id24 = entity.connectedWalletAddress != null ? __ID_connectedWalletAddress : 0;
        String connectedWalletAddress = entity.connectedWalletAddress;

        collect313311(cursor, 0, 0,
                __id17, zipCode, __id18, preferredCategories, __id24, connectedWalletAddress, 0, null,
                __ID_lastSeenTimestamp, entity.lastSeenTimestamp, __ID_totalReferralsCount, entity.totalReferralsCount, __ID_currentDownloadCycleCount, entity.currentDownloadCycleCount,
                __ID_totalVideosDownloaded, entity.totalVideosDownloaded, __ID_totalAdsWatched, entity.totalAdsWatched, __ID_isPremiumUser, entity.isPremiumUser ? 1 : 0,
                0, 0, __ID_evaBalance, entity.evaBalance);

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE,
                0, null, 0, null, 0, null, 0, null,
                __ID_hasReferralBonus, entity.hasReferralBonus ? 1 : 0, __ID_isBanned, entity.isBanned ? 1 : 0, __ID_isWalletConnected, entity.isWalletConnected ? 1 : 0,
                __ID_isVipAdFree, entity.isVipAdFree ? 1 : 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        entity.id = __assignedId;
        return __assignedId;
    }
}
