package util;

/**
 * Shared constants. UpdaterClickListener reads INITIAL_STATE before checking the official-page URL.
 */
public final class Constants {
    public static final int INITIAL_STATE = 0;

    private Constants() {
    }
}
