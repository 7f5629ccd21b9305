/*
 * Stand-in for org.schabi.newpipe.extractor.downloader.Downloader (NewPipe extractor, not served
 * here). The app implements it over OkHttp (downloader.OkHttpDownloader) and registers it with
 * NewPipe.init; the stand-in fetches every YouTube page through execute.
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

public abstract class Downloader {

    public abstract Response execute(Request request) throws IOException;
}
