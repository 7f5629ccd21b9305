/*
 * Runnable for MainActivity that, depending on mode, either may open a session interstitial ad or
 * shows a coarse-location rationale dialog. Both paths first check that the activity is neither
 * finishing nor destroyed. Mode 0 reads the switchboard config and the stored last-shown time
 * under the switchboard's lock. Any other mode wires the dialog's buttons to
 * MainActivityDialogClickListener modes 2 and 3.
 */
package userInterface.mainScreen.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import ads.switchboard.AdSwitchboard;

import app.alert.AlertBuilder;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.mainScreen.MainActivity;

import util.LocationPermissions;

public final class MainActivityPromptTask implements Runnable {

    private final MainActivity activity;
    private final int mode;

    public MainActivityPromptTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
            if (activity.isFinishing() || activity.isDestroyed()) {
                break;
            }

            AdSwitchboard switchboard = AdSwitchboard.getInstance();
            boolean shouldShow = false;
            // The config reload and the checks run under the same switchboard monitor that the
            // timestamp write below takes.
            synchronized (switchboard) {
                switchboard.loadCachedConfig(activity);
                if (switchboard.config.enabled) {
                    if (switchboard.config.interstitialEnabled) {
                        long nowMs = System.currentTimeMillis();
                        long lastShownMs = activity.getApplicationContext().getSharedPreferences(
                                "eva_cloud_ad_switchboard", Context.MODE_PRIVATE)
                                .getLong("last_interstitial_shown_ms", 0L);
                        // The 1000L factor makes the product a long. For example, a 300-second
                        // cooldown is 300000 ms; with the ad last shown at 1000000 and now at
                        // 1200000, the elapsed 200000 is below it, so shouldShow stays false. A
                        // missing timestamp reads as 0.
                        long cooldownMs = switchboard.config.interstitialCooldownSec * 1000L;
                        shouldShow = (nowMs - lastShownMs) >= cooldownMs;
                    }
                }
            }

            if (shouldShow) {
                synchronized (switchboard) {
                    SharedPreferences sharedPrefs = activity.getApplicationContext().getSharedPreferences(
                            "eva_cloud_ad_switchboard", Context.MODE_PRIVATE);
                    // The timestamp is saved before the ad activity starts, so the cooldown counts
                    // from this launch.
                    sharedPrefs.edit().putLong("last_interstitial_shown_ms", System.currentTimeMillis()).apply();
                }
                Intent intent = new Intent(activity, FullscreenPartnerAdActivity.class);
                intent.putExtra("extra_ad_mode", "session_interstitial");
                activity.startActivity(intent);
            }
            break;
            default:
            if (!activity.isFinishing()) {
                if (activity.isDestroyed()) {
                    return;
                }
                boolean hasCoarseLoc = LocationPermissions.hasCoarseLocationPermission(activity);
                // The prompted flag is written each time the rationale is about to show, whatever
                // the user then picks.
                if (!hasCoarseLoc) {
                    activity.getApplicationContext()
                            .getSharedPreferences("eva_geo_prefs", Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("prompted_coarse_location_rationale", true)
                            .apply();
                    AlertBuilder builder = new AlertBuilder(activity, 0)
                            .setTitle("Enable Approximate Location");
                    builder.params.message = "EvA Downloader uses your approximate location (city/region only, never exact GPS) to deliver relevant local content, faster regional servers, and better local ads.";
                    // Allow (mode 2) launches the coarse-location request; Not Now (mode 3) falls
                    // through to requestLocation with null.
                    builder.setPositiveButton("Allow", new MainActivityDialogClickListener(activity, 2));
                    builder.setNegativeButton("Not Now",
                            new MainActivityDialogClickListener(activity, 3));
                    builder.show();
                }
            }
                break;
        }
    }

}
