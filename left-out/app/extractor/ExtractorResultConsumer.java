/*
 * Adapts four static extractor helpers to a single Consumer. The constructor captures two
 * arguments and a selector, and accept passes both, plus the consumed value, to the helper that
 * kind picks. Each branch casts its operands to its own types, so a mismatched pair throws
 * ClassCastException inside accept.
 */
package app.extractor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.schabi.newpipe.extractor.MultiInfoItemsCollector;
import org.schabi.newpipe.extractor.services.soundcloud.extractors.SoundcloudPlaylistExtractor;
import org.schabi.newpipe.extractor.services.soundcloud.extractors.SoundcloudStreamExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeChannelExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeMusicSearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItemsCollector;

import u4.ExtractorCallback;

// kind selects which extractor callback receives the consumed value.
public final class ExtractorResultConsumer implements Consumer {
    public final int kind;
    public final Object first, second;

    public ExtractorResultConsumer(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object value) {
        // Only 0, 1 and 2 name specific branches; any other value, negative ones included, falls
        // to the default branch. That branch treats first as a String and second as a collector.
        switch (kind) {
            case 0: {
                SoundcloudPlaylistExtractor.a((StreamInfoItemsCollector) first, ( ArrayList) second, (ExtractorCallback) value);
                break;
            }
            case 1: {
                SoundcloudStreamExtractor.a((SoundcloudStreamExtractor) first, (List) second, (ExtractorCallback) value);
                break;
            }
            case 2: {
                // Unlike the other branches, this one casts the consumed value to String rather
                // than ExtractorCallback.
                YoutubeChannelExtractor.c((YoutubeChannelExtractor) first, (ArrayList) second, (String) value);
                break;
            }
            default: {
                YoutubeMusicSearchExtractor.f((String) first, (MultiInfoItemsCollector) second, (ExtractorCallback) value);
                break;
            }
        }
    }
}
