package fa;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import audioPlayer.PlaybackController;

import melnoTro.sysPlayer.queue.PlayQueueItem;

/**
 * The background player's media session and its ExoPlayer connector. PlaybackService creates both
 * on each LOAD_AND_PLAY; reset drops them. The queue navigator is kept across a reset, so the
 * service can attach it to the next connector.
 */
public final class MediaSessionManager {

    public final Context context;
    public final PlaybackController player;
    public MediaSessionCompat mediaSession;
    public MediaSessionConnector connector;
    public QueueNavigator queueNavigator;

    public MediaSessionManager(Context context, PlaybackController player) {
        this.context = context;
        this.player = player;
    }

    /**
     * Detaches the connector from the player and releases the session. Safe to call when neither
     * exists.
     */
    public void reset() {
        if (connector != null) {
            connector.setPlayer(null);
            connector = null;
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }

    /**
     * The connector's metadata: the controller's current item (title, uploader) and the player's
     * duration once it is known.
     */
    public MediaMetadataCompat buildMetadata(Player exoPlayer) {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        PlayQueueItem item = player.currentItem;
        if (item != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.getTitle());
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.getTitle());
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.getUploader());
        }
        long duration = exoPlayer.getDuration();
        if (duration != C.TIME_UNSET) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }
        return builder.build();
    }
}
