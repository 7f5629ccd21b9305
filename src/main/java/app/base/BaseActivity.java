/*
 * Base for screens that use a view binding. onCreate may lock the screen to portrait, then
 * registers a ResultRouter in the shared main registry. It then inflates the binding through the
 * subclass, sets its root as content and calls initialize. attachBaseContext wraps the incoming
 * context in a localized one before passing it on. The lifecycle methods are final, so subclasses
 * supply only usesEdgeToEdge, inflateBinding and initialize.
 */
package app.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import logging.AppLogger;
import common.BackgroundTask;

import app.downloader.DownloaderUtils;

import dataRepo.userDetails.ResultRouter;

public abstract class BaseActivity extends AppCompatActivity {

    public androidx.viewbinding.ViewBinding binding;
    public final AppLogger logger2 = new AppLogger(
            getClass()
    );

    @Override
    public final void attachBaseContext(final Context base) {
        final Context localizedContext = DownloaderUtils.localizedContextFor(base);
        // The localized context goes through attachBaseContext2 first, and that wrapped result is what super
        // receives.
        super.attachBaseContext(getDelegate().attachBaseContext2(localizedContext));
    }

    public final void vibrateShort() {
        vibrate(20);
    }

    public final void vibrate(long durationMs) {
        try {
            Vibrator vibrator = null;
            // On API 31 and above the VibratorManager supplies the default vibrator, falling back
            // to the legacy service if the manager is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager vm = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                if (vm != null) {
                    vibrator = vm.getDefaultVibrator();
                } else {
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
            } else {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }

            // hasVibrator skips devices without vibration hardware, and any exception from the
            // lookup or the vibrate call is swallowed.
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception e) {
            // haptic feedback is optional
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().applyDayNight();
    }

    public abstract boolean usesEdgeToEdge();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (usesEdgeToEdge()) {
            // Orientation is requested before super.onCreate, so edge-to-edge screens are
            // portrait-locked from the start.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        try {
            BackgroundTask registry = BackgroundTask.shared;
            // If any of these calls throws, the later ones are skipped and the screen still opens.
            registry.task = new com.unity3d.ads.core.data.datasource.b_2(21);
            registry.setCallback(new ResultRouter(1));
            registry.start();
        } catch (Exception e) {
            // a failed registration must not prevent the screen from opening
        }
        // binding is assigned before initialize runs, so initialize can use it, and inflateBinding
        // must not return null.
        setContentView((binding = inflateBinding(getLayoutInflater())).getRoot());
        initialize();
    }

    public abstract androidx.viewbinding.ViewBinding inflateBinding(final LayoutInflater layoutInflater);

    public abstract void initialize();
}
