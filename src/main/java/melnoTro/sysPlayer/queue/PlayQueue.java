package melnoTro.sysPlayer.queue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import melnoTro.sysPlayer.model.QueueEvent;

/**
 * The background player's list of streams and the index of the one playing. Sent to
 * PlaybackService as a Serializable extra and stored in its queue cache on CLOSE; listeners are
 * not serialized.
 */
public class PlayQueue implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Receives the queue's events (PlayQueueManager.queueListener). */
    public interface Listener {
        void onQueueEvent(QueueEvent event);
    }

    private final ArrayList<PlayQueueItem> items;
    private int index;
    private transient List<Listener> listeners;

    /**
     * index is clamped into the list; an empty list keeps index 0.
     */
    public PlayQueue(int index, List<PlayQueueItem> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        this.index = this.items.isEmpty() ? 0 : Math.max(0, Math.min(index, this.items.size() - 1));
    }

    public int size() {
        return items.size();
    }

    public int getIndex() {
        return index;
    }

    /** The current item, or null for an empty queue. */
    public PlayQueueItem getItem() {
        return getItem(index);
    }

    /** null for an index outside the queue. */
    public PlayQueueItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<PlayQueueItem> getStreams() {
        return Collections.unmodifiableList(items);
    }

    /**
     * Selects position; a position outside the queue, or the current one, changes nothing.
     */
    public void setIndex(int position) {
        if (position < 0 || position >= items.size() || position == index) {
            return;
        }
        int old = index;
        index = position;
        broadcast(new QueueEvent.SelectEvent(old, position));
    }

    /**
     * Moves by offset, wrapping around both ends. Unlike setIndex, landing on the current index
     * (a queue of one) is still sent, so the item starts again.
     */
    public void offsetIndex(int offset) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        int old = index;
        index = ((index + offset) % size + size) % size;
        broadcast(new QueueEvent.SelectEvent(old, index));
    }

    public void previous() {
        offsetIndex(-1);
    }

    public void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void broadcast(QueueEvent event) {
        if (listeners == null) {
            return;
        }
        for (Listener listener : listeners) {
            listener.onQueueEvent(event);
        }
    }
}
