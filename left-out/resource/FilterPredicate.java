/*
 * Wraps eleven boolean checks in one Predicate and picks the check by the integer kind fixed at
 * construction. The checks are plain null tests, type tests, or calls into static helpers of the
 * extractor library whose results are returned unchanged.
 */
package resource;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.schabi.newpipe.extractor.services.bandcamp.extractors.BandcampChannelExtractor;
import org.schabi.newpipe.extractor.services.bandcamp.extractors.BandcampExtractorHelper;
import org.schabi.newpipe.extractor.services.peertube.PeertubeParsingHelper;
import org.schabi.newpipe.extractor.stream.VideoStream;
import org.schabi.newpipe.extractor.utils.Parser;
import org.schabi.newpipe.extractor.utils.Utils;

import dom.SearchItem;
import dom.SearchEntry;

import extractor.ExtractorCallback;

public final class FilterPredicate implements Predicate {

    public final int kind;

    public FilterPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        // Every branch first casts obj to the type its check expects, so an object of another type
        // throws ClassCastException. A null passes every cast, so the nonNull branches return
        // false for it.
        switch (kind) {
            case 0:
                return Objects.nonNull((List) obj);
            case 1: {
                VideoStream videoStream = (VideoStream) obj;
                // Any VideoStream passes; only the cast can reject the input.
                return true;
            }
            case 2:
                return PeertubeParsingHelper.b((ExtractorCallback) obj);
            case 3:
                return Objects.nonNull((SearchItem) obj);
            case 4:
                return BandcampChannelExtractor.d((String) obj);
            case 5:
                return BandcampExtractorHelper.d((String) obj);
            case 6:
                return Parser.b((String[]) obj);
            case 7:
                return Objects.nonNull((String) obj);
            case 8:
                return Utils.c((String) obj);
            case 9:
                return ExtractorCallback.class.isInstance(obj);
            default:
                // Reached for every kind other than 0 to 9. obj must be a SearchEntry, and a null
                // one gives false.
                return SearchItem.class.isInstance((SearchEntry) obj);
        }
    }
}
