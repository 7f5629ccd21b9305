package fa;

import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.nextgen.R;

/**
 * Offers the background player's repeat button as the media session's custom action and hands
 * the session's custom actions to the service's callback.
 */
public final class CustomActionProvider implements MediaSessionConnector.CustomActionProvider {

    public static final String ACTION_CYCLE_REPEAT = "melnoTro.player.action.CYCLE_REPEAT";

    /** PlaybackService.onCommand. */
    public interface Callback {
        void onCommand(String action, Bundle extras);
    }

    public final Callback callback;

    public CustomActionProvider(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCustomAction(Player player, String action, Bundle extras) {
        callback.onCommand(action, extras);
    }

    /**
     * The icon follows the player's repeat mode, as the notification's repeat button does.
     */
    @Override
    public PlaybackStateCompat.CustomAction getCustomAction(Player player) {
        int icon;
        switch (player.getRepeatMode()) {
            case Player.REPEAT_MODE_ONE:
                icon = R.drawable.ic_repeat_one;
                break;
            case Player.REPEAT_MODE_ALL:
                icon = R.drawable.ic_repeat_all;
                break;
            default:
                icon = R.drawable.ic_repeat_disable;
                break;
        }
        return new PlaybackStateCompat.CustomAction.Builder(ACTION_CYCLE_REPEAT, "Repeat", icon).build();
    }
}
