package tasks;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Time helpers. UpdateObserver kind 0 reads CACHE before formatting the remaining download time.
 */
public final class TimeUtils {
    public static final ConcurrentHashMap CACHE = new ConcurrentHashMap();

    private TimeUtils() {
    }
}
