package util;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * OkHttp helpers. Not final: app.tasks.MainThreadExecutor and SharedTaskRunner extend it.
 */
public class HttpSupport {

    /**
     * Builds a new client for each call; both timeouts are in seconds.
     */
    public static OkHttpClient getClientWithTimeouts(int connectTimeout, int readTimeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Throws IllegalArgumentException for text that is not a media type, as MediaType.get does.
     */
    public static MediaType parseMediaType(String value) {
        return MediaType.get(value);
    }
}
