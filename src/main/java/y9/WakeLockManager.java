package y9;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * Holds the background player's wake and Wi-Fi locks. PlaybackService.acquireLocks creates them
 * and releaseLocks releases and clears them; both fields stay null while no lock is held.
 */
public final class WakeLockManager {

    public final PowerManager powerManager;
    public final WifiManager wifiManager;
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;

    /**
     * Either manager is null when the system does not offer the service.
     */
    public WakeLockManager(Context context) {
        Context app = context.getApplicationContext();
        powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }
}
