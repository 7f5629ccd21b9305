package extraction;

import java.util.List;

import org.schabi.newpipe.extractor.Image;

/**
 * Helpers over what the extractor returns for a stream.
 */
public final class StreamExtractor {

    private StreamExtractor() {
    }

    /**
     * The URL of the tallest thumbnail; one of unknown height (-1) is taken only when no height is
     * known. null for an empty list.
     */
    public static String selectThumbnailUrl(List<Image> thumbnails) {
        Image best = null;
        for (Image image : thumbnails) {
            if (image == null || image.getUrl() == null) {
                continue;
            }
            if (best == null || image.getHeight() > best.getHeight()) {
                best = image;
            }
        }
        return best != null ? best.getUrl() : null;
    }
}
