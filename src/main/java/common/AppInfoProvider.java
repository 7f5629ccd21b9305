package common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * The app's own version as PackageManager reports it (the manifest's versionName and
 * versionCode).
 */
public final class AppInfoProvider {

    /**
     * Set by load; null until then. A failed lookup leaves it as it was.
     */
    public static String versionName;

    private AppInfoProvider() {
    }

    public static void load(Context context) {
        try {
            versionName = packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * The installed version code, or 0 when the package lookup fails.
     */
    public static long getVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(packageInfo(context));
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
