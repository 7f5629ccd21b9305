package dataRepo.userDetails;

import dataRepo.appConfigs.RepoListObserver;

import logging.AppLogger;

import io.objectbox.Box;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

/**
 * Static access point for the single stored AppUser. Every method is synchronized on the class.
 * The record is cached after the first read and refreshed whenever the box changes.
 */
public final class AppUserRepo {

    private static final AppLogger logger = new AppLogger(AppUserRepo.class);

    private static Box<AppUser> userBox;

    private static AppUser appUser;

    private static DataSubscription subscription;

    private AppUserRepo() {}

    public static synchronized AppUser getUser() {

        try {

            // Read once from the box; when it is empty a new record is created and stored. Returns
            // null before initialize, or when the read fails.
            if (appUser == null && userBox != null) {
                List<AppUser> all = userBox.getAll();
                if (all.isEmpty()) {
                    AppUser user = new AppUser();
                    userBox.put(user);
                    appUser = user;
                } else {
                    appUser = all.get(0);
                }
            }

        } catch (Exception e) {
            logger.e(e.getMessage());
        }

        return appUser;
    }

    public static synchronized void handleGeoDetails(GeoDetails details) {
        AppUser user = getUser();
        if (details == null || user == null) return;

        user.countryCode = details.countryCode;
        user.locationCity = details.locationCity;
        user.locationRegion = details.locationRegion;
        save(user);
    }

    public static synchronized void initialize(Box<AppUser> box) {
        release();
        userBox = box;

        // The query subscription delivers the box's records as a List, first right away and then
        // after every change; RepoListObserver with a non-zero kind forwards it to
        // onAppUsersChanged.
        if (box != null) {
            subscription = box.query().build().subscribe()
                    .observer(new RepoListObserver(1));
        }
    }

    public static synchronized void logError(Exception e) {
        logger.e(e.getMessage());
    }

    public static synchronized void onAppUsersChanged(List<AppUser> users) {
        // The list arrives on ObjectBox's observer thread and may be older than the held record
        // (saved since), so it only fills an empty cache.
        if (appUser == null && users != null && !users.isEmpty()) {
            appUser = users.get(0);
        }
    }

    public static synchronized void release() {
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        userBox = null;
        appUser = null;
    }

    public static synchronized long save(AppUser user) {

        try {
            // Returns the row id, which put assigns when the record is new. -1 signals failure
            // because real ids are positive.
            long id = userBox.put(user);
            appUser = user;
            return id;

        } catch (Exception e) {
            logger.e(e.getMessage());
            return -1;
        }
    }

    public static synchronized void storeUserServerId(String userServerId) {
        AppUser user = getUser();
        if (user == null) return;

        user.userServerId = userServerId;
        save(user);
    }
}
