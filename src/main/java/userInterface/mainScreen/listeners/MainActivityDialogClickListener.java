/*
 * Dialog button handler for MainActivity whose final mode picks a single action per click:
 * backgrounding the task, finishing it, asking for coarse location, or delegating to
 * LocationPermissions.requestLocation. The index of the clicked button is ignored.
 */
package userInterface.mainScreen.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import java.util.concurrent.ExecutorService;

import userInterface.mainScreen.MainActivity;

import util.LocationPermissions;

/**
 * Click sink for MainActivity's dialogs, one class branched by mode.
 */
public final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final int mode;

    public MainActivityDialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int n) {
        switch (mode) {
            case 0:
            // mode 0: sends the task to the background.
            int capturedPendingUrl = MainActivity.DEFAULT_TAB_INDEX;
            activity.moveTaskToBack(true);
            break;
            case 1:
            // mode 1: finishes the whole task.
            int capturedPendingUrl2 = MainActivity.DEFAULT_TAB_INDEX;
            activity.finishAffinity();
            break;
            // mode 2: requests coarse location, through the launcher when there is one.
            case 2:
            // Without a registered launcher, the platform request is used instead, and its result
            // is delivered to the activity's onRequestPermissionsResult with request code 4040.
            if (activity.permissionLauncher != null) {
                activity.permissionLauncher.launch(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                ExecutorService executor = LocationPermissions.executor;
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 4040);
            }
            break;
            // Default also handles mode 3, which MainActivityPromptTask attaches to its Not Now
            // button, so that button still calls requestLocation with a null second argument.
            default:
            int capturedPendingUrl3 = MainActivity.DEFAULT_TAB_INDEX;
            LocationPermissions.requestLocation(activity, null);
            break;
        }
    }
}
