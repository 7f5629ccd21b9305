/*
 * Argument exception used by the DownloaderUtils checks. While its stack trace is being filled in,
 * frames belonging to that helper class are dropped, so the trace points past the helper to its
 * callers.
 */
package app.downloader;

import java.util.ArrayList;

/**
 * IllegalArgumentException that removes the {@link DownloaderUtils} frames
 * from its stack trace while preserving the original error message.
 */
public final class TrimmedArgumentException extends IllegalArgumentException {

    public static final String ownerClassName = app.downloader.DownloaderUtils.class.getName();

    public TrimmedArgumentException(final String message) {
        super(message);
    }

    @Override
    public final synchronized Throwable fillInStackTrace() {
        // The parent call runs first so that getStackTrace has frames to filter. Throwable's
        // constructor calls this method.
        super.fillInStackTrace();

        StackTraceElement[] original = getStackTrace();
        java.util.List<StackTraceElement> filtered = new ArrayList<>();

        for (StackTraceElement element : original) {
            String className = element.getClassName();
            // The test is an exact name match, so frames of nested classes such as
            // DownloaderUtils$Inner are kept.
            if (!className.equals(ownerClassName)) {
                filtered.add(element);
            }
        }

        setStackTrace(filtered.toArray(new StackTraceElement[0]));
        return this;
    }
}
