/*
 * Writes AppCrashedInfo records into ObjectBox through the native cursor. The static fields copy
 * each property's column id from the entity metadata once, at class load. getId hands ObjectBox
 * the record's id. put streams the eight strings to native code in two batches of four: the first
 * opens the write and the second completes it with the id, so the two calls must stay in this
 * order.
 */
package melnoTro.crashedHandler;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.IdGetter;

import app.crash2.AppCrashedInfoEntityInfo;

public final class AppCrashedInfoCursor extends Cursor {
    /**
     * Each column constant is the property id ObjectBox uses to place a value; put pairs every
     * string with one of these.
     */
    public static final IdGetter property = AppCrashedInfoEntityInfo.idGetter;
    public static final int deviceIdColumn = AppCrashedInfoEntityInfo.deviceIdProperty.id;
    public static final int androidVersionColumn = AppCrashedInfoEntityInfo.androidVersionProperty.id;
    public static final int userCountryColumn = AppCrashedInfoEntityInfo.userCountryProperty.id;
    public static final int userGivenMessageColumn = AppCrashedInfoEntityInfo.userGivenMessageProperty.id;
    public static final int crashTimestampColumn = AppCrashedInfoEntityInfo.crashTimestampProperty.id;
    public static final int applicationVersionColumn = AppCrashedInfoEntityInfo.applicationVersionProperty.id;
    public static final int stackStraceInfoColumn = AppCrashedInfoEntityInfo.stackTraceInfoProperty.id;
    public static final int detailedInfoColumn = AppCrashedInfoEntityInfo.detailedInfoProperty.id;

    public AppCrashedInfoCursor(Transaction tx, long cursorNativePointer, BoxStore boxStore) {
        super(tx, cursorNativePointer, AppCrashedInfoEntityInfo.instance, boxStore);
    }

    @Override
    public long getId(Object obj) {
        AppCrashedInfo appCrashedInfo = (AppCrashedInfo) obj;
        property.getClass();
        return appCrashedInfo.id;
    }

    @Override
    public long put(Object obj) {
        AppCrashedInfo appCrashedInfo = (AppCrashedInfo) obj;
        String deviceId = appCrashedInfo.getDeviceId();
        // A null value is sent with column id 0, so that slot is skipped rather than written.
        int i = deviceId != null ? deviceIdColumn : 0;
        String androidVersion = appCrashedInfo.getAndroidVersion();
        int i2 = androidVersion != null ? androidVersionColumn : 0;
        String userCountry = appCrashedInfo.getUserCountry();
        int i3 = userCountry != null ? userCountryColumn : 0;
        String userGiverMessage = appCrashedInfo.getUserGivenMessage();
        // Flag 1 opens the put, and the id argument is 0 here; only the final call carries the
        // real id.
        Cursor.collect400000(this.cursor, 0, 1, i, deviceId, i2, androidVersion, i3, userCountry, userGiverMessage != null ? userGivenMessageColumn : 0, userGiverMessage);
        String crashTimestamp = appCrashedInfo.getCrashTimestamp();
        int i4 = crashTimestamp != null ? crashTimestampColumn : 0;
        String applicationVersion = appCrashedInfo.getApplicationVersion();
        int i5 = applicationVersion != null ? applicationVersionColumn : 0;
        String stackStarceInf = appCrashedInfo.getStackStraceInfo();
        int i6 = stackStarceInf != null ? stackStraceInfoColumn : 0;
        String strDetails = appCrashedInfo.getDetailedInfo();
        int i7 = strDetails != null ? detailedInfoColumn : 0;
        // Flag 2 completes the write. With id 0 the store assigns a new id; otherwise it
        // overwrites the row with that id. The result is written back so the object and its row
        // agree.
        long collect400000 = Cursor.collect400000(this.cursor, appCrashedInfo.id, 2, i4, crashTimestamp, i5, applicationVersion, i6, stackStarceInf, i7, strDetails);
        appCrashedInfo.id = collect400000;
        return collect400000;
    }
}
