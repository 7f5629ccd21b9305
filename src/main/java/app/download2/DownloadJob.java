package app.download2;

/**
 * Tracks one active download job.
 */
public final class DownloadJob {
    /** Id of this job. */
    public final long jobId;
    /** Tag of this job, derived from its URL. */
    public final String tag;
    /** The URL this job was created for. */
    public final String url;
    /** Set true to request an early stop of this job. */
    public volatile boolean cancelled = false;
    /** Set true to pause this job. */
    public volatile boolean paused = false;
    /** The worker thread running this job. */
    public volatile Thread worker = null;

    /**
     * The tag is the URL with a fixed prefix, so url "a" gives "eva_job_a". A null url throws
     * here.
     */
    public DownloadJob(long id, String url) {
        this.jobId = id;
        this.url = url;
        this.tag = "eva_job_".concat(url);
    }
}
