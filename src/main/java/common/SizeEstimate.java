package common;

/**
 * The work a {@link BackgroundTask} runs on its background thread. What call returns goes to the
 * success callback; what it throws goes to the error callback.
 */
public interface SizeEstimate {

    Object call(com.bumptech.glide.a_2 cancellationToken) throws Exception;
}
