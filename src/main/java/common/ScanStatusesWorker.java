package common;

/**
 * Success callback of a {@link BackgroundTask}: receives, on the main thread, the value its task
 * returned.
 */
public interface ScanStatusesWorker {

    void onResult(Object value);
}
