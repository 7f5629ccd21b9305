/*
 * Adapts a stored collector to Consumer: each accepted ExtractorCallback is passed, together with
 * that collector, to one of two static helpers picked by kind.
 */
package app.extractor.callbacks;

import java.util.function.Consumer;

import org.schabi.newpipe.extractor.MultiInfoItemsCollector;
import org.schabi.newpipe.extractor.services.media_ccc.extractors.MediaCCCChannelTabExtractor;
import org.schabi.newpipe.extractor.services.soundcloud.SoundcloudParsingHelper;

import extractoritems.ExtractorCallback;

public final class ExtractorItemsConsumer implements Consumer {
    /**
     * 0 picks the SoundcloudParsingHelper helper; every other value picks the
     * MediaCCCChannelTabExtractor one.
     */
    public final int kind;
    public final MultiInfoItemsCollector collector;

    public ExtractorItemsConsumer(MultiInfoItemsCollector multiInfoItemsCollector, int kind) {
        this.kind = kind;
        this.collector = multiInfoItemsCollector;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        MultiInfoItemsCollector multiInfoItemsCollector = this.collector;
        // Every accepted object is cast to ExtractorCallback, so anything else throws
        // ClassCastException before either helper is called.
        ExtractorCallback extractorCallback = (ExtractorCallback) obj;
        switch (kind) {
            case 0:
                SoundcloudParsingHelper.b(multiInfoItemsCollector, extractorCallback);
                return;
            default:
                MediaCCCChannelTabExtractor.a(multiInfoItemsCollector, extractorCallback);
                return;
        }
    }
}
