package logging;

import android.util.Log;

/**
 * Logs to logcat under the simple name of the class it was made for.
 */
public final class AppLogger {

    public final String tag;

    public AppLogger(Class<?> owner) {
        this.tag = owner.getSimpleName();
    }

    public static AppLogger create(Class<?> owner) {
        return new AppLogger(owner);
    }

    public static AppLogger getLogger(Class<?> owner) {
        return new AppLogger(owner);
    }

    public static AppLogger trace(Class<?> owner) {
        return new AppLogger(owner);
    }

    public void e(String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void info(String message) {
        Log.i(tag, String.valueOf(message));
    }

    public void debug(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void debug() {
        Log.d(tag, tag);
    }
}
