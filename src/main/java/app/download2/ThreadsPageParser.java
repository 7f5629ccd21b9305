/*
 * Builds a MediaInfo from raw page HTML by running regexes through MediaExtractor.findGroup. Each
 * field tries the page's embedded JSON first, and uses a meta tag only when that match comes back
 * empty. URLs are JSON-unescaped and then have &amp; turned into &, while the title is
 * JSON-unescaped and then HTML-unescaped.
 */
package app.download2;

import media.MediaInfo;

/**
 * Reads a Threads post page: the first video version (or og:video), an audio track when the page
 * names one, the first image candidate (or og:image) and the caption (or og:title / og:description).
 * Fields stay "" when nothing matches.
 */
public abstract class ThreadsPageParser {

    public static MediaInfo parse(String html) {
        MediaInfo info = new MediaInfo();
        // Null or empty input returns a fresh MediaInfo without setting any field here.
        if (html == null || html.isEmpty()) {
            return info;
        }
        // The lazy [^\]]*? keeps the match inside the first video_versions array, so the url of
        // the first listed version is taken.
        String video = MediaExtractor.findGroup(html, "\"video_versions\"\\s*:\\s*\\[\\s*\\{[^\\]]*?\"url\"\\s*:\\s*\"(https?:[^\"]+)\"");
        if (video.isEmpty()) {
            video = MediaExtractor.findGroup(html, "<meta[^>]+property=[\"']og:video(?::secure_url)?[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']");
        }
        info.url = MediaExtractor.unescapeJson(video).replace("&amp;", "&");
        // Audio has no meta-tag fallback, so it stays empty unless audio_url appears.
        info.audioUrl = MediaExtractor.unescapeJson(MediaExtractor.findGroup(html, "\"audio_url\"\\s*:\\s*\"(https?:[^\"]+)\"")).replace("&amp;", "&");

        String thumb = MediaExtractor.findGroup(html, "\"image_versions2\"\\s*:\\s*\\{\\s*\"candidates\"\\s*:\\s*\\[\\s*\\{[^\\]]*?\"url\"\\s*:\\s*\"(https?:[^\"]+)\"");
        if (thumb.isEmpty()) {
            thumb = MediaExtractor.findGroup(html, "<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"'](https?://[^\"']+)[\"']");
        }
        info.thumbnailUrl = MediaExtractor.unescapeJson(thumb).replace("&amp;", "&");

        // A caption longer than 300 characters fails this pattern, so the code falls back to
        // og:title.
        String title = MediaExtractor.findGroup(html, "\"caption\"\\s*:\\s*\\{[^}]*?\"text\"\\s*:\\s*\"([^\"]{1,300})\"");
        if (title.isEmpty()) {
            title = MediaExtractor.findGroup(html, "<meta[^>]+property=[\"']og:title[\"'][^>]+content=[\"']([^\"']+)[\"']");
        }
        if (title.isEmpty()) {
            title = MediaExtractor.findGroup(html, "<meta[^>]+property=[\"']og:description[\"'][^>]+content=[\"']([^\"']+)[\"']");
        }
        info.title = MediaExtractor.unescapeHtml(MediaExtractor.unescapeJson(title));
        return info;
    }
}
