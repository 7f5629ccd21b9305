package app.background;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.g0_2;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.HashSet;

import app.media.TaskRunner;
import app.playback.ExpirableMediaSource;
import app.playback.PlaceholderSource;
import app.playback.PlaylistSource;

import common.ExecutorHolder;

import melnoTro.sysPlayer.model.QueueEvent;
import melnoTro.sysPlayer.queue.PlayQueue;
import melnoTro.sysPlayer.queue.PlayQueueItem;
import melnoTro.sysPlayer.service.PlaybackService;

/**
 * Mirrors a PlayQueue into the player's playlist. Every item starts as a PlaceholderSource; an
 * item is resolved off the main thread (TaskRunner kind 3: its stream info, then g0_2 kind 10
 * builds the source, then TaskRunnable2 kind 0 comes back here through onItemResolved), and its
 * source replaces the placeholder. The current item is resolved when it is selected; the next one
 * when less than 30 s of the current one remain (initRunnable, TaskRunnable kind 0).
 * Everything except the resolving runs on the main thread.
 */
public final class PlayQueueManager {

    /**
     * Read by TaskRunnable kind 0 on each round; no flag is defined, so it stays 0.
     */
    public static int checkFlags;

    public final PlaybackService service;
    public final PlayQueue playQueue;
    public final PlaylistSource playlist = new PlaylistSource();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted once by the service; it then reposts itself every 2 s until release.
     */
    public final TaskRunnable initRunnable = new TaskRunnable(this, 0);
    public final PlayQueue.Listener queueListener = this::onQueueEvent;
    /**
     * Items whose source is being resolved, so each is resolved once at a time. An item leaves
     * the set once its source is in the playlist.
     */
    public final HashSet<PlayQueueItem> loading = new HashSet<>();
    public boolean released;

    public PlayQueueManager(PlaybackService service, PlayQueue playQueue) {
        this.service = service;
        this.playQueue = playQueue;
        for (PlayQueueItem item : playQueue.getStreams()) {
            playlist.playlist.addMediaSource(new PlaceholderSource(item));
        }
    }

    /**
     * The items that should have a source now: the current one and the one after it. null for a
     * missing or empty queue. The holder is g0_2 kind 11 with the items in c.
     */
    public static g0_2 findQueue(PlayQueue queue) {
        if (queue == null || queue.size() == 0) {
            return null;
        }
        HashSet<PlayQueueItem> window = new HashSet<>();
        window.add(queue.getItem());
        PlayQueueItem next = queue.getItem(queue.getIndex() + 1);
        if (next != null) {
            window.add(next);
        }
        return new g0_2(queue, 11, window);
    }

    /**
     * InitEvent and SelectEvent: moves the player to the queue's index (or restarts the item when
     * the same index was selected again), shows the item in the notification and resolves it.
     * A player stopped by an error is prepared again.
     */
    public void onQueueEvent(QueueEvent event) {
        if (released) {
            return;
        }
        PlayQueueItem item = playQueue.getItem();
        if (item == null) {
            return;
        }
        int index = playQueue.getIndex();
        SimpleExoPlayer player = service.player.player;
        if (player != null) {
            boolean restart = event instanceof QueueEvent.SelectEvent
                    && ((QueueEvent.SelectEvent) event).oldIndex == ((QueueEvent.SelectEvent) event).newIndex;
            if (restart || player.getCurrentMediaItemIndex() != index) {
                player.seekToDefaultPosition(index);
            }
            if (player.getPlaybackState() == Player.STATE_IDLE && player.getPlayerError() != null) {
                player.prepare();
            }
        }
        service.player.updateCurrentItem(item);
        addItem(item);
    }

    /**
     * Starts resolving item unless its place already holds a source that is still good. The
     * playing item's source is not replaced for its age alone, as that would restart it.
     */
    public void addItem(PlayQueueItem item) {
        if (released || item == null || loading.contains(item)) {
            return;
        }
        int index = playQueue.getStreams().indexOf(item);
        if (index < 0) {
            return;
        }
        ExpirableMediaSource source = playlist.getItemAt(index);
        if (source != null && !source.isStale(item, index != playQueue.getIndex())) {
            return;
        }
        loading.add(item);
        ExecutorHolder.executor.execute(new TaskRunner(this, 3, item));
    }

    /**
     * A resolved source (or a SourceFailure) for item replaces what its place holds.
     */
    public static void onItemResolved(PlayQueueManager manager, PlayQueueItem item, ExpirableMediaSource source) {
        if (manager.released) {
            return;
        }
        int index = manager.playQueue.getStreams().indexOf(item);
        if (index < 0 || index >= manager.playlist.playlist.getSize()) {
            manager.loading.remove(item);
            return;
        }
        manager.playlist.replaceItem(index, source, manager.handler, () -> manager.onReplaced(item));
    }

    /**
     * Runs once the replacement reached the player. A player that was on the replaced item may
     * have gone past it meanwhile (or ended), so the current item starts again from its beginning.
     */
    private void onReplaced(PlayQueueItem item) {
        loading.remove(item);
        SimpleExoPlayer player = service.player.player;
        if (!released && player != null && playQueue.getItem() == item) {
            player.seekToDefaultPosition(playQueue.getIndex());
        }
    }

    /**
     * Stops the 2 s loop and the queue's events; results still in flight are dropped.
     */
    public void release() {
        released = true;
        handler.removeCallbacks(initRunnable);
        playQueue.removeListener(queueListener);
        loading.clear();
    }
}
