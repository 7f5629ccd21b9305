/*
 * Stand-in for org.schabi.newpipe.extractor.stream.StreamInfo (NewPipe extractor, not served
 * here). getInfo fetches the video's watch page and reads the ytInitialPlayerResponse it embeds:
 * videoDetails (videoId, title, lengthSeconds, thumbnail.thumbnails, isLive, isPostLiveDvr) and
 * streamingData's "formats" (muxed video) and "adaptiveFormats" (video-only and audio). Formats
 * without a direct "url" (signature-protected) and OTF formats (fetched segment by segment) are
 * not listed.
 */
package org.schabi.newpipe.extractor.stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;
import org.schabi.newpipe.extractor.services.youtube.YoutubePages;

public final class StreamInfo {

    private final StreamingService service;
    private final String id;
    private final String name;
    private final long duration;
    private final List<Image> thumbnails;
    private final StreamType streamType;
    private final List<VideoStream> videoStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();
    private final List<AudioStream> audioStreams = new ArrayList<>();

    private StreamInfo(StreamingService service, JsonObject player) throws ExtractionException {
        this.service = service;
        JsonObject status = YoutubePages.object(player, "playabilityStatus");
        String state = YoutubePages.string(status, "status");
        if (state != null && !"OK".equals(state)) {
            String reason = YoutubePages.string(status, "reason");
            throw new ExtractionException("Video not playable: " + state + (reason != null ? " (" + reason + ")" : ""));
        }
        JsonObject details = YoutubePages.object(player, "videoDetails");
        if (details == null) throw new ExtractionException("The player response has no videoDetails");
        this.id = YoutubePages.string(details, "videoId");
        this.name = YoutubePages.string(details, "title");
        this.duration = YoutubePages.number(details, "lengthSeconds", 0);
        this.thumbnails = YoutubePages.thumbnails(details);
        this.streamType = YoutubePages.flag(details, "isLive") ? StreamType.LIVE_STREAM
                : YoutubePages.flag(details, "isPostLiveDvr") ? StreamType.POST_LIVE_STREAM
                : StreamType.VIDEO_STREAM;
        JsonObject streaming = YoutubePages.object(player, "streamingData");
        if (streaming != null) {
            readFormats(streaming.get("formats"), false);
            readFormats(streaming.get("adaptiveFormats"), true);
        }
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        String html = YoutubePages.fetch("/watch?v=" + YoutubePages.videoId(url));
        return new StreamInfo(service, YoutubePages.embeddedJson(html, "ytInitialPlayerResponse"));
    }

    private void readFormats(JsonElement list, boolean adaptive) {
        if (list == null || !list.isJsonArray()) return;
        for (JsonElement e : list.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject f = e.getAsJsonObject();
            String url = YoutubePages.string(f, "url");
            if (url == null || "FORMAT_STREAM_TYPE_OTF".equals(YoutubePages.string(f, "type"))) continue;
            String mimeType = YoutubePages.string(f, "mimeType");
            int itag = (int) YoutubePages.number(f, "itag", -1);
            JsonObject init = YoutubePages.object(f, "initRange");
            JsonObject index = YoutubePages.object(f, "indexRange");
            int height = (int) YoutubePages.number(f, "height", -1);
            ItagItem item = new ItagItem(itag, mimeType, YoutubePages.number(f, "bitrate", -1),
                    (int) YoutubePages.number(f, "width", -1), height, (int) YoutubePages.number(f, "fps", -1),
                    (int) YoutubePages.number(f, "audioSampleRate", -1), (int) YoutubePages.number(f, "audioChannels", -1),
                    YoutubePages.number(f, "approxDurationMs", -1),
                    YoutubePages.number(init, "start", -1), YoutubePages.number(init, "end", -1),
                    YoutubePages.number(index, "start", -1), YoutubePages.number(index, "end", -1),
                    (int) YoutubePages.number(f, "targetDurationSec", -1));
            MediaFormat format = MediaFormat.fromMimeType(mimeType);
            String streamId = String.valueOf(itag);
            if (mimeType != null && mimeType.startsWith("audio/")) {
                JsonObject track = YoutubePages.object(f, "audioTrack");
                String trackId = YoutubePages.string(track, "id");
                Locale locale = trackId == null ? null : Locale.forLanguageTag(trackId.split("\\.")[0]);
                long average = YoutubePages.number(f, "averageBitrate", -1);
                audioStreams.add(new AudioStream(streamId, url, format, item,
                        average < 0 ? -1 : (int) Math.round(average / 1000.0), trackId, locale));
            } else {
                String label = YoutubePages.string(f, "qualityLabel");
                String resolution = label != null ? label : height > 0 ? height + "p" : "unknown";
                VideoStream stream = new VideoStream(streamId, url, format, item, adaptive, resolution);
                if (adaptive) videoOnlyStreams.add(stream);
                else videoStreams.add(stream);
            }
        }
    }

    public StreamingService getService() {
        return service;
    }

    public int getServiceId() {
        return service.getServiceId();
    }

    /** The video id. */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** In seconds; 0 for a live stream. */
    public long getDuration() {
        return duration;
    }

    public List<Image> getThumbnails() {
        return thumbnails;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    /** Muxed video and audio. */
    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }
}
