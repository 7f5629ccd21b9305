package common;

/**
 * Error callback of a {@link BackgroundTask}: receives, on the main thread, the exception its task
 * threw.
 */
public interface ErrorListener {

    void onError(Exception exception);
}
