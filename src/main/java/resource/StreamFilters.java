/*
 * Filters extractor video streams down to playable ones and ranks audio streams by language. It
 * also holds constant lists of accepted YouTube itags, preferred formats and audio track types.
 * filterStreams drops torrent streams, YouTube streams whose itag is not listed, and streams with
 * no resolvable URL; audioPriority scores a stream from its locale.
 */
package resource;

import coreUtils.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.AudioTrackType;
import org.schabi.newpipe.extractor.stream.DeliveryMethod;
import org.schabi.newpipe.extractor.stream.VideoStream;

import audioPlayer.PlaybackController;

public final class StreamFilters {

    public final PlayerDataSources factories;

    static {
        BaseApplication application = BaseApplication.instance;
    }

    // YouTube itag ids accepted for playback
    public static final List itagIds = List.of(
            17,
            36,
            18,
            34,
            35,
            59,
            78,
            22,
            37,
            38,
            43,
            44,
            45,
            46,
            171,
            172,
            139,
            140,
            141,
            249,
            250,
            251,
            160,
            133,
            134,
            135,
            212,
            136,
            298,
            137,
            299,
            266,
            278,
            242,
            243,
            244,
            245,
            246,
            247,
            248,
            271,
            272,
            302,
            303,
            308,
            313,
            315
    );

    public static final List videoFormats = List.of(MediaFormat.v3GPP, MediaFormat.WEBM, MediaFormat.MPEG_4);
    public static final List audioFormats = List.of(MediaFormat.MP3, MediaFormat.WEBMA, MediaFormat.M4A);
    /**
     * Holds the same formats as audioFormats, with M4A moved ahead of WEBMA.
     */
    private static final List audioFormatsLow = List.of(MediaFormat.MP3, MediaFormat.M4A, MediaFormat.WEBMA);
    public static final List audioTrackTypes = List.of(AudioTrackType.ORIGINAL, AudioTrackType.DUBBED, AudioTrackType.DESCRIPTIVE, AudioTrackType.SECONDARY);
    /**
     * Holds the same track types as audioTrackTypes, but with DESCRIPTIVE first and ORIGINAL
     * third.
     */
    private static final List audioTrackTypesLow = List.of(AudioTrackType.DESCRIPTIVE, AudioTrackType.DUBBED, AudioTrackType.ORIGINAL, AudioTrackType.SECONDARY);

    private static final Set<String> HIGH_RESOLUTION_LIST = Set.of("1440p", "2160p");

    public StreamFilters(PlayerDataSources dataSources) {
        int polate = PlaybackController.NO_AUDIO_SESSION;
        this.factories = dataSources;
    }

    /**
     * Keeps input order and returns a new list. A null list gives null and an empty one gives an
     * empty list. Every element is cast to VideoStream, so an element of any other type throws
     * ClassCastException.
     */
    public static ArrayList filterStreams(int serviceId, List streams) {
        if (streams == null) return null;
        // Compares service ids once per call, so the YouTube check is not repeated for each
        // stream.
        boolean isYoutube = serviceId == org.schabi.newpipe.extractor.ServiceList.YouTube.getServiceId();
        ArrayList result = new ArrayList<>();
        for (Object object : streams) {
            VideoStream stream = (VideoStream) object;
            if (stream.getDeliveryMethod() == DeliveryMethod.TORRENT) continue;
            if (isYoutube) {
                ItagItem itagItem = stream.getItagItem();
                // itagItem.id is autoboxed to Integer to match the list entries. A YouTube stream
                // with no itag item is kept, not dropped.
                if (itagItem != null && !StreamFilters.itagIds.contains(itagItem.id))
                    continue;
            }
            // Makes the same choice as MediaSources.resolveUrl: the content when isUrl is true,
            // otherwise getUrl.
            String content = stream.isUrl() ? stream.getContent() : stream.getUrl();
            if (content == null) continue;
            result.add(stream);
        }
        return result;
    }

    /**
     * Scores 3 for the ISO 3 code eng, 1 for any other language and 0 when no locale is set; no
     * input yields 2. For example, Locale.FRENCH gives fra and scores 1.
     */
    public static int audioPriority(AudioStream stream) {
        Locale locale = stream.getAudioLocale();
        if (Objects.isNull(locale))
            return 0;
        if ("eng".equals(locale.getISO3Language()))
            return 3;
        else return 1;
    }

}
