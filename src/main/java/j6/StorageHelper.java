package j6;

/**
 * Storage state read by the app-folder task (com.unity3d.ads.core.data.datasource.b_2) before it
 * creates the folders. Nothing writes it, so it stays 0.
 */
public final class StorageHelper {

    public static int state;

    private StorageHelper() {
    }
}
