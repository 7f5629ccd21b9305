/*
 * Handles two click actions on the crash screen. Action 0 closes the crash activity with a fade.
 * Any other value starts LauncherActivity with the same fade and then closes the crash screen.
 */
package app.crash;

import android.content.Intent;
import android.view.View;

import com.nextgen.R;

import userInterface.appCrashed.AppCrashedActivity;
import userInterface.openingSplash.LauncherActivity;

public final class CrashScreenClickListener implements View.OnClickListener {
    public final int action;
    public final AppCrashedActivity activity;

    public CrashScreenClickListener(AppCrashedActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                int mode = AppCrashedActivity.DEFAULT_MODE;
                activity.finish();
                // The fade replaces the default exit animation of the activity just finished.
                activity.overridePendingTransition(R.anim.anim_fade_enter, R.anim.anim_fade_exit);
                return;
            }
            default: {
                int mode = AppCrashedActivity.DEFAULT_MODE;
                Intent intent = new Intent(activity, LauncherActivity.class);
                activity.overridePendingTransition(R.anim.anim_fade_enter, R.anim.anim_fade_exit);
                activity.startActivity(intent);
                // Finishing after startActivity launches the launcher from a live activity and
                // takes the crash screen off the back stack.
                activity.finish();
                return;
            }
        }
    }

}
