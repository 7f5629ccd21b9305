/*
 * Stand-in for org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators
 * .YoutubeProgressiveDashManifestCreator (NewPipe extractor, not served here). Writes a one-file
 * DASH manifest for a progressive format of a watch page: the URL as BaseURL and the format's
 * "initRange"/"indexRange" as SegmentBase, with its mime type, codecs, bitrate and size or
 * sample rate from the ItagItem.
 */
package org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators;

import java.util.Locale;

import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public final class YoutubeProgressiveDashManifestCreator {

    private YoutubeProgressiveDashManifestCreator() {
    }

    public static String fromProgressiveStreamingUrl(String progressiveStreamingBaseUrl, ItagItem itagItem,
                                                     long durationSecondsFallback) throws CreationException {
        if (progressiveStreamingBaseUrl == null || itagItem == null) throw new CreationException("No URL or itag data");
        if (itagItem.initStart < 0 || itagItem.initEnd < 0 || itagItem.indexStart < 0 || itagItem.indexEnd < 0) throw new CreationException("The format gives no init or index range");
        StringBuilder x = representation(itagItem, durationSecondsFallback, "urn:mpeg:dash:profile:isoff-on-demand:2011");
        x.append("<BaseURL>").append(escape(progressiveStreamingBaseUrl)).append("</BaseURL>\n")
                .append("<SegmentBase indexRange=\"").append(itagItem.indexStart).append('-').append(itagItem.indexEnd).append("\">\n")
                .append("<Initialization range=\"").append(itagItem.initStart).append('-').append(itagItem.initEnd).append("\"/>\n")
                .append("</SegmentBase>\n");
        return close(x);
    }

    /**
     * The manifest of one format up to the inside of its Representation, for the format's duration
     * (the stream's when the format gives none).
     */
    static StringBuilder representation(ItagItem itagItem, long durationSecondsFallback, String profile) throws CreationException {
        if (itagItem.mimeType == null) throw new CreationException("The format gives no mime type");
        double seconds = itagItem.approxDurationMs > 0 ? itagItem.approxDurationMs / 1000.0 : durationSecondsFallback;
        if (seconds <= 0) throw new CreationException("The stream's duration is unknown");

        String mime = itagItem.mimeType;
        int semi = mime.indexOf(';');
        String codecs = "";
        int c = mime.indexOf("codecs=\"");
        if (c >= 0) {
            int end = mime.indexOf('"', c + 8);
            codecs = end > 0 ? mime.substring(c + 8, end) : "";
        }
        if (semi >= 0) mime = mime.substring(0, semi).trim();
        boolean audio = mime.startsWith("audio/");

        StringBuilder x = new StringBuilder();
        x.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" profiles=\"").append(profile).append("\"")
                .append(" type=\"static\" minBufferTime=\"PT1.500S\" mediaPresentationDuration=\"PT")
                .append(String.format(Locale.ROOT, "%.3f", seconds)).append("S\">\n")
                .append("<Period>\n")
                .append("<AdaptationSet id=\"0\" mimeType=\"").append(escape(mime)).append("\" subsegmentAlignment=\"true\">\n")
                .append("<Representation id=\"").append(itagItem.id).append("\" codecs=\"").append(escape(codecs)).append('"');
        if (itagItem.bitrate > 0) x.append(" bandwidth=\"").append(itagItem.bitrate).append('"');
        if (audio) {
            if (itagItem.sampleRate > 0) x.append(" audioSamplingRate=\"").append(itagItem.sampleRate).append('"');
        } else {
            if (itagItem.width > 0) x.append(" width=\"").append(itagItem.width).append('"');
            if (itagItem.height > 0) x.append(" height=\"").append(itagItem.height).append('"');
            if (itagItem.fps > 0) x.append(" frameRate=\"").append(itagItem.fps).append('"');
        }
        x.append(">\n");
        if (audio && itagItem.audioChannels > 0) {
            x.append("<AudioChannelConfiguration schemeIdUri=\"urn:mpeg:dash:23003:3:audio_channel_configuration:2011\" value=\"")
                    .append(itagItem.audioChannels).append("\"/>\n");
        }
        return x;
    }

    static String close(StringBuilder x) {
        return x.append("</Representation>\n</AdaptationSet>\n</Period>\n</MPD>\n").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
