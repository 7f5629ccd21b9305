/*
 * Action 0 works out which URL the user is viewing and decides how to download from it. Video URLs
 * and a captured videoUrl open the download dialog. Playlist-only URLs start a playlist load.
 * Otherwise a probe script runs in the page, and its tagged reply goes to JsResultCallback. Any
 * other action animates the floating download button back to full scale.
 */
package userInterface.fragmentsUIs.browser;

import app.ui.binding.BrowserFragmentBinding;
import app.download2.DownloadManager;
import app.download.PlaylistDialogs;

public final class PageProbeTask implements Runnable {

    public final int action;
    public final BrowserFragment fragment;

    public PageProbeTask(BrowserFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BrowserFragment fragment = this.fragment;

        switch (action) {
            case 0 -> {
                if (fragment.binding == null) return;
                BrowserFragmentBinding binding = (BrowserFragmentBinding) fragment.binding;
                // Source order: currentUrl first, then the web view's URL when currentUrl is empty
                // or an embed URL, then the address-bar text.
                String fetched = fragment.currentUrl;
                if (fetched == null || fetched.isEmpty() || fetched.contains("youtube-nocookie.com/embed/")) {
                    fetched = binding.webViewBrowser.getUrl();
                }
                if (fetched == null || fetched.isEmpty()) {
                    fetched = binding.etBrowserUrl.getText().toString().trim();
                }
                // Checks below run on the normalized form. An empty or blank result stops with a
                // toast.
                fetched = DownloadManager.normalizeUrl(fetched);

                if (fetched.isEmpty() || fetched.equals("about:blank")) {
                    fragment.showToast("No active page loaded.");
                    return;
                }
                // An embed URL is rewritten to a watch URL. For example, "/embed/abc?autoplay=1"
                // gives "abc?autoplay=1" after the 7-character "/embed/", which is cut at the ? to
                // "abc".
                if (fetched.contains("youtube-nocookie.com/embed/")) {
                    String vidParam = fetched.substring(fetched.indexOf("/embed/") + 7);
                    int queryIdx = vidParam.indexOf('?');
                    String vid = queryIdx != -1 ? vidParam.substring(0, queryIdx) : vidParam;
                    fetched = "https://www.youtube.com/watch?v=" + vid;
                }

                // The page URL is checked before the captured videoUrl, so a recognized page
                // always wins.
                if (BrowserFragment.isVideoUrl(fetched)) {
                    fragment.openDownloadDialog(fetched);
                    return;
                }
                if (fragment.videoUrl != null && BrowserFragment.isVideoUrl(fragment.videoUrl)) {
                    fragment.openDownloadDialog(fragment.videoUrl);
                    return;
                }
                // Only a URL with a playlist ID and no video ID counts as a playlist; one with
                // both is probed as a page. The method also returns when the fragment is detached,
                // and then nothing happens.
                if (DownloadManager.extractPlaylistId(fetched) != null && DownloadManager.extractVideoId(fetched) == null) {
                    if (fragment.isAdded() && fragment.getActivity() != null) {
                        PlaylistDialogs.startPlaylistLoad(fragment.getActivity(), fetched);
                    }
                    return;
                }

                // The script returns the first match, in this order: an og:url with a video-like
                // path (DIRECT), an og:video meta (STREAM), a player iframe (DIRECT), or a custom
                // player element's src (STREAM). Next it takes the first video larger than 100 by
                // 80 that is on screen, or else the first video. It searches up to 9 ancestors of
                // that video for a numeric ID or a matching link (DIRECT), then tries its non-blob
                // http source (STREAM). After that it collects up to 15 distinct matching links
                // (LIST). Otherwise it returns ACTIVE_VIDEO or NONE with the location.
                String probeJs = "(function() { " +
                        " var og = document.querySelector('meta[property=\"og:url\"]');" +
                        " var ogUrl = og ? og.getAttribute('content') : '';" +
                        " if (ogUrl && ogUrl.indexOf('http') === 0 && (ogUrl.indexOf('/watch') !== -1 || ogUrl.indexOf('/reel/') !== -1 || ogUrl.indexOf('/videos/') !== -1 || ogUrl.indexOf('/video/') !== -1 || ogUrl.indexOf('/p/') !== -1 || ogUrl.indexOf('/pin/') !== -1)) {" +
                        "   return 'DIRECT|||' + ogUrl;" +
                        " }" +
                        " var ogVid = document.querySelector('meta[property=\"og:video:secure_url\"],meta[property=\"og:video\"]');" +
                        " if (ogVid && ogVid.content && ogVid.content.indexOf('http') === 0) {" +
                        "   return 'STREAM|||' + ogVid.content;" +
                        " }" +
                        " var vimeoFrame = document.querySelector('iframe[src*=\"player.vimeo.com/video/\"]');" +
                        " if (vimeoFrame && vimeoFrame.src) {" +
                        "   var vm = vimeoFrame.src.match(/player\\.vimeo\\.com\\/video\\/(\\d+)/);" +
                        "   if (vm) return 'DIRECT|||https://vimeo.com/' + vm[1];" +
                        " }" +
                        " var sh = document.querySelector('shreddit-player,shreddit-player-2');" +
                        " if (sh && sh.getAttribute('src') && sh.getAttribute('src').indexOf('http') === 0) {" +
                        "   return 'STREAM|||' + sh.getAttribute('src');" +
                        " }" +
                        " var vs = document.querySelectorAll('video');" +
                        " var v = null;" +
                        " for (var vi = 0; vi < vs.length; vi++) {" +
                        "   var rc = vs[vi].getBoundingClientRect();" +
                        "   if (rc.width > 100 && rc.height > 80 && rc.bottom > 60 && rc.top < window.innerHeight) { v = vs[vi]; break; }" +
                        " }" +
                        " if (!v && vs.length > 0) { v = vs[0]; }" +
                        " var linkSel = 'a[href*=\"/video/\"],a[href*=\"/reel/\"],a[href*=\"/reels/\"],a[href*=\"/p/\"],a[href*=\"/videos/\"],a[href*=\"/shorts/\"],a[href*=\"/watch\"],a[href*=\"/status/\"],a[href*=\"/comments/\"],a[href*=\"/pin/\"],a[href*=\"/post/\"]';" +
                        " if (v) {" +
                        "   var p = v;" +
                        "   for (var s = 0; s < 9 && p; s++) {" +
                        "     if (p.id && p.id.indexOf('xgwrapper') !== -1) {" +
                        "       var xm = p.id.match(/(\\d{15,22})/);" +
                        "       if (xm && (window.location.href || '').indexOf('tiktok.com') !== -1) { return 'DIRECT|||https://www.tiktok.com/@tiktok/video/' + xm[1]; }" +
                        "     }" +
                        "     var did = p.getAttribute && (p.getAttribute('data-item-id') || p.getAttribute('data-video-id') || p.getAttribute('itemid'));" +
                        "     if (did && /^\\d{15,22}$/.test(did) && (window.location.href || '').indexOf('tiktok.com') !== -1) {" +
                        "       return 'DIRECT|||https://www.tiktok.com/@tiktok/video/' + did;" +
                        "     }" +
                        "     var lk = p.querySelector ? p.querySelector(linkSel) : null;" +
                        "     if (lk && lk.href && lk.href.indexOf('http') === 0) { return 'DIRECT|||' + lk.href; }" +
                        "     p = p.parentElement;" +
                        "   }" +
                        "   var vsrc = v.currentSrc || v.src;" +
                        "   if (vsrc && vsrc.indexOf('http') === 0 && vsrc.indexOf('blob:') === -1) { return 'STREAM|||' + vsrc; }" +
                        " }" +
                        " var loc = window.location.href;" +
                        " var links = document.querySelectorAll(linkSel);" +
                        " var items = [];" +
                        " for (var i = 0; i < links.length && items.length < 15; i++) {" +
                        "   var h = links[i].href || '';" +
                        "   if (h.indexOf('http://') !== 0 && h.indexOf('https://') !== 0) { continue; }" +
                        "   var t = (links[i].innerText || links[i].getAttribute('aria-label') || '').trim();" +
                        "   t = t.split('\\n')[0].trim();" +
                        "   var tLow = t.toLowerCase();" +
                        "   if (tLow === 'open app' || tLow === 'sign in') { continue; }" +
                        "   if (!t || t.length < 3) { t = 'Video #' + (items.length + 1); }" +
                        "   if (!items.some(function(x){ return x.indexOf(h) !== -1; })) {" +
                        "     items.push(t.replace(/[\"|#@]/g, ' ') + '@@@' + h);" +
                        "   }" +
                        " }" +
                        " if (items.length > 0) return 'LIST|||' + items.join('###');" +
                        " if (v) return 'ACTIVE_VIDEO|||' + loc;" +
                        " return 'NONE|||' + loc;" +
                        "})();";

                // In LIST items, quote, pipe, hash and @ characters in titles are replaced with
                // spaces, so titles cannot break the ### and @@@ separators. Titles shorter than 3
                // characters become "Video #n". fetched travels with the reply as the callback's
                // fallback page URL.
                binding.webViewBrowser.evaluateJavascript(probeJs, new JsResultCallback(fragment, fetched));
            }
            default -> {
                // Skipped once the binding is gone; otherwise the button scales back to 1.0 over
                // 140ms.
                if (fragment.binding != null) {
                    ((BrowserFragmentBinding) fragment.binding).fabDownloadCurrentPage.animate().scaleX(1.0f).scaleY(1.0f).setDuration(140).start();
                }
            }
        }
    }

}
