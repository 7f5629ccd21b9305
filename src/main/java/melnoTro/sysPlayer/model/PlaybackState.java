package melnoTro.sysPlayer.model;

/**
 * Playback state of the background player. PlaybackController keeps one Phase and maps ExoPlayer's
 * states onto it.
 */
public final class PlaybackState {

    private PlaybackState() {
    }

    public enum Phase {
        /** Nothing prepared, or playback stopped. */
        PREFLIGHT,
        BUFFERING,
        PLAYING,
        PAUSED,
        COMPLETED,
        /** The player reported an error. */
        BLOCKED;

        /**
         * Whether moving from this phase to next is an expected step. Any phase may go back to
         * PREFLIGHT or fail into BLOCKED; from PREFLIGHT and BLOCKED playback starts again only
         * through BUFFERING; the other phases move freely among each other.
         */
        public boolean canTransitionTo(Phase next) {
            if (next == null || next == this) {
                return false;
            }
            if (next == PREFLIGHT || next == BLOCKED) {
                return true;
            }
            if (this == PREFLIGHT || this == BLOCKED) {
                return next == BUFFERING;
            }
            return true;
        }
    }
}
