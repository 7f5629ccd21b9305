package melnoTro.sysPlayer.model;

/**
 * Repeat setting of the background player. PlaybackService mirrors it into ExoPlayer's repeat
 * mode (NONE is REPEAT_MODE_OFF) and the notification shows it as the repeat icon.
 */
public enum RepeatMode {
    NONE,
    ONE,
    ALL;

    /**
     * The next mode in declaration order, wrapping from ALL back to NONE.
     */
    public RepeatMode cycleNext() {
        RepeatMode[] modes = values();
        return modes[(ordinal() + 1) % modes.length];
    }
}
