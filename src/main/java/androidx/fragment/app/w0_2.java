package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import app.alert.AlertBuilder;
import app.home.ui.DownloaderFragment;

import com.nextgen.R;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.mainScreen.MainActivity;
import userInterface.mainScreen.listeners.DialogDismissListener;
import userInterface.mainScreen.listeners.MainActivityDialogClickListener;

/**
 * The app's back-press callbacks, one class branched by kind. Kind 2 is the main screen's: away
 * from Home it goes back to Home, on Home it asks whether to leave. Kind 1 is the partner ad
 * screen's: once the lock is over it continues like the Continue button, before that it closes
 * the screen early, which cancels the gated download.
 */
public final class w0_2 extends OnBackPressedCallback {
    public final Object owner;
    public final int kind;

    public w0_2(Object owner, int kind) {
        super(true);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 1: {
                FullscreenPartnerAdActivity activity = (FullscreenPartnerAdActivity) this.owner;
                if (activity.rewardReady) {
                    activity.finishWithResult();
                } else {
                    activity.finish();
                }
                return;
            }
            case 2: {
                MainActivity activity = (MainActivity) this.owner;
                Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if (current != null && !(current instanceof DownloaderFragment)) {
                    activity.showHomeFragment();
                    return;
                }
                // Minimize keeps the task (and running downloads) alive; Exit finishes the task.
                AlertBuilder builder = new AlertBuilder(activity, 0).setTitle("Leave EvA Downloader?");
                builder.params.message = "Minimize to keep downloads running, or exit the app.";
                builder.params.neutralButtonText = "Cancel";
                builder.params.neutralButtonListener = new DialogDismissListener();
                builder.setPositiveButton("Exit", new MainActivityDialogClickListener(activity, 1));
                builder.setNegativeButton("Minimize", new MainActivityDialogClickListener(activity, 0));
                builder.show();
                return;
            }
            default:
                return;
        }
    }
}
