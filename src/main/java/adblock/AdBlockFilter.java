/*
 * Decides whether a WebView request URL goes to an ad or tracker host, and builds the empty reply
 * served in its place. Both host sets are filled once in the static initializer and then exposed
 * read-only. isAdHost pulls a lowercase host out of the URL and asks hostInSet about the allow set
 * before the block set, so an allowed entry always wins. buildBlockedResponse does not consult the
 * sets; it picks its MIME type and body from the URL text alone.
 */
package adblock;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * ══════════════════════════════════════════════════════════════════════════
 *  AdBlockFilter — ad & tracker host filter.
 *
 *  ALLOWED HOSTS
 *  ─────────────
 *  App domains and video / social platforms; these are never blocked.
 *
 *  BLOCK LOGIC
 *  ───────────
 *  1. The host is taken from http:// and https:// URLs; other URLs pass through.
 *  2. If the host or any parent domain is in ALLOWED_HOSTS → pass through.
 *  3. If the host or any parent domain is in BLOCKED_HOSTS → block.
 *  4. Unknown hosts → pass through.
 * ══════════════════════════════════════════════════════════════════════════
 */
public abstract class AdBlockFilter {

    /**
     * Entries are exact lowercase names, but any subdomain also matches through the parent walk in
     * hostInSet. So an entry like vimeocdn.com alone already lets f.vimeocdn.com through.
     */
    public static final Set<String> ALLOWED_HOSTS;
    /**
     * Read only after the allow check misses, so an entry here has no effect on a host that is
     * itself allowed or has an allowed parent domain.
     */
    public static final Set<String> BLOCKED_HOSTS;

    static {
        Set<String> a = new HashSet<>(Arrays.asList(

                // ── App Domains ───────────────────────────────────────────────
                "streamhub.example",
                "iptv.streamhub.example",
                "tasks.streamhub.example",

                // ── YouTube / Google Video ────────────────────────────────────
                "youtube.com", "m.youtube.com", "youtube-nocookie.com",
                "youtu.be", "googlevideo.com", "ytimg.com", "ggpht.com",

                // ── Facebook / Instagram / Meta ───────────────────────────────
                "facebook.com", "m.facebook.com", "fbcdn.net", "fbsbx.com",
                "instagram.com", "cdninstagram.com",

                // ── TikTok / ByteDance ────────────────────────────────────────
                "tiktok.com", "tiktokcdn.com", "tiktokcdn-us.com", "tiktokcdn-eu.com",
                "tiktokv.com", "tiktokv-us.com", "byteoversea.com", "ibytedtos.com",
                "bytedance.com", "byteimg.com", "ttwstatic.com", "ibyteimg.com",
                "musical.ly", "muscdn.com", "snapcdn.app",

                // ── Vimeo ─────────────────────────────────────────────────────
                "vimeo.com", "vimeocdn.com", "f.vimeocdn.com",
                "player.vimeo.com", "vimeo.akamaized.net",

                // ── Twitter / X ───────────────────────────────────────────────
                "x.com", "twitter.com", "twimg.com",

                // ── Reddit ────────────────────────────────────────────────────
                "reddit.com", "redd.it", "redditmedia.com",

                // ── Dailymotion ───────────────────────────────────────────────
                "dailymotion.com", "dmcdn.net",

                // ── Pinterest ─────────────────────────────────────────────────
                "pinterest.com", "pinimg.com",

                // ── Threads ───────────────────────────────────────────────────
                "threads.net", "threads.com",

                // ── Other ─────────────────────────────────────────────────────
                "startappservice.com",
                "bauval.org"
        ));
        ALLOWED_HOSTS = Collections.unmodifiableSet(a);

        Set<String> b = new HashSet<>(Arrays.asList(

                // ── Google Ads & Analytics ────────────────────────────────────
                "doubleclick.net", "googlesyndication.com", "googleadservices.com",
                "adservice.google.com", "pagead2.googlesyndication.com",
                "google-analytics.com", "googletagmanager.com",

                // ── Popunder / Pop-up Networks ────────────────────────────────
                "popads.net", "popcash.net", "propellerads.com", "adsterra.com",
                "tsyndicate.com", "cdn.tsyndicate.com",

                // ── TrafficJunky ──────────────────────────────────────────────
                "trafficjunky.com", "trafficjunky.net",
                "trafficjunky.io", "trafficjunky.co",

                // ── Ad Exchange / DSP ─────────────────────────────────────────
                "adsrvr.org", "adnxs.com", "criteo.com",
                "taboola.com", "outbrain.com",

                // ── Ad / Tracking CDNs ────────────────────────────────────────
                "afcdn.net", "aucdn.net", "sagcoreedge.com", "sacdnssedge.com",
                "adtng.com", "etahub.com", "flixcdn.com",
                "evtubescms.phncdn.com", "cdn.nsimg.net",
                "bmedia-gcore.justservingfiles.net",

                // ── Miscellaneous Ad Networks ─────────────────────────────────
                "notifyvideo.info", "pbucket.com", "growcdnssedge.com",
                "aacdn.net", "mgid.com", "revcontent.com",
                "exoclick.com", "juicyads.com", "onclickads.net"
        ));
        BLOCKED_HOSTS = Collections.unmodifiableSet(b);
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public static boolean isAdHost(String url) {
        // An empty host means nothing to check. Every path that fails to find a host leaves it
        // empty, and the method then returns false.
        String host = "";
        if (url != null && !url.trim().isEmpty()) {
            try {
                // Lowercasing with Locale.US keeps the scheme test and the set lookups the same
                // under every device locale; the sets hold lowercase ASCII names.
                String lower = url.trim().toLowerCase(Locale.US);
                // Any other scheme, such as data: or about:, leaves host empty, so such URLs are
                // never blocked.
                if (lower.startsWith("http://") || lower.startsWith("https://")) {
                    int s = lower.indexOf("://") + 3;
                    int slash = lower.indexOf('/', s);
                    // The authority ends at the first slash after s, or at the end of the string.
                    // The example above gives ads.example:8080.
                    String authority = slash >= 0 ? lower.substring(s, slash) : lower.substring(s);
                    int q = authority.indexOf('?');
                    if (q >= 0) authority = authority.substring(0, q);
                    // Cutting at the first colon drops a port, turning ads.example:8080 into
                    // ads.example.
                    int c = authority.indexOf(':');
                    host = (c >= 0 ? authority.substring(0, c) : authority).trim();
                }
            } catch (Throwable ignored) {
                // Fall back to the platform URI parser.
                try {
                    // Reached only if the manual parsing threw. getHost may return null, which
                    // leaves host empty, and a failure here is swallowed the same way.
                    String parsedHost = Uri.parse(url).getHost();
                    if (parsedHost != null) host = parsedHost.toLowerCase(Locale.US).trim();
                } catch (Throwable alsoIgnored) {}
            }
        }
        if (host.isEmpty()) return false;
        // Allowed wins: a host matching both sets, directly or through a parent domain, is not
        // blocked.
        if (hostInSet(host, ALLOWED_HOSTS)) return false;
        return hostInSet(host, BLOCKED_HOSTS);
    }

    /** Empty stand-in response whose type follows the blocked request. */
    public static WebResourceResponse buildBlockedResponse(String rawUrl) {
        // Null becomes an empty string so the tests below need no null checks. That case ends as
        // text/plain with an empty body.
        String url  = rawUrl != null ? rawUrl.toLowerCase(Locale.US) : "";
        int    qIdx = url.indexOf('?');
        String path = qIdx >= 0 ? url.substring(0, qIdx) : url;

        String mime = "text/plain";
        // Because url is lowercased, the substring tests ignore case, and sdk matches anywhere in
        // the host, path or query alike.
        if (path.endsWith(".js") || path.endsWith(".mjs") ||
                url.contains("googletagmanager")  ||
                url.contains("google-analytics")  ||
                url.contains("adsbygoogle")        ||
                url.contains("sdk")) {
            mime = "application/javascript";
        } else if (path.endsWith(".json")) {
            mime = "application/json";
        }

        // Only script and JSON replies get a body. A comment is a valid script that does nothing,
        // and {} parses as an empty object; text/plain stays empty.
        String body = "";
        if ("application/javascript".equals(mime)) body = "/* blocked by EvA AdBlocker */";
        else if ("application/json".equals(mime))  body = "{}";

        return new WebResourceResponse(mime, "utf-8",
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** True if the host or any of its parent domains is in the set. */
    public static boolean hostInSet(String host, Set<String> set) {
        // Drops the leftmost label each pass, so a.b.example.com is looked up as a.b.example.com,
        // b.example.com, example.com and finally com.
        String h = host;
        while (!h.isEmpty()) {
            if (set.contains(h)) return true;
            int dot = h.indexOf('.');
            // Stops when no dot is left or the dot is the last character. So example.com. checks
            // example.com. and then com., and never an empty string.
            if (dot < 0 || dot + 1 >= h.length()) break;
            h = h.substring(dot + 1);
        }
        return false;
    }
}
