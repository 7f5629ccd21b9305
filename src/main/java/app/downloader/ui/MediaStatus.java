/*
 * Immutable record of one status media item, with its video flag fixed when it is built.
 */
package app.downloader.ui;

import android.net.Uri;

import java.io.File;
import java.util.Locale;

public final class MediaStatus {
    public final boolean isVideo;
    public final long size;
    public final String name;
    public final long timestamp;
    public final File file;
    public final Uri uri;

    public MediaStatus(String name, long size, long timestamp, File file, Uri uri) {
        this.name = name;
        this.size = size;
        this.timestamp = timestamp;
        this.file = file;
        this.uri = uri;
        // Only a .mp4 suffix, matched case-insensitively, counts as video; any other name, such as
        // one ending in .jpg, is treated as a photo.
        this.isVideo = name.toLowerCase(Locale.US).endsWith(".mp4");
    }
}
