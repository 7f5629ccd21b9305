package tasks;

import common.SizeEstimate;

import coreUtils.base.BaseApplication;

import downloader.OkHttpDownloader;

import org.schabi.newpipe.extractor.NewPipe;

import util.HttpSupport;

import ytdlp.AppExecutors;

/**
 * Start-up work that BaseApplication runs on a BackgroundTask; the kind picks the job.
 */
public final class ThreadPriorityFactory implements SizeEstimate {

    public final int kind;

    public ThreadPriorityFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object call(com.bumptech.glide.a_2 cancellationToken) {
        switch (kind) {
            case 6:
                // Sets up the yt-dlp engine; the result says whether it can run.
                return AppExecutors.init(BaseApplication.instance);
            default:
                // Registers the app's OkHttp downloader with NewPipe, which fetches every page
                // through it.
                NewPipe.init(new OkHttpDownloader(HttpSupport.getClientWithTimeouts(15, 30)));
                return Boolean.TRUE;
        }
    }
}
