package ytdlp;

import android.content.Context;
import android.content.SharedPreferences;

import com.yausername.youtubedl_android.YoutubeDL;

/**
 * State of the yt-dlp engine (youtubedl-android) in this process: whether it has been set up, and
 * its self-update, run at most once a day.
 */
public final class AppExecutors {

    /**
     * True once YoutubeDL.init has succeeded in this process. Until then callers report the
     * placeholder version "yt-dlp" instead of asking the engine.
     */
    public static volatile boolean initialized;

    private static final long UPDATE_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private AppExecutors() {
    }

    /**
     * Unpacks the engine on first use; false when it cannot run here (a missing or foreign
     * Python binary throws from init).
     */
    public static boolean init(Context context) {
        try {
            YoutubeDL.getInstance().init(context.getApplicationContext());
            initialized = true;
        } catch (Throwable e) {
            e.getMessage();
        }
        return initialized;
    }

    /**
     * True when no update check has been recorded in the last 24 hours.
     */
    public static boolean shouldCheckForUpdates(Context context) {
        long last = prefs(context).getLong("last_update_check", 0L);
        return System.currentTimeMillis() - last >= UPDATE_INTERVAL_MS;
    }

    /**
     * Records the check, then updates yt-dlp from its stable channel. Does nothing more when the
     * engine cannot be set up; every failure is dropped.
     */
    public static void checkForUpdates(Context context) {
        prefs(context).edit().putLong("last_update_check", System.currentTimeMillis()).apply();
        if (!init(context)) {
            return;
        }
        try {
            YoutubeDL.getInstance().updateYoutubeDL(context.getApplicationContext(), YoutubeDL.UpdateChannel._STABLE);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("eva_ytdlp_prefs", Context.MODE_PRIVATE);
    }
}
