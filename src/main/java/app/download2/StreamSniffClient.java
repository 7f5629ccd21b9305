/*
 * Fills a shared MultiHolder with a video stream URL and page title, and counts down a shared
 * latch once a URL is found, for a hidden WebView that another thread waits on. Two paths race to
 * find the URL. One is a network interceptor that checks every outgoing request. The other is a
 * script evaluated on each finished page, whose result StreamResultCallback parses. Both
 * synchronize on the holder, so the first URL written stays. The holder's primary and secondary
 * fields must already hold Strings (empty ones before any find), because both paths cast them and
 * call isEmpty.
 */
package app.download2;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core2.MultiHolder;

import adblock.AdBlockFilter;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * WebViewClient du sniffer de flux vidéo
 *
 * <p>Deux voies d'extraction :
 *
 * <ol>
 *   <li>Script injecté en fin de chargement → "STREAM|||url|||titre" ou "TITLE|||titre", traité par {@link StreamResultCallback}.</li>
 *   <li>Intercepteur réseau {@link StreamSniffClient#shouldInterceptRequest} → première requête reconnue comme vidéo (.mp4, .m4a, .m3u8, domaines CDN de réseaux sociaux).</li>
 * </ol>
 *
 * Les hôtes publicitaires sont détectés et déviés via {@link adblock.AdBlockFilter}.
 */
public final class StreamSniffClient extends WebViewClient {

    /**
     * Shared with StreamResultCallback and used as the lock for every check-and-set of primary.
     */
    public final MultiHolder result;
    /**
     * The interceptor counts this down only while its count is above zero. The script callback
     * counts it down on every STREAM result.
     */
    public final CountDownLatch latch;

    public StreamSniffClient(MultiHolder res,CountDownLatch lat) {
        super();
        result = res;
        latch = lat;
    }

    @Override

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if(url != null){
            url.startsWith("http");
        }

        // Cherche une source vidéo (balises <video>, meta og:video, JSON des scripts) et renvoie sinon le titre.
        final String script =
                "(function(){var t = document.title || '';" +
                        "var vs = document.querySelectorAll('video');" +
                        "for (var i = 0; i < vs.length; i++) {" +
                        "  var v = vs[i];" +
                        "  try { v.muted = true; v.play(); } catch(e) {}" +
                        "  var s = v.currentSrc || v.src || '';" +
                        "  if (s && s.indexOf('http') === 0 && s.indexOf('blob:') !== 0) return 'STREAM|||' + s + '|||' + t;" +
                        "}" +
                        "var m = document.querySelector('meta[property=\"og:video:secure_url\"],meta[property=\"og:video\"]');" +
                        "if (m && m.content && m.content.indexOf('http') === 0) return 'STREAM|||' + m.content + '|||' + t;" +
                        "var scs = document.querySelectorAll('script');" +
                        "for (var k = 0; k < scs.length; k++) {" +
                        "  var scTxt = scs[k].textContent || '';" +
                        "  if (scTxt.indexOf('cdninstagram.com') !== -1 || scTxt.indexOf('fbcdn.net') !== -1 || scTxt.indexOf('video_url') !== -1) {" +
                        "    var norm = scTxt.replace(/\\\\\\\\u0026/g, '&').replace(/\\\\u0026/g, '&').replace(/\\\\\\\\\\//g, '/').replace(/\\\\\\//g, '/').replace(/\\\\\"/g, '\"');" +
                        "    var vm = norm.match(/\"video_url\"\\s*:\\s*\"(https:[^\"]+)\"/);" +
                        "    if (!vm) vm = norm.match(/\"(https:[^\"\\s]+\\.mp4[^\"\\s]*)\"/);" +
                        "    if (vm && vm[1] && vm[1].indexOf('.jpg') === -1 && vm[1].indexOf('.webp') === -1) {" +
                        "      return 'STREAM|||' + vm[1] + '|||' + t;" +
                        "    }" +
                        "  }" +
                        "}" +
                        "return 'TITLE|||' + t;" +
                        "})();";
        view.evaluateJavascript(script,new StreamResultCallback(result,latch));
    }

    /**
     * Intercepte chaque ressource réseau sortante : dévie les hôtes publicitaires
     * et retient la première URL reconnue comme flux vidéo.
     */

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView sv, WebResourceRequest req) {
        // WebView calls this off the UI thread, so the write to result below has to take the lock.
        if (req != null && req.getUrl() != null) {
            String u = req.getUrl().toString();

            // Ad hosts get a blocked response before any video check, so an ad's media can never
            // become the result.
            if(AdBlockFilter.isAdHost(u)) {
                return AdBlockFilter.buildBlockedResponse(u);
            }

            if (u != null) {
                String l = u.toLowerCase(Locale.US);
                // Exclusions are checked before the video patterns. Because these are plain
                // substring tests, ".js" also rejects any URL containing ".json", and ".jpg"
                // rejects "thumb.jpg.mp4" even though it ends in .mp4.
                if (
                    l.startsWith("http")
                    && !l.contains(".js")
                    && !l.contains(".css")
                    && !l.contains(".png")
                    && !l.contains(".jpg")
                    && !l.contains(".jpeg")
                    && !l.contains(".webp")
                    && !l.contains("dst-jpg")
                    && !l.contains("dst-webp")
                    && !l.contains("byteend=1023")
                    && (l.contains(".mp4") || l.contains(".m4a")
                        || l.contains("mime_type=video")
                        || l.contains("/video/tos/")
                        || (l.contains("tiktokcdn") && !l.contains(".jpeg"))
                        || (l.contains("tiktokv") && l.contains("video"))
                        || (l.contains("cdninstagram.com") && (l.contains(".mp4") || l.contains("/o1/v/") || l.contains("/v/t2/") || l.contains("/v/t50")))
                        || (l.contains("fbcdn.net") && (l.contains(".mp4") || l.contains("/v/t2/") || l.contains("/v/t50")))
                        || l.contains("video.twimg.com")
                        || l.contains("vimeocdn.com")
                        || l.contains(".m3u8")
                    )
                ) {
                    synchronized (result) {
                        // Only the first match is kept: a later request, or one after the script
                        // already set primary, is ignored.
                        if (latch.getCount() > 0 && ((String) result.primary).isEmpty()) {
                            result.primary = u;
                            latch.countDown();
                        }
                    }
                }
            }
        }
        // Calling super lets the request load normally even when it was recorded, so the page
        // keeps playing.
        return super.shouldInterceptRequest(sv, req);
    }

}
