package melnoTro.sysPlayer.model;

/**
 * Events a PlayQueue sends to its listeners.
 */
public abstract class QueueEvent {

    /**
     * Sent once by the service right after the queue manager is attached, so it loads the queue's
     * current item.
     */
    public static final class InitEvent extends QueueEvent {
    }

    /**
     * The current index changed, or was set again to the same index (the item then restarts).
     */
    public static final class SelectEvent extends QueueEvent {
        public final int oldIndex;
        public final int newIndex;

        public SelectEvent(int oldIndex, int newIndex) {
            this.oldIndex = oldIndex;
            this.newIndex = newIndex;
        }
    }
}
