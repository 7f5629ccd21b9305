package keywords;

import melnoTro.newPipeLib.cache.YtStreamInfo;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

/**
 * The browser's YouTube keyword search through NewPipe. It blocks on the network, so callers run
 * it off the UI thread (BrowserActionTask 0, BrowserTaskRunnable's trending fallback).
 */
public abstract class KeywordSplitter {

    /**
     * The stream entries of the first result page, in the order YouTube gives them. Channels and
     * playlists in the results are skipped; a blank query or any failure gives what was collected
     * so far, possibly an empty list.
     */
    public static ArrayList<YtStreamInfo> search(String query) {
        ArrayList<YtStreamInfo> out = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) return out;
        try {
            SearchExtractor extractor = ServiceList.YouTube.getSearchExtractor(query.trim());
            extractor.fetchPage();
            List<?> items = extractor.getInitialPage().getItems();
            if (items != null) {
                for (Object o : items) {
                    if (o instanceof StreamInfoItem) out.add(toStreamInfo((StreamInfoItem) o));
                }
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * The fields the browser's video cards read: url, name, uploader, duration in seconds and the
     * last (largest) thumbnail, or an empty thumbnail when there is none.
     */
    public static YtStreamInfo toStreamInfo(StreamInfoItem item) {
        YtStreamInfo info = new YtStreamInfo();
        info.url = item.getUrl();
        info.name = item.getName();
        info.uploaderName = item.getUploaderName();
        info.duration = item.getDuration();
        List<Image> images = item.getThumbnails();
        info.thumbnailUrl = (images != null && !images.isEmpty()) ? images.get(images.size() - 1).getUrl() : "";
        return info;
    }
}
