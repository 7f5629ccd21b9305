package stream;

import downloader.OkHttpDownloader;

import java.util.List;

import okhttp3.OkHttpClient;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Reads a YouTube video's details through the NewPipe extractor, which is set up on first use
 * with the app's OkHttp downloader.
 */
public abstract class StreamInfoLoader {

    public static volatile boolean initialized;

    public static synchronized void ensureInitialized() {
        if (!initialized) {
            NewPipe.init(new OkHttpDownloader(new OkHttpClient()));
            initialized = true;
        }
    }

    /**
     * Blocking network call; throws whatever the extractor throws.
     */
    public static StreamInfo fetchStreamInfo(String url) throws Exception {
        ensureInitialized();
        return StreamInfo.getInfo(ServiceList.YouTube, url);
    }

    /**
     * The URL of the tallest image, or "" for a null or empty list.
     */
    public static String pickThumbnailUrl(List<Image> images) {
        String best = "";
        int bestHeight = -1;
        if (images != null) {
            for (Image image : images) {
                if (image == null || image.getUrl() == null || image.getUrl().isEmpty()) continue;
                if (image.getHeight() >= bestHeight) {
                    bestHeight = image.getHeight();
                    best = image.getUrl();
                }
            }
        }
        return best;
    }
}
