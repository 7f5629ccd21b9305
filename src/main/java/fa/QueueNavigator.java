package fa;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import java.util.ArrayList;
import java.util.List;

import audioPlayer.PlaybackController;

import melnoTro.sysPlayer.queue.PlayQueue;
import melnoTro.sysPlayer.queue.PlayQueueItem;

/**
 * Media session navigation over the PlayQueue: skips move the queue's index (PlayQueueManager then
 * moves the player), and the queue is published to the session with each item's position as its
 * id. As a listener of the player it moves the queue's index along when the player goes on to
 * another item by itself (end of an item, repeat).
 */
public final class QueueNavigator implements MediaSessionConnector.QueueNavigator, Player.Listener {

    public final MediaSessionCompat mediaSession;
    public final PlayQueue playQueue;
    /** The controller's ExoPlayer; this navigator listens to it until the service removes it. */
    public final SimpleExoPlayer player;

    public QueueNavigator(MediaSessionCompat mediaSession, PlayQueue playQueue, PlaybackController controller) {
        this.mediaSession = mediaSession;
        this.playQueue = playQueue;
        this.player = controller.getPlayer();
        if (player != null) {
            player.addListener(this);
        }
    }

    @Override
    public long getSupportedQueueNavigatorActions(Player player) {
        return PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
    }

    @Override
    public void onTimelineChanged(Player player) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        for (int i = 0; i < playQueue.size(); i++) {
            PlayQueueItem item = playQueue.getItem(i);
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(item.getUrl())
                    .setTitle(item.getTitle())
                    .setSubtitle(item.getUploader())
                    .build();
            queue.add(new MediaSessionCompat.QueueItem(description, i));
        }
        mediaSession.setQueue(queue);
    }

    @Override
    public long getActiveQueueItemId(Player player) {
        return playQueue.getIndex();
    }

    @Override
    public void onSkipToPrevious(Player player) {
        playQueue.previous();
    }

    @Override
    public void onSkipToQueueItem(Player player, long id) {
        playQueue.setIndex((int) id);
    }

    @Override
    public void onSkipToNext(Player player) {
        playQueue.offsetIndex(1);
    }

    @Override
    public boolean onCommand(Player player, String command, Bundle extras, ResultReceiver cb) {
        return false;
    }

    /**
     * Playlist changes (a resolved source replacing its placeholder) keep the index; every other
     * transition is the player moving on, which the queue follows.
     */
    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        if (reason != Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) {
            playQueue.setIndex(player.getCurrentMediaItemIndex());
        }
    }
}
