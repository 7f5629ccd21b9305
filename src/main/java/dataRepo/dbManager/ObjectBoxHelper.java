/*
 * Keeps one process-wide ObjectBox store and hands out the box of each stored entity from it.
 * initialize must run before any getter: until then getBoxStore returns null and each box getter
 * throws a NullPointerException on it. Calling initialize again closes the store opened before and
 * replaces it.
 */
package dataRepo.dbManager;

import android.content.Context;

import dataRepo.appConfigs.AppConfigs;
import dataRepo.appConfigs.MyObjectBox;
import dataRepo.downloads.DownloadInfo;
import dataRepo.userDetails.AppUser;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import melnoTro.crashedHandler.AppCrashedInfo;
import melnoTro.newPipeLib.cache.YtStreamInfo;

/**
 * Holds the app's one ObjectBox store and hands out its boxes.
 */
public final class ObjectBoxHelper {

    private static BoxStore boxStore;

    private ObjectBoxHelper() {}

    // Opens the store in the app's files folder; a store opened before is closed first.
    public static synchronized void initialize(Context context) {
        if (boxStore != null) boxStore.close();
        // The application context keeps the store from holding on to an activity or service that
        // was passed in.
        boxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
    }

    public static synchronized BoxStore getBoxStore() {
        return boxStore;
    }

    public static Box<AppConfigs> getAppConfigBox() {
        return getBoxStore().boxFor(AppConfigs.class);
    }

    public static Box<AppUser> getAppUserBox() {
        return getBoxStore().boxFor(AppUser.class);
    }

    public static Box<DownloadInfo> getDownloadInfoBox() {
        return getBoxStore().boxFor(DownloadInfo.class);
    }

    public static Box<YtStreamInfo> getYtStreamInfoBox() {
        return getBoxStore().boxFor(YtStreamInfo.class);
    }

    public static Box<AppCrashedInfo> getAppCrashedInfoBox() {
        return getBoxStore().boxFor(AppCrashedInfo.class);
    }
}
