package userInterface.appUpdater;

import java.io.Serializable;

/**
 * Holder of the update description that the splash's update check passes to the updater screen.
 */
public final class AppUpdaterUtils {

    private AppUpdaterUtils() {
    }

    /**
     * One published version, as AppUpdateRepository.parseUpdateInfo reads it from the server.
     * Travels in an Intent extra (KEY_INTENT_RECEIVED_KEY), so it is Serializable.
     */
    public static final class UpdateInfo implements Serializable {
        private final int versionCode;
        private final String versionName;
        private final String apkFileUrl;
        /**
         * Hex SHA-256 of the APK, for checking the downloaded file.
         */
        private final String apkSha256;
        private final String whatsNewJSON;
        private final String releaseDate;
        /**
         * Display text such as "15.0 MB"; empty when the server gave no size.
         */
        private final String apkFileSize;

        public UpdateInfo(int versionCode, String versionName, String apkFileUrl, String apkSha256,
                          String whatsNewJSON, String releaseDate, String apkFileSize) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.apkFileUrl = apkFileUrl;
            this.apkSha256 = apkSha256;
            this.whatsNewJSON = whatsNewJSON;
            this.releaseDate = releaseDate;
            this.apkFileSize = apkFileSize;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getApkFileUrl() {
            return apkFileUrl;
        }

        public String getApkSha256() {
            return apkSha256;
        }

        public String getWhatsNewJSON() {
            return whatsNewJSON;
        }

        public String getReleaseDate() {
            return releaseDate;
        }

        public String getApkFileSize() {
            return apkFileSize;
        }
    }
}
