package tasks;

/**
 * String helpers. UpdaterClickListener reads INITIAL_STATE before checking the official-page URL
 * for blank text.
 */
public final class StringUtils {
    public static final int INITIAL_STATE = 0;

    private StringUtils() {
    }
}
