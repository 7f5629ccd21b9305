/*
 * Turns an extractor Stream into an ExoPlayer media source and tags every MediaItem it builds with
 * the caller's cache key and StreamBundle. For YouTube, createSource first tries dedicated routes:
 * it builds DASH manifests in memory from post-live, progressive or OTF URLs and loads them
 * through createDashSource, or it uses the HLS and progressive factories from PlayerDataSources.
 * If those give nothing, or the service is not YouTube, a generic switch on the delivery method
 * uses the default factory. resolveUrl decides which string is the playable URL, and buildCacheKey
 * derives a string key from the stream's ids, format and quality.
 */
package resource;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import coreUtils.base.BaseApplication;

import app.stream2.StreamBundle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;
import org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators.CreationException;
import org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators.YoutubeOtfDashManifestCreator;
import org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators.YoutubePostLiveStreamDvrDashManifestCreator;
import org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators.YoutubeProgressiveDashManifestCreator;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.DeliveryMethod;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamType;
import org.schabi.newpipe.extractor.stream.VideoStream;

public abstract class MediaSources {

    public static final int NONE = 0;

    static {
        BaseApplication application = BaseApplication.instance;
    }

    /**
     * Parses the manifest text with the stream content as its base URI, so relative segment URLs
     * resolve against that URL. The DASH source is then built from the already parsed manifest, so
     * no second manifest download is made. An IOException is dropped and null is returned, which
     * makes createSource fall through to its generic path.
     */
    public static DashMediaSource createDashSource(DataSource.Factory dataSourceFactory, String manifest, Stream stream, String key, StreamBundle bundle) {
        try {
            DashManifest manifestParsed = new DashManifestParser().parse(Uri.parse(stream.getContent()), new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)));
            MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(stream.getContent())).setCustomCacheKey(key);
            builder.setTag(bundle);
            return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(manifestParsed, builder.build());
        } catch (IOException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Returns null when no route produces a source. The YouTube branch only returns a non-null
     * result, and the generic path returns null when resolveUrl gives null or a DASH manifest
     * cannot be used.
     */
    public static BaseMediaSource createSource(PlayerDataSources dataSources, Stream stream, StreamInfo info, String key, StreamBundle bundle) {
        ItagItem itagItem;
        String dashManifest = "";
        BaseMediaSource mediaSource = null;
        // for some YouTube streams, a MediaSource can be built directly from a progressive stream or
        // a manually built DASH MPD
        if (info.getService() == ServiceList.YouTube) {
            // Post-live DVR streams are tried only through a generated DASH manifest. A missing
            // itag item or a CreationException leaves mediaSource null, and the generic path runs
            // instead.
            if (info.getStreamType() == StreamType.POST_LIVE_STREAM) {
                try {
                    itagItem = stream.getItagItem();
                    if (itagItem != null) {
                        dashManifest = YoutubePostLiveStreamDvrDashManifestCreator
                                .fromPostLiveStreamDvrStreamingUrl(stream.getContent(), itagItem, itagItem.getTargetDurationSec(), info.getDuration());
                        mediaSource = createDashSource(dataSources.dashFactory, dashManifest, stream, key, bundle);
                    }
                } catch (final CreationException e) {
                    e.getMessage();
                }
            } else {
                DeliveryMethod deliveryMethod = stream.getDeliveryMethod();
                // useProDash ends up true for video-only VideoStreams and for every AudioStream.
                // Muxed video with audio stays on plain progressive playback.
                boolean useProDash = stream instanceof VideoStream && ((VideoStream) stream).isVideoOnly();
                useProDash = useProDash || stream instanceof AudioStream;
                if (deliveryMethod == DeliveryMethod.PROGRESSIVE_HTTP) {
                    boolean useProgressive = true;
                    if (useProDash) {
                        // Create the DASH manifest (for YouTube videos) from the
                        // progressive stream (audio or video-only); plain progressive
                        // playback is used only when the manifest cannot be created
                        try {
                            itagItem = stream.getItagItem();
                            if (itagItem != null) {
                                dashManifest = YoutubeProgressiveDashManifestCreator.fromProgressiveStreamingUrl(stream.getContent(), itagItem, info.getDuration());
                                mediaSource = createDashSource(dataSources.dashFactory, dashManifest, stream, key, bundle);
                            }
                            // Cleared even when the itag item is null, so such a stream skips the
                            // progressive branch below and reaches the generic fallback. Only a
                            // CreationException keeps useProgressive true.
                            useProgressive = false;
                        } catch (final CreationException e) {
                            e.getMessage();
                        }
                    }
                    if (useProgressive) {
                        // Plain progressive playback here uses progressiveFactory rather than the
                        // default factory.
                        String url = resolveUrl(stream);
                        if (url != null) {
                            MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(url)).setCustomCacheKey(key);
                            builder.setTag(bundle);
                            mediaSource = new ProgressiveMediaSource.Factory(dataSources.progressiveFactory).createMediaSource(builder.build());
                        }
                    }
                } else if (deliveryMethod == DeliveryMethod.DASH) {
                    // Create the on-demand DASH manifest (for YouTube videos) with
                    // the OTF stream
                    try {
                        itagItem = stream.getItagItem();
                        if (itagItem != null) {
                            dashManifest = YoutubeOtfDashManifestCreator.fromOtfStreamingUrl(stream.getContent(), itagItem, info.getDuration());
                            mediaSource = createDashSource(dataSources.dashFactory, dashManifest, stream, key, bundle);
                        }
                    } catch (final CreationException e) {
                        e.getMessage();
                    }
                } else if (deliveryMethod == DeliveryMethod.HLS) {
                    // HLS here uses hlsFactory. If resolveUrl gives null, the generic path also
                    // returns null, because it resolves the same URL.
                    String url = resolveUrl(stream);
                    if (url != null) {
                        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(url)).setCustomCacheKey(key);
                        builder.setTag(bundle);
                        mediaSource = new HlsMediaSource.Factory(dataSources.hlsFactory).createMediaSource(builder.build());
                    }
                }
            }
            // A null result is not final: control falls through to the generic switch below, which
            // also handles every non-YouTube service.
            if (mediaSource != null)
                return mediaSource;
        }
        DeliveryMethod deliveryMethod = stream.getDeliveryMethod();
        String url = resolveUrl(stream);
        // Without a URL no source can be built, and this also ends a YouTube stream that no branch
        // above could handle.
        if (url == null) return null;
        MediaItem.Builder itemBuilder = new MediaItem.Builder().setUri(Uri.parse(url)).setCustomCacheKey(key);
        itemBuilder.setTag(bundle);
        MediaItem mediaItem = itemBuilder.build();
        // Every case in this switch uses defaultFactory, unlike the YouTube branch, which picks a
        // factory per delivery method.
        switch (deliveryMethod) {
            case DASH:
                CacheDataSource.Factory factory = dataSources.defaultFactory;
                // When isUrl is true, the content is the manifest URL and the DASH source
                // downloads and parses it. Otherwise the content is the manifest text, and
                // getManifestUrl supplies its base URI.
                if (stream.isUrl()) {
                    if ((url = stream.getContent()) != null) {
                        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(url)).setCustomCacheKey(key);
                        builder.setTag(bundle);
                        mediaSource = new DashMediaSource.Factory(factory).createMediaSource(builder.build());
                    }
                } else {
                    try {
                        String content;
                        // If either value is null, or parsing throws an IOException, mediaSource
                        // stays null and the method returns null.
                        if ((url = stream.getManifestUrl()) != null && (content = stream.getContent()) != null) {
                            DashManifest manifestParsed = new DashManifestParser().parse(Uri.parse(url), new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
                            MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(url)).setCustomCacheKey(key);
                            builder.setTag(bundle);
                            mediaSource = new DashMediaSource.Factory(factory).createMediaSource(manifestParsed, builder.build());
                        }
                    } catch (IOException e) {
                        e.getMessage();
                    }
                }
                break;
            case HLS:
                mediaSource = new HlsMediaSource.Factory(dataSources.defaultFactory).createMediaSource(mediaItem);
                break;
            case SS:
                mediaSource = new SsMediaSource.Factory(dataSources.defaultFactory).createMediaSource(mediaItem);
                break;
            case PROGRESSIVE_HTTP:
            // Any delivery method not matched above, including PROGRESSIVE_HTTP, is played as a
            // progressive file.
            default:
                mediaSource = new ProgressiveMediaSource.Factory(dataSources.defaultFactory).createMediaSource(mediaItem);
                break;
        }
        return mediaSource;
    }

    /**
     * isUrl tells whether getContent holds a URL; if not, getUrl is used. That value may be null,
     * and createSource and buildCacheKey both check for it.
     */
    public static String resolveUrl(Stream stream) {
        if (stream.isUrl())
            return stream.getContent();
        return stream.getUrl();
    }

    /**
     * Joins the service id, video id, stream id and format name with spaces, then adds quality
     * fields: resolution and the video-only flag for video, or bitrate, track id and ISO 3
     * language for audio. For example, a muxed 720p video gives serviceId id streamId format 720p
     * false.
     */
    public static String buildCacheKey(StreamInfo streamInfo, Stream stream) {
        StringBuilder uniqueIdBuilder = new StringBuilder();
        uniqueIdBuilder.append(streamInfo.getServiceId()).append(" ");
        uniqueIdBuilder.append(streamInfo.getId()).append(" ");
        uniqueIdBuilder.append(stream.getId()).append(" ");
        MediaFormat mediaFormat = stream.getFormat();
        if (mediaFormat != null) {
            uniqueIdBuilder.append(mediaFormat.getName()).append(" ");
        }
        if (stream instanceof VideoStream) {
            String resolution = ((VideoStream) stream).getResolution();
            // An unknown resolution is left out, but the following space and flag are still added,
            // so a video key never ends in a space.
            if (!"unknown".equals(resolution)) {
                uniqueIdBuilder.append(resolution);
            }
            uniqueIdBuilder.append(" ").append(((VideoStream) stream).isVideoOnly());
        } else if (stream instanceof AudioStream) {
            AudioStream audioStream = (AudioStream) stream;
            // A bitrate of -1 is skipped. With no bitrate, track id or locale, the key keeps the
            // trailing space left after the format or stream id.
            if (audioStream.getAverageBitrate() != -1) {
                uniqueIdBuilder.append(audioStream.getAverageBitrate());
            }
            if (audioStream.getAudioTrackId() != null) {
                uniqueIdBuilder.append(" ").append(audioStream.getAudioTrackId());
            }
            if (audioStream.getAudioLocale() != null) {
                uniqueIdBuilder.append(" ").append(audioStream.getAudioLocale().getISO3Language());
            }
        }
        // The hash is added only when the key ends in a space. That happens for an AudioStream
        // with no bitrate, track id or locale, or for a stream that is neither audio nor video. A
        // video key ends in true or false and never gets the hash.
        final String urlToHash = resolveUrl(stream);
        // When the key still ends with a separator, append a SHA-1 hash of the stream URL
        // (or its hashCode if SHA-1 is unavailable).
        if (urlToHash != null && uniqueIdBuilder.toString().endsWith(" ")) {
            String hashOrUrl;
            try {
                final MessageDigest md = MessageDigest.getInstance("SHA-1");
                final byte[] digest = md.digest(urlToHash.getBytes(StandardCharsets.UTF_8));
                // SHA-1 yields 20 bytes, each written as two hex digits, so the result is exactly
                // 40 characters.
                final StringBuilder sb = new StringBuilder(40);
                for (final byte b : digest) {
                    // %02x pads single digits with a zero and prints a negative byte as its
                    // unsigned value; for example, 10 becomes 0a and -1 becomes ff.
                    sb.append(String.format("%02x", b));
                }
                hashOrUrl = sb.toString();
            } catch (final NoSuchAlgorithmException ignored) {
                // The fallback is a signed decimal int, so it may start with a minus sign and is
                // much shorter than the hex digest.
                hashOrUrl = String.valueOf(urlToHash.hashCode());
            }
            uniqueIdBuilder.append(hashOrUrl);
        }
        return uniqueIdBuilder.toString();
    }

}
