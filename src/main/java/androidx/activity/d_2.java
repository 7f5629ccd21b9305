package androidx.activity;

import app.media.PlaybackNotifier;

/**
 * Runnable whose action is chosen by kind. Kind 4: the playback notification's debounced redraw;
 * target is the PlaybackNotifier (its updateRunnable). A notifier that went inactive meanwhile is
 * not redrawn, only its pending mark is cleared.
 */
public final class d_2 implements Runnable {

    public final Object target;
    public final int kind;

    public d_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                PlaybackNotifier notifier = (PlaybackNotifier) target;
                if (notifier.active) {
                    notifier.showNotification(notifier.playing);
                } else {
                    notifier.updatePending = false;
                }
                break;
            }
            default:
                break;
        }
    }
}
