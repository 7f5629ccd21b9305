package sorting;

import app.downloader.ui.MediaStatus;

import java.util.Comparator;

/**
 * The app's own comparator, one class branched by kind. Kind 5 orders WhatsApp statuses newest
 * first by their timestamp (last modified); equal timestamps keep their scan order.
 */
public final class StatusSortComparator implements Comparator<MediaStatus> {
    public final int kind;

    public StatusSortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(MediaStatus first, MediaStatus second) {
        switch (this.kind) {
            case 5:
                return Long.compare(second.timestamp, first.timestamp);
            default:
                return 0;
        }
    }
}
