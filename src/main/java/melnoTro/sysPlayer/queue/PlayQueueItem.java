package melnoTro.sysPlayer.queue;

import androidx.recyclerview.widget.g0_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * One stream in a PlayQueue: what the notification shows (title, uploader, thumbnails) and where
 * its stream info is fetched from (service id and URL). Serialized with the queue into the
 * service's queue cache; the fetched stream info is not.
 */
public final class PlayQueueItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int serviceId;
    private final String url;
    private final String title;
    private final String uploader;
    private final ArrayList<Image> thumbnails;

    /** The last info fetchStreamInfo obtained; null until then. */
    private transient volatile StreamInfo streamInfo;

    public PlayQueueItem(int serviceId, String url, String title, String uploader, List<Image> thumbnails) {
        this.serviceId = serviceId;
        this.url = url;
        this.title = title;
        this.uploader = uploader;
        this.thumbnails = thumbnails != null ? new ArrayList<>(thumbnails) : new ArrayList<>();
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getUploader() {
        return uploader;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public StreamInfo getStreamInfo() {
        return streamInfo;
    }

    /**
     * Two items are the same stream when service and URL match.
     */
    public boolean isSameItem(PlayQueueItem other) {
        return other != null && other.serviceId == serviceId
                && (url == null ? other.url == null : url.equals(other.url));
    }

    /**
     * Blocking: fetches this item's stream info from its service and hands it to the callback
     * (g0_2 kind 10), or hands over the failure. Runs on a background thread (TaskRunner kind 3).
     */
    public void fetchStreamInfo(g0_2 callback) {
        StreamInfo info;
        try {
            info = StreamInfo.getInfo(NewPipe.getService(serviceId), url);
        } catch (Exception e) {
            callback.onStreamError(e);
            return;
        }
        streamInfo = info;
        callback.onStreamInfo(info);
    }
}
