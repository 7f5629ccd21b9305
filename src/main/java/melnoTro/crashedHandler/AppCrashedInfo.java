/*
 * Holds one crash report as an ObjectBox entity: eight string fields with plain getters and
 * setters, plus a public id. AppCrashedInfoCursor reads these getters when it writes the record to
 * the store. Because the class is Serializable, the same object can also pass through Java
 * serialization.
 */
package melnoTro.crashedHandler;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.io.Serializable;

@Entity
public final class AppCrashedInfo implements Serializable {

    /**
     * With assignable ids the store keeps whatever id the caller sets here. Left at 0, the object
     * is saved as new, and the cursor's put writes the assigned id back into this field.
     */
    @Id(assignable = true)
    public long id = 0;

    public static final long APP_CRASHED_OBJECT_BOX_ID = 1;


    /**
     * Any of these fields may be null; the cursor skips null strings instead of storing them.
     */
    private String androidVersion;
    private String applicationVersion;
    private String crashTimestamp;
    private String detailedInfo;
    private String deviceId;
    private String stackStraceInfo;
    private String userCountry;
    private String userGivenMessage;

    public final String getAndroidVersion() {
        return this.androidVersion;
    }
    public final String getApplicationVersion() {
        return this.applicationVersion;
    }
    public final String getCrashTimestamp() {
        return this.crashTimestamp;
    }
    public final String getDetailedInfo() {
        return this.detailedInfo;
    }
    public final String getDeviceId() {
        return this.deviceId;
    }
    public final String getStackStraceInfo() {
        return this.stackStraceInfo;
    }
    public final String getUserCountry() {
        return this.userCountry;
    }
    public final String getUserGivenMessage() {
        return this.userGivenMessage;
    }

    public final void setAndroidVersion(String x) {
        this.androidVersion = x;
    }
    public final void setApplicationVersion (String x) {
        this.applicationVersion = x;
    }
    public final void setCrashTimestamp(String str) {
        this.crashTimestamp = str;
    }
    public final void setDetailedInfo(String str) {
        this.detailedInfo = str;
    }
    public final void setDeviceId(String x) {
        this.deviceId = x;
    }
    public final void setStackStraceInfo(String x){
        this.stackStraceInfo= x;
    }
    public final void setUserCountry(String str){
        this.userCountry = str;
    }
    public final void setUserGivenMessage(String str){
        this.userGivenMessage = str;
    }
}
