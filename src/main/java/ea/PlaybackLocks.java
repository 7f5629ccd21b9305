package ea;

/**
 * The monitor PlaybackService synchronizes on while it tears down or records the player type.
 */
public final class PlaybackLocks {

    public static final Object lock = new Object();

    private PlaybackLocks() {
    }
}
