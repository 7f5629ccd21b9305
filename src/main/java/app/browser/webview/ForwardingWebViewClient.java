/*
 * Adapts a single WebViewClient type to several roles, chosen by the mode integer fixed at
 * construction. Every callback switches on mode and casts delegate to the type that mode expects,
 * so a mismatched pairing fails with ClassCastException on the first callback that casts. In
 * browser mode the callbacks share state through the BrowserFragment's fields. onPageStarted
 * clears the captured media fields, shouldInterceptRequest fills them from network traffic and
 * posts HdDownloadTask to the UI thread, and onPageFinished injects scripts that report media back
 * through the page's EvABrowserBridge object. Any mode without its own case in a callback falls
 * back to the WebViewClient default.
 */
package app.browser.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import adblock.AdBlockFilter;

import bridge.DisabledNativeBridge;

import app.ui.binding.BrowserFragmentBinding;

import bridge.NativeBridgeHost;

import app.download2.DownloadManager;

import userInterface.ads.FullscreenPartnerAdActivity;
import userInterface.fragmentsUIs.browser.BrowserChromeClient;
import userInterface.fragmentsUIs.browser.BrowserFragment;
import userInterface.fragmentsUIs.browser.HdDownloadTask;

import app.view.ViewUtils;

/**
 * In mode 0 every callback is forwarded to a wrapped WebViewClient. The other modes handle
 * callbacks for the partner ad screen (1), the native bridge (2), the browser (3) and
 * temporary WebViews opened by the browser (4).
 */
@SuppressWarnings({"deprecation", "FieldCanBeLocal"})
public final class ForwardingWebViewClient extends WebViewClient {

    // Typed as Object because its real type depends on mode, so every use casts it. It must
    // therefore match the mode chosen at construction. It is public and final, so other code can
    // read it but never swap it after construction.
    public final Object delegate;
    // Selects the branch taken in every callback. A value with no case in a given callback gets
    // the base-class behaviour there, so an unknown mode silently behaves like a plain
    // WebViewClient.
    public final int mode;

    // Wrapping constructor: mode is always 0, so every callback that has a mode-0 branch passes
    // straight to the given client. A null delegate is accepted here but throws
    // NullPointerException on the first forwarded callback.
    public ForwardingWebViewClient(final WebViewClient delegate) {
        mode = 0;
        this.delegate = delegate;
    }

    // Role constructor: the caller pairs an owner object with the mode whose casts match its type,
    // such as a BrowserFragment with 3 or a BrowserChromeClient with 4. Passing 0 here also works
    // when activityRef is a WebViewClient, because mode 0 only ever casts to that type.
    public ForwardingWebViewClient(final Object activityRef, int mode) {
        this.mode = mode;
        this.delegate = activityRef;
    }

    // Only the wrapping mode customises history updates; every other mode keeps the platform
    // default, and no browser-mode state changes here.
    @Override
    public void doUpdateVisitedHistory(WebView webView, final String url, final boolean isReload) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).doUpdateVisitedHistory(webView, url, isReload);
                break;
            default:
                super.doUpdateVisitedHistory(webView, url, isReload);
                break;
        }
    }

    // In mode 0 the wrapped client decides whether the form is posted again. The base
    // implementation sends dontResend, so in every other mode a resubmitted form is never posted a
    // second time.
    @Override
    public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onFormResubmission(view, dontResend, resend);
                break;
            default:
                super.onFormResubmission(view, dontResend, resend);
                break;
        }

    }

    // Per-resource notifications are forwarded only in mode 0. Browser-mode media detection uses
    // shouldInterceptRequest instead, which sees the full request.
    @Override
    public void onLoadResource(WebView view, String url) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onLoadResource(view, url);
                break;
            default:
                super.onLoadResource(view, url);
                break;
        }

    }

    // Only the wrapping mode reacts when the new page first becomes visible; the other modes do
    // their page work in onPageStarted and onPageFinished.
    @Override
    public void onPageCommitVisible(final WebView view, final String url) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onPageCommitVisible(view, url);
                break;
            default:
                super.onPageCommitVisible(view, url);
                break;
        }
    }

    // In browser mode a finished load updates the fragment's toolbar and injects the page scripts.
    // This can run more than once for one document, so each script guards its one-time setup with
    // a window flag or an element id.
    @Override
    public void onPageFinished(final WebView view, final String url) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onPageFinished(view, url);
                break;
            // The platform default runs first, then the fragment updates and script injections
            // follow.
            case 3:
                super.onPageFinished(view, url);

                // loadedUrl feeds only the toolbar text and the video check. The unmodified url is
                // still what the TikTok test below uses.
                String loadedUrl = url;

                // A youtube-nocookie embed wrapper shows the tracked watch URL instead
                if (loadedUrl != null && loadedUrl.contains("youtube-nocookie.com/embed/") && ((BrowserFragment)delegate).currentUrl != null) {
                    // currentUrl holds the watch-page address that onPageStarted or
                    // shouldOverrideUrlLoading stored when it rewrote the embed. The toolbar
                    // therefore shows the watch page rather than the embed wrapper.
                    loadedUrl = ((BrowserFragment)delegate).currentUrl;
                }

                // binding may be null. When it is, only the toolbar and button updates are
                // skipped, and the scripts below still run.
                if (((BrowserFragment)delegate).binding != null) {
                    ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).progressBrowserLoading.setVisibility(View.GONE);
                    ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).etBrowserUrl.setText(loadedUrl);
                    boolean isVideo = BrowserFragment.isVideoUrl(loadedUrl);
                    // The button is requested when the URL looks like video, or when
                    // shouldInterceptRequest already captured a direct or manifest URL during this
                    // load. Nothing here passes false, so a button offered by onPageStarted stays
                    // as it was.
                    if (isVideo || ((BrowserFragment)delegate).mediaUrl != null || ((BrowserFragment)delegate).fallbackMediaUrl != null) {
                        BrowserFragment.updateDownloadButton(((BrowserFragment)delegate), true, "Download HD");
                    }
                }

                // Route the page's Web Share API and "copy link" clicks to the native bridge
                view.evaluateJavascript("(function(){if(window.EvABrowserBridge){  try{    navigator.canShare = function(){ return true; };    navigator.share = function(data){      return new Promise(function(resolve){        EvABrowserBridge.onWebShare(          (data && data.title) ? String(data.title) : (document.title || ''),          (data && data.text) ? String(data.text) : '',          (data && data.url) ? String(data.url) : window.location.href        );        resolve();      });    };    document.addEventListener('click', function(ev){      var el = ev.target;      while(el && el !== document.body){        var txt = (el.innerText || el.getAttribute && (el.getAttribute('aria-label') || '') || '').toLowerCase().trim();        if(txt === 'copy link'){          EvABrowserBridge.onCopyLink(window.location.href);          break;        }        el = el.parentElement;      }    }, true);  }catch(e){}}})();", null);

                // Clean up app banners, login popups and overlays on TikTok
                if (url != null && BrowserFragment.isTikTokUrl(((BrowserFragment)delegate), url)) {
                    // Runs only when BrowserFragment.isTikTokUrl accepts the reported url. The
                    // script adds one style block, which it finds again by id so a rerun does not
                    // duplicate it. unlockTikTok then restores page scrolling, clicks close
                    // buttons, and hides dialogs whose text matches the prompt phrases, skipping
                    // any dialog that holds a video or share text. It also restarts paused videos
                    // whose readyState is at least 2, retrying muted if play throws. An observer,
                    // registered once per window through __evaTkObs, reruns it at most every 150
                    // ms.
                    view.evaluateJavascript("(function() {" +
                            "try {" +
                            // 1. Inject CSS style block to forcibly hide overlays, mobile app blockers, popups, and masks configured via CSS selectors
                            "  if (!document.getElementById('__eva_tiktok_css')) {" +
                            "    var st = document.createElement('style');" +
                            "    st.id = '__eva_tiktok_css';" +
                            "    st.textContent = " +
                            "      'html, body {' +" +
                            "        'overflow: auto !important;' +" +
                            "        'overflow-y: auto !important;' +" +
                            "        'position: static !important;' +" +
                            "        'touch-action: pan-y !important;' +" +
                            "      '}' +" +
                            "      '[data-e2e=\"open-app-banner\"], [data-e2e=\"top-banner\"], [data-e2e=\"download-app-bar\"], ' +" +
                            "      '[data-e2e=\"login-modal\"], #login-modal, ' +" +
                            "      'div[class*=\"DivBannerContainer\"], div[class*=\"banner-container\"], div[class*=\"open-app-banner\"], ' +" +
                            "      'tiktok-cookie-banner, [class*=\"DivDownloadBanner\"], [class*=\"DivTopBanner\"], ' +" +
                            "      '[class*=\"DivHeaderContainer\"], [class*=\"DivOpenAppBtn\"], [class*=\"DivOpenApp\"], ' +" +
                            "      '[class*=\"DivAppBannerContainer\"], [class*=\"DivBottomBannerContainer\"], ' +" +
                            "      'div[class*=\"DivLoginModal\"], div[class*=\"login-modal\"], div[class*=\"DivLoginContainer\"], ' +" +
                            "      'div[class*=\"DivAuthModal\"], div[class*=\"DivModalContainer\"], div[class*=\"DivGuideModal\"], ' +" +
                            "      'div[class*=\"TUXModal\"], div[class*=\"TUXBottomSheet\"], ' +" +
                            "      'div[class*=\"DivFloatingCard\"], div[class*=\"DivDownloadAppContainer\"], ' +" +
                            "      'div[class*=\"DivMask\"], div[class*=\"mask-container\"], ' +" +
                            "      'div[data-e2e=\"feed-action-bar\"] [class*=\"open-app\"] {' +" +
                            "        'display: none !important;' +" +
                            "        'visibility: hidden !important;' +" +
                            "        'height: 0 !important;' +" +
                            "        'max-height: 0 !important;' +" +
                            "        'opacity: 0 !important;' +" +
                            "        'pointer-events: none !important;' +" +
                            "      '}' +" +
                            "      'video {' +" +
                            "        'display: block !important;' +" +
                            "        'visibility: visible !important;' +" +
                            "        'opacity: 1 !important;' +" +
                            "        'pointer-events: auto !important;' +" +
                            "        'object-fit: contain !important;' +" +
                            "      '}';" +
                            "    (document.head || document.documentElement).appendChild(st);" +
                            "  }" +
                            // 2. Unlock lock overflow styling programmatically & remove overlay popup blockers
                            "  var unlockTikTok = function() {" +
                            "    try {" +
                            "      if (document.documentElement) {" +
                            "        document.documentElement.style.setProperty('overflow', 'auto', 'important');" +
                            "        document.documentElement.style.setProperty('position', 'static', 'important');" +
                            "      }" +
                            "      if (document.body) {" +
                            "        document.body.style.setProperty('overflow', 'auto', 'important');" +
                            "        document.body.style.setProperty('overflow-y', 'auto', 'important');" +
                            "        document.body.style.setProperty('position', 'static', 'important');" +
                            "        document.body.style.removeProperty('top');" +
                            "      }" +
                            "    } catch(se) {}" +
                            // Auto-dismiss 'Close' popups
                            "    var closeBtns = document.querySelectorAll('button[data-e2e=\"modal-close-inner-button\"], [aria-label=\"Close\"], .tiktok-modal-close, div[class*=\"DivCloseWrapper\"]');" +
                            "    for (var i = 0; i < closeBtns.length; i++) {" +
                            "      try { closeBtns[i].click(); } catch(e){}" +
                            "    }" +
                            // 3. Scan and collapse any modal dialogs or sheets containing "Open TikTok" or "Login" text while protecting video players
                            "    var dialogs = document.querySelectorAll('div[role=\"dialog\"], div[aria-modal=\"true\"], section[role=\"dialog\"]');" +
                            "    for (var d = 0; d < dialogs.length; d++) {" +
                            "      var dlg = dialogs[d];" +
                            "      if (!dlg || dlg.querySelector('video')) continue;" +
                            "      var dt = (dlg.innerText || '').toLowerCase();" +
                            "      if (dt.indexOf('share to') !== -1 || dt.indexOf('copy link') !== -1) continue;" +
                            "      if (dt.indexOf('open tiktok') !== -1 || dt.indexOf('open app') !== -1 || dt.indexOf('log in') !== -1 || dt.indexOf('sign up') !== -1 || dt.indexOf('full app experience') !== -1 || dt.indexOf('continue as guest') !== -1 || dt.indexOf('not now') !== -1) {" +
                            "        var actBtns = dlg.querySelectorAll('button, a, div[role=\"button\"]');" +
                            "        for (var b = 0; b < actBtns.length; b++) {" +
                            "          var bt = (actBtns[b].innerText || '').toLowerCase().trim();" +
                            "          if (bt === 'not now' || bt === 'continue as guest' || bt === 'continue in browser' || bt === 'later' || bt === 'dismiss') {" +
                            "            try { actBtns[b].click(); } catch(ce){}" +
                            "          }" +
                            "        }" +
                            "        dlg.style.setProperty('display', 'none', 'important');" +
                            "        dlg.style.setProperty('pointer-events', 'none', 'important');" +
                            "      }" +
                            "    }" +
                            "    var vids = document.querySelectorAll('video');" +
                            "    for (var j = 0; j < vids.length; j++) {" +
                            "      var v = vids[j];" +
                            "      v.setAttribute('playsinline', 'true');" +
                            "      v.setAttribute('webkit-playsinline', 'true');" +
                            "      v.style.setProperty('visibility', 'visible', 'important');" +
                            "      v.style.setProperty('opacity', '1', 'important');" +
                            "      if (v.paused && v.readyState >= 2) {" +
                            "        try { v.play(); } catch(e) { try { v.muted = true; v.play(); } catch(e2){} }" +
                            "      }" +
                            "    }" +
                            "  };" +
                            "  unlockTikTok();" +
                            // Register observer to unlock scrolling repeatedly whenever the page's style or class attributes change
                            "  if (window.MutationObserver && document.body && !window.__evaTkObs) {" +
                            "    window.__evaTkObs = true;" +
                            "    var tkTimer = null;" +
                            "    new MutationObserver(function() {" +
                            "      if (tkTimer) return;" +
                            "      tkTimer = setTimeout(function() { tkTimer = null; unlockTikTok(); }, 150);" +
                            "    }).observe(document.body, { childList: true, subtree: true, attributes: true, attributeFilter: ['style', 'class'] });" +
                            "  }" +
                            "} catch(e) {}" +
                            "})();", null);
                }

                // YouTube bot-wall detection, consent and login popups, SPA URL tracking and video download overlay buttons
                view.evaluateJavascript("(function() {" +
                        "try {" +
                        "  var loc = window.location.href || '';" +
                        "  var bodyTxt = (document.body && document.body.innerText) ? document.body.innerText : '';" +
                        "  var isYt = loc.indexOf('youtube.com') !== -1 || loc.indexOf('youtu.be') !== -1;" +
                        "  var hasVideos = document.querySelectorAll('ytm-video-with-context-renderer, ytm-compact-video-renderer, ytd-video-renderer, video, .video-card').length > 0;" +
                        "  var isBotGate = isYt && !hasVideos && (" +
                        "loc.indexOf('/sorry/') !== -1 || " +
                        "document.querySelector('form#captcha-form, #recaptcha, .g-recaptcha') !== null || " +
                        "bodyTxt.indexOf('Sign in to confirm you\u2019re not a bot') !== -1 || " +
                        "bodyTxt.indexOf('Our systems have detected unusual traffic') !== -1" +
                        ");" +
                        "  if (isBotGate && window.EvABrowserBridge) {" +
                        "    EvABrowserBridge.onYouTubeBotWall(loc);" +
                        "    return;" +
                        "  }" +
                        "  var btns = document.querySelectorAll('button, a, div[role=\"button\"]');" +
                        "  for (var i = 0; i < btns.length; i++) {" +
                        "    var t = (btns[i].innerText || btns[i].textContent || '').toLowerCase().trim();" +
                        "    if (t === 'allow all' || t === 'accept all' || t === 'agree' || t === 'i agree' || t.indexOf('allow all cookies') !== -1 || t === 'decline optional cookies') {" +
                        "      btns[i].click();" +
                        "    }" +
                        "  }" +
                        "  var overlays = document.querySelectorAll('tiktok-cookie-banner, [class*=\"cookie-banner\"], [id*=\"cookie-banner\"], ytd-consent-bump-v2-lightbox, #consent-bump');" +
                        "  for (var j = 0; j < overlays.length; j++) { overlays[j].style.display = 'none'; }" +
                        // Safely close any Facebook/Instagram login dialogs WITHOUT hiding the Share sheet
                        "  if (loc.indexOf('facebook.com') !== -1 || loc.indexOf('instagram.com') !== -1) {" +
                        "    var dialogs = document.querySelectorAll('div[role=\"dialog\"]');" +
                        "    for (var d = 0; d < dialogs.length; d++) {" +
                        "      var dlg = dialogs[d];" +
                        "      if (dlg.querySelector('video')) continue;" +
                        "      var dt = (dlg.innerText || '').toLowerCase();" +
                        "      var isShareSheet = dt.indexOf('copy link') !== -1 || dt.indexOf('share to') !== -1 || dt.indexOf('send in') !== -1 || dt.indexOf('more options') !== -1 || dt.indexOf('whatsapp') !== -1;" +
                        "      if (isShareSheet) continue;" +
                        "      if (dt.indexOf('log into facebook') !== -1 || dt.indexOf('log in to continue') !== -1 || dt.indexOf('create new account') !== -1) {" +
                        "        dlg.style.display = 'none';" +
                        "      }" +
                        "    }" +
                        "  }" +
                        "  var vidsInit = document.querySelectorAll('video');" +
                        "  for (var vk = 0; vk < vidsInit.length; vk++) {" +
                        "    var vEl = vidsInit[vk];" +
                        "    vEl.setAttribute('playsinline', 'true');" +
                        "    vEl.setAttribute('webkit-playsinline', 'true');" +
                        "    try {" +
                        "      if (vEl.paused) {" +
                        "        vEl.muted = true;" +
                        "        vEl.play();" +
                        "      }" +
                        "    } catch(e) {}" +
                        "  }" +
                        // SPA URL change signal bridge
                        "  if (window.EvABrowserBridge && !window.__evaSpaHooked) {" +
                        "    window.__evaSpaHooked = true;" +
                        "    try {" +
                        "      var origPush = history.pushState;" +
                        "      var origReplace = history.replaceState;" +
                        "      history.pushState = function() {" +
                        "        origPush.apply(this, arguments);" +
                        "        try { EvABrowserBridge.onUrlChanged(window.location.href); } catch(e){}" +
                        "      };" +
                        "      history.replaceState = function() {" +
                        "        origReplace.apply(this, arguments);" +
                        "        try { EvABrowserBridge.onUrlChanged(window.location.href); } catch(e){}" +
                        "      };" +
                        "      window.addEventListener('popstate', function() {" +
                        "        try { EvABrowserBridge.onUrlChanged(window.location.href); } catch(e){}" +
                        "      });" +
                        "    } catch(hErr) {}" +
                        "    setInterval(function() {" +
                        "      try {" +
                        "        var cur = window.location.href;" +
                        "        if (cur && cur !== window.__evaLastUrl) {" +
                        "          window.__evaLastUrl = cur;" +
                        "          EvABrowserBridge.onUrlChanged(cur);" +
                        "        }" +
                        "        var allV = document.querySelectorAll('video');" +
                        "        for (var vi = 0; vi < allV.length; vi++) {" +
                        "          allV[vi].setAttribute('playsinline', 'true');" +
                        "          allV[vi].setAttribute('webkit-playsinline', 'true');" +
                        "          allV[vi].loop = true;" +
                        "          if (!allV[vi].paused && allV[vi].currentTime > 0.1) {" +
                        "            notifyBridgeForVideo(allV[vi], null);" +
                        "          }" +
                        "        }" +
                        "      } catch(err) {}" +
                        "    }, 700);" +
                        "  }" +
                        "  if (window.EvABrowserBridge && !window.__evaVideoOverlayHooked) {" +
                        "    window.__evaVideoOverlayHooked = true;" +
                        "    var st = document.createElement('style');" +
                        "    st.textContent = '.eva-vid-dl-btn{position:absolute;top:14px;right:14px;z-index:2147483640;background:rgba(15,23,42,0.88);color:#f8fafc;border:1.5px solid rgba(255,255,255,0.7);border-radius:999px;padding:6px 14px;font:700 12px/1.2 -apple-system,BlinkMacSystemFont,Roboto,sans-serif;box-shadow:0 4px 16px rgba(0,0,0,0.5);pointer-events:auto!important;cursor:pointer;display:inline-flex;align-items:center;gap:5px;transition:all .25s ease;}.eva-vid-dl-btn.eva-vid-ready{background:linear-gradient(135deg,#10B981,#059669)!important;border-color:#34D399!important;color:#fff!important;box-shadow:0 4px 18px rgba(16,185,129,0.65)!important;transform:scale(1.05);}.eva-vid-dl-tk{top:70px!important;right:14px!important;}';" +
                        "    (document.head || document.documentElement).appendChild(st);" +
                        "    var resolvePostFromVideo = function(vidEl) {" +
                        "      var src = (vidEl && (vidEl.currentSrc || vidEl.src)) ? (vidEl.currentSrc || vidEl.src) : '';" +
                        "      if (src.indexOf('blob:') === 0) src = '';" +
                        "      var postUrl = window.location.href || '';" +
                        "      var title = '';" +
                        "      var linkSel = 'a[href*=\"/video/\"],a[href*=\"/reel/\"],a[href*=\"/reels/\"],a[href*=\"/p/\"],a[href*=\"/videos/\"],a[href*=\"/shorts/\"],a[href*=\"/watch\"],a[href*=\"/status/\"],a[href*=\"/comments/\"],a[href*=\"/pin/\"],a[href*=\"/post/\"]';" +
                        "      var p = vidEl;" +
                        "      for (var step = 0; step < 9 && p; step++) {" +
                        "        if (p.id && p.id.indexOf('xgwrapper') !== -1) {" +
                        "          var xm = p.id.match(/(\\d{15,22})/);" +
                        "          if (xm && postUrl.indexOf('tiktok.com') !== -1) { postUrl = 'https://www.tiktok.com/@tiktok/video/' + xm[1]; }" +
                        "        }" +
                        "        var did = p.getAttribute && (p.getAttribute('data-item-id') || p.getAttribute('data-video-id') || p.getAttribute('itemid'));" +
                        "        if (did && /^\\d{15,22}$/.test(did) && postUrl.indexOf('tiktok.com') !== -1) {" +
                        "          postUrl = 'https://www.tiktok.com/@tiktok/video/' + did;" +
                        "        }" +
                        "        var link = p.querySelector ? p.querySelector(linkSel) : null;" +
                        "        if (link && link.href && link.href.indexOf('http') === 0) { postUrl = link.href; break; }" +
                        "        var desc = p.querySelector ? p.querySelector('[data-e2e*=\"desc\"],[data-e2e*=\"caption\"],h1,h2') : null;" +
                        "        if (!title && desc && desc.innerText) title = desc.innerText.trim();" +
                        "        p = p.parentElement;" +
                        "      }" +
                        "      if (!postUrl || postUrl.indexOf('/foryou') !== -1) {" +
                        "        var anyVidLink = document.querySelector('a[href*=\"/video/\"]');" +
                        "        if (anyVidLink && anyVidLink.href) postUrl = anyVidLink.href;" +
                        "        var vimeos = document.querySelectorAll('iframe[src*=\"player.vimeo.com/video/\"]');" +
                        "        if (vimeos.length > 0) {" +
                        "          var vm = vimeos[0].src.match(/player\\.vimeo\\.com\\/video\\/(\\d+)/);" +
                        "          if (vm) postUrl = 'https://vimeo.com/' + vm[1];" +
                        "        }" +
                        "      }" +
                        "      if (!title) { var ogT = document.querySelector('meta[property=\"og:title\"]'); title = (ogT && ogT.content) ? ogT.content : (document.title || ''); }" +
                        "      return { postUrl: postUrl, streamSrc: src, title: title.substring(0, 110) };" +
                        "    };" +
                        "    var notifyBridgeForVideo = function(v, btn) {" +
                        "      if (!v) return;" +
                        "      var ready = (v.readyState >= 2) || (!v.paused && !v.ended);" +
                        "      if (btn) {" +
                        "        if (ready) { btn.classList.add('eva-vid-ready'); btn.innerHTML = '&#x2714; Ready (HD)'; }" +
                        "        else { btn.classList.remove('eva-vid-ready'); btn.innerHTML = '&#x2B07; Download'; }" +
                        "      }" +
                        "      if (ready && window.EvABrowserBridge) {" +
                        "        var info = resolvePostFromVideo(v);" +
                        "        EvABrowserBridge.onMediaReady(info.postUrl, info.streamSrc, info.title);" +
                        "      }" +
                        "    };" +
                        "    document.addEventListener('play', function(ev){ notifyBridgeForVideo(ev.target, null); }, true);" +
                        "    document.addEventListener('playing', function(ev){ notifyBridgeForVideo(ev.target, null); }, true);" +
                        "    document.addEventListener('canplay', function(ev){ notifyBridgeForVideo(ev.target, null); }, true);" +
                        "    document.addEventListener('timeupdate', function(ev){ if(ev.target && !ev.target.paused && ev.target.currentTime > 0.1) notifyBridgeForVideo(ev.target, null); }, true);" +
                        "    var attachButtons = function() {" +
                        "      var href = window.location.href || '';" +
                        "      var isTik = href.indexOf('tiktok.com') !== -1;" +
                        "      var isYt = href.indexOf('youtube.com') !== -1;" +
                        "      var sh = document.querySelector('shreddit-player,shreddit-player-2');" +
                        "      if (sh && sh.getAttribute('src') && window.EvABrowserBridge) {" +
                        "        EvABrowserBridge.onMediaReady(href, sh.getAttribute('src'), document.title || '');" +
                        "      }" +
                        "      var ogVid = document.querySelector('meta[property=\"og:video:secure_url\"],meta[property=\"og:video\"]');" +
                        "      if (ogVid && ogVid.content && ogVid.content.indexOf('http') === 0 && window.EvABrowserBridge) {" +
                        "        EvABrowserBridge.onMediaReady(href, ogVid.content, document.title || '');" +
                        "      }" +
                        "      if (isYt && href.indexOf('/shorts/') === -1) return;" +
                        "      var vids = document.querySelectorAll('video');" +
                        "      for (var i = 0; i < vids.length; i++) {" +
                        "        var v = vids[i];" +
                        "        var rect = v.getBoundingClientRect();" +
                        "        var box = v.parentElement;" +
                        "        if (rect.width >= 100 && rect.height >= 100 && v.readyState >= 2) {" +
                        "          notifyBridgeForVideo(v, box ? box.querySelector(':scope > .eva-vid-dl-btn') : null);" +
                        "        }" +
                        "        if (!box || box.querySelector(':scope > .eva-vid-dl-btn')) continue;" +
                        "        if (rect.width < 120 || rect.height < 120) continue;" +
                        "        if (getComputedStyle(box).position === 'static') box.style.position = 'relative';" +
                        "        var btn = document.createElement('button');" +
                        "        btn.type = 'button';" +
                        "        btn.className = 'eva-vid-dl-btn' + (isTik ? ' eva-vid-dl-tk' : '');" +
                        "        btn.innerHTML = '&#x2B07; Download';" +
                        "        (function(videoRef, btnRef){" +
                        "          btnRef.addEventListener('click', function(ev) {" +
                        "            ev.preventDefault(); ev.stopPropagation();" +
                        "            var info = resolvePostFromVideo(videoRef);" +
                        "            EvABrowserBridge.onOverlayVideoClick(info.postUrl, info.streamSrc, info.title);" +
                        "          }, true);" +
                        "          notifyBridgeForVideo(videoRef, btnRef);" +
                        "        })(v, btn);" +
                        "        box.appendChild(btn);" +
                        "      }" +
                        "    };" +
                        "    attachButtons();" +
                        "    if (window.MutationObserver && document.body) {" +
                        "      var obsTimer = 0;" +
                        "      new MutationObserver(function() { if (!obsTimer) obsTimer = setTimeout(function(){ obsTimer = 0; attachButtons(); }, 350); }).observe(document.body, { childList: true, subtree: true });" +
                        "    }" +
                        "    setInterval(attachButtons, 1100);" +
                        "  }" +
                        "} catch(e) {}" +
                        "})();", null);
                // Window flags make both scripts install once per document: __evaSpaHooked guards
                // the history hooks and the 700 ms poll, and __evaVideoOverlayHooked guards the
                // style, media listeners, observer and 1100 ms poll. On YouTube pages with no
                // video elements and a captcha form or block text, the script calls
                // onYouTubeBotWall and returns before clicking anything. Media is reported for
                // videos at least 100 by 100 pixels, while overlay buttons go only on videos at
                // least 120 by 120. On YouTube only shorts get buttons.
                break;
            // Modes 1, 2 and 4 keep the platform default when a page finishes.
            default:
                super.onPageFinished(view, url);
                break;
        }
    }

    // In browser mode, each new navigation starts by clearing the captured media. This means a URL
    // detected on the previous page is never offered for the next one, and shouldInterceptRequest
    // refills the fields as the new page requests media.
    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onPageStarted(view, url, favicon);
                break;
            case 3:
                // The five media fields are cleared before the embed check. Even a load that is
                // stopped and replaced below therefore leaves them empty.
                super.onPageStarted(view, url, favicon);
                ((BrowserFragment)delegate).mediaUrl = null;
                ((BrowserFragment)delegate).fallbackMediaUrl = null;
                ((BrowserFragment)delegate).videoUrl = null;
                ((BrowserFragment)delegate).audioUrl = null;
                ((BrowserFragment)delegate).mediaTitle = null;

                // YouTube frame embeds are replaced by the direct mobile watch page
                if (url != null && (url.contains("youtube-nocookie.com/embed/") || url.contains("youtube.com/embed/") || url.contains("youtu.be/embed/"))) {
                    // extractVideoId returns null for embeds it cannot parse. Those keep loading
                    // as embeds and take the ordinary tracking path below.
                    String videoId = DownloadManager.extractVideoId(url);
                    if (videoId != null) {
                        // For example, an embed for video ID abc123 becomes the m.youtube.com
                        // watch page with v set to abc123.
                        String directWatchUrl = "https://m.youtube.com/watch?v=" + videoId;
                        ((BrowserFragment)delegate).currentUrl = directWatchUrl;
                        if (((BrowserFragment)delegate).binding != null) {
                            ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).etBrowserUrl.setText(directWatchUrl);
                        }
                        // stopLoading is needed because the embed load has already begun. The
                        // following loadUrl calls onPageStarted again with the watch URL, which no
                        // longer matches the embed test and takes the ordinary path.
                        view.stopLoading();
                        view.loadUrl(directWatchUrl);
                        // Returning skips the progress bar, toolbar update and script injection
                        // for the discarded embed load. The replacement load does all of those.
                        return;
                    }
                }

                // Update our currentUrl tracker
                if (url != null && !url.contains("youtube-nocookie.com/embed/")) {
                    ((BrowserFragment)delegate).currentUrl = url;
                }
                // The toolbar prefers currentUrl, which may hold an address rewritten by
                // shouldOverrideUrlLoading, and falls back to url while currentUrl is still null.
                if (((BrowserFragment)delegate).binding != null) {
                    ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).progressBrowserLoading.setVisibility(View.VISIBLE);
                    ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).etBrowserUrl.setText(((BrowserFragment)delegate).currentUrl != null ? ((BrowserFragment)delegate).currentUrl : url);
                    // Unlike onPageFinished, this call can pass false and a null label. Moving
                    // from a watch page to a page whose URL isVideoUrl rejects therefore resets
                    // the button state chosen for the previous page.
                    boolean isVideo = BrowserFragment.isVideoUrl(((BrowserFragment)delegate).currentUrl != null ? ((BrowserFragment)delegate).currentUrl : url);
                    BrowserFragment.updateDownloadButton(((BrowserFragment)delegate), isVideo, isVideo ? "Download HD" : null);
                }

                // Route the page's Web Share API and "copy link" clicks to the native bridge
                view.evaluateJavascript("(function(){if(window.EvABrowserBridge){  try{    navigator.canShare = function(){ return true; };    navigator.share = function(data){      return new Promise(function(resolve){        EvABrowserBridge.onWebShare(          (data && data.title) ? String(data.title) : (document.title || ''),          (data && data.text) ? String(data.text) : '',          (data && data.url) ? String(data.url) : window.location.href        );        resolve();      });    };    document.addEventListener('click', function(ev){      var el = ev.target;      while(el && el !== document.body){        var txt = (el.innerText || el.getAttribute && (el.getAttribute('aria-label') || '') || '').toLowerCase().trim();        if(txt === 'copy link'){          EvABrowserBridge.onCopyLink(window.location.href);          break;        }        el = el.parentElement;      }    }, true);  }catch(e){}}})();", null);

                // Hide overlay popup panels on TikTok page init
                if (url != null && BrowserFragment.isTikTokUrl(((BrowserFragment)delegate), url)) {
                    // The same TikTok script runs at page start, so the style block can take
                    // effect before the page finishes. Its id check and the __evaTkObs flag stop
                    // the later onPageFinished run from adding a second style or observer to the
                    // same document. If document.body does not exist yet, the observer step is
                    // skipped and left for that later run.
                    view.evaluateJavascript("(function() {" +
                            "try {" +
                            // 1. Inject CSS style block to forcibly hide overlays, mobile app blockers, popups, and masks configured via CSS selectors
                            "  if (!document.getElementById('__eva_tiktok_css')) {" +
                            "    var st = document.createElement('style');" +
                            "    st.id = '__eva_tiktok_css';" +
                            "    st.textContent = " +
                            "      'html, body {' +" +
                            "        'overflow: auto !important;' +" +
                            "        'overflow-y: auto !important;' +" +
                            "        'position: static !important;' +" +
                            "        'touch-action: pan-y !important;' +" +
                            "      '}' +" +
                            "      '[data-e2e=\"open-app-banner\"], [data-e2e=\"top-banner\"], [data-e2e=\"download-app-bar\"], ' +" +
                            "      '[data-e2e=\"login-modal\"], #login-modal, ' +" +
                            "      'div[class*=\"DivBannerContainer\"], div[class*=\"banner-container\"], div[class*=\"open-app-banner\"], ' +" +
                            "      'tiktok-cookie-banner, [class*=\"DivDownloadBanner\"], [class*=\"DivTopBanner\"], ' +" +
                            "      '[class*=\"DivHeaderContainer\"], [class*=\"DivOpenAppBtn\"], [class*=\"DivOpenApp\"], ' +" +
                            "      '[class*=\"DivAppBannerContainer\"], [class*=\"DivBottomBannerContainer\"], ' +" +
                            "      'div[class*=\"DivLoginModal\"], div[class*=\"login-modal\"], div[class*=\"DivLoginContainer\"], ' +" +
                            "      'div[class*=\"DivAuthModal\"], div[class*=\"DivModalContainer\"], div[class*=\"DivGuideModal\"], ' +" +
                            "      'div[class*=\"TUXModal\"], div[class*=\"TUXBottomSheet\"], ' +" +
                            "      'div[class*=\"DivFloatingCard\"], div[class*=\"DivDownloadAppContainer\"], ' +" +
                            "      'div[class*=\"DivMask\"], div[class*=\"mask-container\"], ' +" +
                            "      'div[data-e2e=\"feed-action-bar\"] [class*=\"open-app\"] {' +" +
                            "        'display: none !important;' +" +
                            "        'visibility: hidden !important;' +" +
                            "        'height: 0 !important;' +" +
                            "        'max-height: 0 !important;' +" +
                            "        'opacity: 0 !important;' +" +
                            "        'pointer-events: none !important;' +" +
                            "      '}' +" +
                            "      'video {' +" +
                            "        'display: block !important;' +" +
                            "        'visibility: visible !important;' +" +
                            "        'opacity: 1 !important;' +" +
                            "        'pointer-events: auto !important;' +" +
                            "        'object-fit: contain !important;' +" +
                            "      '}';" +
                            "    (document.head || document.documentElement).appendChild(st);" +
                            "  }" +
                            // 2. Unlock lock overflow styling programmatically & remove overlay popup blockers
                            "  var unlockTikTok = function() {" +
                            "    try {" +
                            "      if (document.documentElement) {" +
                            "        document.documentElement.style.setProperty('overflow', 'auto', 'important');" +
                            "        document.documentElement.style.setProperty('position', 'static', 'important');" +
                            "      }" +
                            "      if (document.body) {" +
                            "        document.body.style.setProperty('overflow', 'auto', 'important');" +
                            "        document.body.style.setProperty('overflow-y', 'auto', 'important');" +
                            "        document.body.style.setProperty('position', 'static', 'important');" +
                            "        document.body.style.removeProperty('top');" +
                            "      }" +
                            "    } catch(se) {}" +
                            // Auto-dismiss 'Close' popups
                            "    var closeBtns = document.querySelectorAll('button[data-e2e=\"modal-close-inner-button\"], [aria-label=\"Close\"], .tiktok-modal-close, div[class*=\"DivCloseWrapper\"]');" +
                            "    for (var i = 0; i < closeBtns.length; i++) {" +
                            "      try { closeBtns[i].click(); } catch(e){}" +
                            "    }" +
                            // 3. Scan and collapse any modal dialogs or sheets containing "Open TikTok" or "Login" text while protecting video players
                            "    var dialogs = document.querySelectorAll('div[role=\"dialog\"], div[aria-modal=\"true\"], section[role=\"dialog\"]');" +
                            "    for (var d = 0; d < dialogs.length; d++) {" +
                            "      var dlg = dialogs[d];" +
                            "      if (!dlg || dlg.querySelector('video')) continue;" +
                            "      var dt = (dlg.innerText || '').toLowerCase();" +
                            "      if (dt.indexOf('share to') !== -1 || dt.indexOf('copy link') !== -1) continue;" +
                            "      if (dt.indexOf('open tiktok') !== -1 || dt.indexOf('open app') !== -1 || dt.indexOf('log in') !== -1 || dt.indexOf('sign up') !== -1 || dt.indexOf('full app experience') !== -1 || dt.indexOf('continue as guest') !== -1 || dt.indexOf('not now') !== -1) {" +
                            "        var actBtns = dlg.querySelectorAll('button, a, div[role=\"button\"]');" +
                            "        for (var b = 0; b < actBtns.length; b++) {" +
                            "          var bt = (actBtns[b].innerText || '').toLowerCase().trim();" +
                            "          if (bt === 'not now' || bt === 'continue as guest' || bt === 'continue in browser' || bt === 'later' || bt === 'dismiss') {" +
                            "            try { actBtns[b].click(); } catch(ce){}" +
                            "          }" +
                            "        }" +
                            "        dlg.style.setProperty('display', 'none', 'important');" +
                            "        dlg.style.setProperty('pointer-events', 'none', 'important');" +
                            "      }" +
                            "    }" +
                            "    var vids = document.querySelectorAll('video');" +
                            "    for (var j = 0; j < vids.length; j++) {" +
                            "      var v = vids[j];" +
                            "      v.setAttribute('playsinline', 'true');" +
                            "      v.setAttribute('webkit-playsinline', 'true');" +
                            "      v.style.setProperty('visibility', 'visible', 'important');" +
                            "      v.style.setProperty('opacity', '1', 'important');" +
                            "      if (v.paused && v.readyState >= 2) {" +
                            "        try { v.play(); } catch(e) { try { v.muted = true; v.play(); } catch(e2){} }" +
                            "      }" +
                            "    }" +
                            "  };" +
                            "  unlockTikTok();" +
                            // Register observer to unlock scrolling repeatedly whenever the page's style or class attributes change
                            "  if (window.MutationObserver && document.body && !window.__evaTkObs) {" +
                            "    window.__evaTkObs = true;" +
                            "    var tkTimer = null;" +
                            "    new MutationObserver(function() {" +
                            "      if (tkTimer) return;" +
                            "      tkTimer = setTimeout(function() { tkTimer = null; unlockTikTok(); }, 150);" +
                            "    }).observe(document.body, { childList: true, subtree: true, attributes: true, attributeFilter: ['style', 'class'] });" +
                            "  }" +
                            "} catch(e) {}" +
                            "})();", null);
                }
                // Ends the browser branch; modes 1, 2 and 4 take the platform default below.
                break;
            default:
                super.onPageStarted(view, url, favicon);
                break;
        }
    }

    // In mode 0 the wrapped client may choose a certificate. The base implementation cancels the
    // request, so every other mode connects without a client certificate.
    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onReceivedClientCertRequest(view, request);
                break;
            default:
                super.onReceivedClientCertRequest(view, request);
                break;
        }

    }

    // Mode 1 hides the ad WebView only for main-frame failures. Errors in images, scripts or
    // frames leave it visible, and this mode does not call super.
    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onReceivedError(view, request, error);
                break;
            case 1:
                if (request != null && request.isForMainFrame()) {
                    // The activity's webView field may be null, in which case the error is ignored
                    // and nothing is hidden.
                    if (((FullscreenPartnerAdActivity)delegate).webView != null) {
                        ((FullscreenPartnerAdActivity)delegate).webView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                super.onReceivedError(view, request, error);
                break;
        }

    }

    // Only the wrapping mode customises this older overload. The partner-ad error handling is in
    // the request-based overload above.
    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onReceivedError(view, errorCode, description, failingUrl);
                break;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;
        }
    }

    // Outside mode 0 the base implementation cancels the handler, so a page that asks for HTTP
    // authentication fails instead of showing a prompt.
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, final String host, final String realm) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onReceivedHttpAuthRequest(view, handler, host, realm);
                break;
            default:
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
                break;
        }

    }

    // HTTP error statuses are forwarded only in mode 0. Browser mode treats pages with error
    // statuses like any other load.
    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onReceivedHttpError(view, request, errorResponse);
                break;
            default:
                super.onReceivedHttpError(view, request, errorResponse);
                break;
        }

    }

    // Auto-login requests reach custom code only when a client is wrapped; every other mode
    // ignores them through the default.
    @Override
    public void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onReceivedLoginRequest(view, realm, account, args);
                break;
            default:
                super.onReceivedLoginRequest(view, realm, account, args);
                break;
        }

    }

    // Outside mode 0 the base implementation cancels the handler, so a certificate error stops
    // that load. Only a wrapped delegate can decide otherwise.
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onReceivedSslError(view, handler, error);
                break;
            default:
                super.onReceivedSslError(view, handler, error);
                break;
        }
    }

    // Returning true tells the platform the renderer crash was handled. Returning false, which is
    // the base default, lets the platform end the app process, so mode 2 destroys the dead view
    // and returns true.
    @Override
    public boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
        switch (mode) {
            case 0:
                return ((WebViewClient) delegate).onRenderProcessGone(view, detail);
            case 2:
                // detail and view are used here only to build the log message.
                Log.w("NativeBridge", "WebView renderer gone: " + detail.toString() + "for WebView: " + view);

                // The local variable reuses its type's name, so the bridge access below goes
                // through this instance.
                NativeBridgeHost NativeBridgeHost = (NativeBridgeHost)delegate;
                // A native bridge is only usable for the webview that it is attached to.
                if (NativeBridgeHost.getWebView() == view) {
                    Log.w(
                            "NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");

                    // Later users of the bridge field get a DisabledNativeBridge built with null
                    // instead of one bound to a dead renderer. A crash in any other WebView leaves
                    // the current bridge in place.
                    NativeBridgeHost.bridge = new DisabledNativeBridge(null);
                }

                // Once the webview is gone, it can't be used again.
                view.destroy();

                // view is destroyed above whether or not it belonged to the bridge, so nothing may
                // use it after this callback returns.
                return true;
            default:
                return super.onRenderProcessGone(view, detail);
        }

    }

    @Override
    public void onSafeBrowsingHit(final WebView view, final WebResourceRequest request, final int threatType, final
    SafeBrowsingResponse callback) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onSafeBrowsingHit(view, request, threatType, callback);
                break;
            default:
                super.onSafeBrowsingHit(view, request, threatType, callback);
                break;
        }

    }

    @Override
    public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onScaleChanged(view, oldScale, newScale);
                break;
            default:
                super.onScaleChanged(view, oldScale, newScale);
                break;
        }

    }

    @Override
    public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
        switch (mode) {
            case 0:
                ((WebViewClient) delegate).onUnhandledKeyEvent(view, event);
                break;
            default:
                super.onUnhandledKeyEvent(view, event);
                break;
        }

    }

    // The platform calls this off the UI thread for every resource request. Browser mode therefore
    // only writes the fragment's fields here and hands UI work to runOnUiThread. Apart from ad
    // hosts and the app-scheme stubs, the response is never replaced: the base result is returned
    // and the resource loads normally.
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        String url;
        switch (mode) {
            case 0:
                return ((WebViewClient) delegate).shouldInterceptRequest(view, request);
            case 3:
                // Requests without a URL pass through untouched, with no filtering or detection.
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                    
                    // getContext can be null, for example while the fragment is detached. The ad
                    // filter is then skipped for this request, but media detection below still
                    // runs.
                    Context context = ((BrowserFragment)delegate).getContext();
                    if (context != null) {
                        android.content.SharedPreferences prefs = context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE);
                        // A missing preference counts as enabled, so ad blocking is on until the
                        // setting is stored as false.
                        boolean adblockEnabled = prefs.getBoolean("webview_adblocker_enabled", true);
                        if (adblockEnabled && AdBlockFilter.isAdHost(url)) {
                            // The blocked response replaces the network load. Returning here also
                            // skips media detection, so a video from an ad host never becomes a
                            // download candidate.
                            return AdBlockFilter.buildBlockedResponse(url);
                        }
                    }

                    // TikTok app deep-links get an empty response
                    if (url.toLowerCase(java.util.Locale.US).startsWith("aweme://") || url.toLowerCase(java.util.Locale.US).startsWith("snssdk://")) {
                        // These app-scheme requests are answered with zero bytes. Like the ad
                        // case, this returns before media detection.
                        return new WebResourceResponse("text/plain", "UTF-8", new java.io.ByteArrayInputStream(new byte[0]));
                    }
                    // Detect media requests to enable the download button
                    String lowerUrl = url.toLowerCase(java.util.Locale.US);

                    // Direct media files count unless they are scripts, styles, images or stream manifests
                    if (!(lowerUrl.contains(".m3u8") || lowerUrl.contains(".mpd") || lowerUrl.contains("byteend=1023") || lowerUrl.contains(".js?") || lowerUrl.endsWith(".js") || lowerUrl.endsWith(".css") || lowerUrl.endsWith(".png") || lowerUrl.endsWith(".jpg") || lowerUrl.endsWith(".jpeg") || lowerUrl.endsWith(".webp"))
                            && ((lowerUrl.contains("tiktokcdn") && (lowerUrl.contains(".mp4") || lowerUrl.contains("/video/") || lowerUrl.contains("/tos/") || lowerUrl.contains("mime_type=video"))) || (lowerUrl.contains("tiktokv") && (lowerUrl.contains(".mp4") || lowerUrl.contains("/video/") || lowerUrl.contains("mime_type=video"))) || (lowerUrl.contains("byteoversea") && (lowerUrl.contains(".mp4") || lowerUrl.contains("/video/"))) || (lowerUrl.contains("cdninstagram.com") && (lowerUrl.contains(".mp4") || lowerUrl.contains("/v/t"))) || (lowerUrl.contains("fbcdn.net") && (lowerUrl.contains(".mp4") || lowerUrl.contains("/v/"))) || lowerUrl.contains("video.twimg.com") || lowerUrl.contains("vimeocdn.com") && lowerUrl.contains(".mp4") || lowerUrl.contains("v.redd.it") || lowerUrl.contains("v.pinimg.com") || lowerUrl.endsWith(".mp4") || lowerUrl.endsWith(".m4a") || lowerUrl.endsWith(".mp3") || lowerUrl.contains(".mp4?") || lowerUrl.contains("mime_type=video_mp4"))) {
                        
                        ((BrowserFragment)delegate).mediaUrl = url;
                        ((BrowserFragment)delegate).logger.getClass();
                        // mediaUrl holds the last match, so a page that loads several clips keeps
                        // only the latest one. A URL ending in .mp4, or a tiktokcdn URL with
                        // /video/, matches; a .m3u8 playlist or a .jpg thumbnail on the same host
                        // never does. The UI task is posted only while the fragment has an
                        // activity. The field is set regardless, so onPageFinished can still act
                        // on it.
                        android.app.Activity mediaActivity = ((BrowserFragment)delegate).getActivity();
                        if (mediaActivity != null) {
                            mediaActivity.runOnUiThread(new HdDownloadTask(this, 0));
                        }
                    } else if (!lowerUrl.contains("googlevideo.com") && !lowerUrl.contains(".ts") && !lowerUrl.contains("seg-") && !lowerUrl.contains("init.") && (lowerUrl.contains(".m3u8") || lowerUrl.contains(".mpd") || lowerUrl.contains("master.m3u8") || lowerUrl.contains("playlist.m3u8"))) {
                        // HLS/DASH manifests, except YouTube's googlevideo streams and segments
                        ((BrowserFragment)delegate).fallbackMediaUrl = url;
                        ((BrowserFragment)delegate).logger.getClass();
                        // A manifest is stored only when the direct-media test above failed for
                        // this request. For example, a URL ending in master.m3u8 matches, while
                        // any googlevideo.com URL, or any URL containing .ts, seg- or init., is
                        // ignored. HdDownloadTask receives 1 here and 0 for direct media.
                        android.app.Activity manifestActivity = ((BrowserFragment)delegate).getActivity();
                        if (manifestActivity != null) {
                            manifestActivity.runOnUiThread(new HdDownloadTask(this, 1));
                        }
                    }
                }
                // Recording a URL never blocks or alters the request; detected media still loads
                // normally.
                return super.shouldInterceptRequest(view, request);
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    // Only the wrapping mode forwards this older overload. Browser-mode filtering and detection
    // happen only in the request-based overload above.
    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        switch (mode) {
            case 0:
                return ((WebViewClient) delegate).shouldInterceptRequest(view, url);
            default:
                return super.shouldInterceptRequest(view, url);
        }

    }

    // Key events are offered to a wrapped client only; other modes use the default and let the
    // WebView handle the key.
    @Override
    public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        switch (mode) {
            case 0:
                return ((WebViewClient) delegate).shouldOverrideKeyEvent(view, event);
            default:
                return super.shouldOverrideKeyEvent(view, event);
        }
    }

    // The return value follows the platform contract: true means the navigation was handled or
    // dropped and the WebView does not load it, and false lets the WebView load it itself.
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        String url;
        switch (mode) {
            case 1:
                // A request with no URL is left for the WebView to handle.
                if (request == null || request.getUrl() == null) {
                    return false;
                }

                url = request.getUrl().toString();
                final String clickUrlCopy = url;

                // Only clicks made by the user are opened; non-web schemes are never loaded in the WebView.
                String url1Lowercase = url.toLowerCase();
                boolean hasGesture = request.hasGesture();
                // The scheme test is case-insensitive, so an HTTPS prefix in capitals still counts
                // as a web link.
                if (url1Lowercase.startsWith("http://") || url1Lowercase.startsWith("https://")) {
                    if (!hasGesture) {
                        return false;
                    }
                } else if (!hasGesture) {
                    // Non-web schemes without a gesture are consumed, so the ad WebView never
                    // tries to load them itself.
                    return true;
                }
                int LOG_FLAG = FullscreenPartnerAdActivity.DEFAULT_FLAG;
                ((FullscreenPartnerAdActivity)delegate).openClickUrl(clickUrlCopy);
                // Returning true after openClickUrl keeps the ad page on screen in the WebView.
                return true;
            // Browser mode runs its checks in a fixed order, and the first match wins: YouTube app
            // links, YouTube embeds, app and store links, sharer links, messaging schemes, then
            // web URLs. Any other scheme is consumed without loading. A null request or URL
            // returns false.
            case 3:
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                    // Lowercasing with Locale.US keeps prefix checks independent of the device
                    // language, such as the Turkish dotless i. url keeps its original case for
                    // resolving and loading.
                    String lowerUrl = url.toLowerCase(java.util.Locale.US);

                    if (lowerUrl.startsWith("vnd.youtube:")) {
                        // The resolver's result is loaded only when it starts with http. Otherwise
                        // the link is still consumed and nothing loads.
                        String directUrl = DownloadManager.resolveDeepLink(url);
                        if (directUrl.startsWith("http")) {
                            // Seamless inplace transition
                            ((BrowserFragment)delegate).currentUrl = directUrl;
                            // currentUrl is set before loadUrl, so onPageStarted, which prefers it
                            // for the toolbar, already shows the resolved address.
                            view.loadUrl(directUrl);
                        }
                        return true;
                    }

                    // YouTube frame embeds are replaced by the direct mobile watch page
                    if (lowerUrl.contains("youtube-nocookie.com/embed/") || lowerUrl.contains("youtube.com/embed/") || lowerUrl.contains("youtu.be/embed/")) {
                        // This is the same rewrite as in onPageStarted, but it happens before any
                        // load begins, so no stopLoading is needed. Embeds whose ID cannot be
                        // parsed continue to the checks below.
                        String videoId = DownloadManager.extractVideoId(url);
                        if (videoId != null) {
                            String directWatchUrl = "https://m.youtube.com/watch?v=" + videoId;
                            ((BrowserFragment)delegate).currentUrl = directWatchUrl;
                            if (((BrowserFragment)delegate).binding != null) {
                                ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).etBrowserUrl.setText(directWatchUrl);
                            }
                            // Loading the watch page triggers onPageStarted with a non-embed URL,
                            // which takes the ordinary path.
                            view.loadUrl(directWatchUrl);
                            return true;
                        }
                    }

                    // App deep-links and store links are resolved to web pages instead of leaving the browser
                    if (lowerUrl.startsWith("intent://") || 
                        lowerUrl.startsWith("snssdk") || 
                        lowerUrl.startsWith("tiktok://") || 
                        lowerUrl.startsWith("musically://") || 
                        lowerUrl.startsWith("aweme://") || 
                        lowerUrl.startsWith("market://") || 
                        lowerUrl.contains("play.google.com/store/apps/details?id=com.zhiliaoapp") || 
                        lowerUrl.contains("play.google.com/store/apps/details?id=com.ss.android.ugc")) {
                        
                        // Everything in this case, including parseUri and startActivity, sits
                        // inside one try. A malformed intent or a missing activity lands in the
                        // catch, and the link is still consumed.
                        try {
                            // The resolver is tried first. A usable web address from it wins over
                            // parsing the intent's own fields.
                            String apiUrl = DownloadManager.resolveDeepLink(url);
                            // Either the tracked URL or the WebView's own URL can mark a TikTok
                            // context, since the two can differ after rewrites.
                            boolean isTikTokContext = (((BrowserFragment)delegate).currentUrl != null && ((BrowserFragment)delegate).currentUrl.contains("tiktok.com")) ||
                                                      (view.getUrl() != null && view.getUrl().contains("tiktok.com"));
                            
                            if (!apiUrl.isEmpty() && apiUrl.startsWith("http")) {
                                ((BrowserFragment)delegate).currentUrl = apiUrl;
                                ((BrowserFragment)delegate).videoUrl = apiUrl; // Store original URL for the resolver service
                                if (((BrowserFragment)delegate).binding != null) {
                                    ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).etBrowserUrl.setText(apiUrl);
                                }
                                BrowserFragment.updateDownloadButton(((BrowserFragment)delegate), true, "Download HD");
                                // On a TikTok page the resolved address is only recorded and the
                                // download button offered. The current page stays loaded instead
                                // of being replaced.
                                if (!isTikTokContext) {
                                    view.loadUrl(apiUrl);
                                }
                            } else if (lowerUrl.startsWith("intent://")) {
                                android.content.Intent parsedIntent = android.content.Intent.parseUri(url, android.content.Intent.URI_INTENT_SCHEME);
                                // Adding CATEGORY_BROWSABLE and clearing the component and
                                // selector restrict the intent to activities that accept browsable
                                // links. The page therefore cannot name an exact target class.
                                parsedIntent.addCategory(android.content.Intent.CATEGORY_BROWSABLE);
                                parsedIntent.setComponent(null);
                                parsedIntent.setSelector(null);
                                // browser_fallback_url is the extra that intent links carry for
                                // when no app handles them. Either extra may be null.
                                String browserFallbackUrl = parsedIntent.getStringExtra("browser_fallback_url");
                                String text = parsedIntent.getStringExtra(android.content.Intent.EXTRA_TEXT);
                                
                                // The intent counts as a share when it carries text, uses
                                // ACTION_SEND, or falls back to a sharer or /share page.
                                if ((text != null && !text.isEmpty()) || android.content.Intent.ACTION_SEND.equals(parsedIntent.getAction()) || 
                                    (browserFallbackUrl != null && (browserFallbackUrl.contains("sharer") || browserFallbackUrl.contains("/share")))) {
                                    // Text takes precedence and is shared as it is, with an empty
                                    // first argument.
                                    if (text != null && !text.isEmpty()) {
                                        BrowserFragment.shareMedia(((BrowserFragment)delegate), "", text);
                                    } else {
                                        // Otherwise the target is pulled out of the fallback share
                                        // page. When extractRedirectUrl returns null, the current
                                        // page address is shared instead.
                                        String resolved = BrowserFragment.extractRedirectUrl(((BrowserFragment)delegate), browserFallbackUrl);
                                        BrowserFragment.shareMedia(((BrowserFragment)delegate), "", resolved != null ? resolved : ((BrowserFragment)delegate).currentPageUrl());
                                    }
                                } else {
                                    // TikTok-family intents never launch an app. At most their
                                    // http fallback is loaded in this WebView, and only when the
                                    // user is not already on TikTok.
                                    if (lowerUrl.contains("tiktok") || lowerUrl.contains("zhiliaoapp") || lowerUrl.contains("ss.android.ugc") || lowerUrl.contains("musically") || lowerUrl.contains("snssdk")) {
                                        if (browserFallbackUrl != null && browserFallbackUrl.startsWith("http")) {
                                            if (!isTikTokContext) {
                                                ((BrowserFragment)delegate).currentUrl = browserFallbackUrl;
                                                ((BrowserFragment)delegate).videoUrl = browserFallbackUrl;
                                                
                                                if (((BrowserFragment)delegate).binding != null) {
                                                    ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).etBrowserUrl.setText(browserFallbackUrl);
                                                }
                                                BrowserFragment.updateDownloadButton(((BrowserFragment)delegate), true, "Download HD");
                                                view.loadUrl(browserFallbackUrl);
                                            }
                                        }
                                    } else {
                                        // Other intents launch only if some installed activity
                                        // resolves them, so startActivity is never called with
                                        // nothing to receive it.
                                        if (parsedIntent.resolveActivity(((BrowserFragment)delegate).requireContext().getPackageManager()) != null) {
                                            // YouTube, Facebook and Instagram app intents are not launched
                                            if (!lowerUrl.contains("package=com.google.android.youtube") && 
                                                !lowerUrl.contains("package=com.facebook.") && 
                                                !lowerUrl.contains("package=com.instagram.")) {
                                                ((BrowserFragment)delegate).startActivity(parsedIntent);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Intent parse failures are ignored
                        }
                        // Every path through the deep-link case consumes the URL, whether or not
                        // anything was loaded, shared or launched.
                        return true;
                    }

                    // Facebook share links are shared natively
                    if (lowerUrl.contains("facebook.com/sharer") || lowerUrl.contains("sharer.php")) {
                        // The share target is pulled out of the sharer link. When none is found,
                        // the current page address is shared.
                        String redirectLink = BrowserFragment.extractRedirectUrl(((BrowserFragment)delegate), url);
                        BrowserFragment.shareMedia(((BrowserFragment)delegate), "", redirectLink != null ? redirectLink : ((BrowserFragment)delegate).currentPageUrl());
                        return true;
                    }
                    // These schemes go to the system as ACTION_VIEW intents. If no app handles
                    // them, startActivity throws and the current page is shared instead.
                    if (lowerUrl.startsWith("whatsapp://") || 
                        lowerUrl.startsWith("fb-messenger://") || 
                        lowerUrl.startsWith("tg://") || 
                        lowerUrl.startsWith("mailto:") || 
                        lowerUrl.startsWith("sms:")) {
                        try {
                            android.content.Intent promptIntent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
                            ((BrowserFragment)delegate).startActivity(promptIntent);
                        } catch (Exception e) {
                            BrowserFragment.shareMedia(((BrowserFragment)delegate), "", ((BrowserFragment)delegate).currentPageUrl());
                        }
                        // Consumed in both outcomes, so the WebView never tries to load a
                        // messaging or mail scheme.
                        return true;
                    }
                    if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                        // Only exact bare YouTube home addresses match; any path or query, such as
                        // a watch page, falls through. Matching home addresses are sent to the
                        // trending feed, with currentUrl set first so onPageStarted shows the new
                        // address.
                        if (lowerUrl.equals("https://m.youtube.com/") || 
                            lowerUrl.equals("https://m.youtube.com") || 
                            lowerUrl.equals("https://www.youtube.com/") || 
                            lowerUrl.equals("https://www.youtube.com") || 
                            lowerUrl.equals("https://youtube.com/") || 
                            lowerUrl.equals("https://youtube.com") || 
                            lowerUrl.equals("http://m.youtube.com/") || 
                            lowerUrl.equals("http://m.youtube.com")) {
                            ((BrowserFragment)delegate).currentUrl = "https://m.youtube.com/feed/trending";
                            if (((BrowserFragment)delegate).binding != null) {
                                ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).etBrowserUrl.setText(((BrowserFragment)delegate).currentUrl);
                            }
                            view.loadUrl("https://m.youtube.com/feed/trending");
                            // Returning true drops the original home navigation, leaving only the
                            // trending load.
                            return true;
                        }
                        // TikTok web resolver callbacks are resolved in place instead of being loaded
                        if (lowerUrl.startsWith("https://aweme/") || lowerUrl.startsWith("http://aweme/")) {
                            // The resolver turns the callback into a web address. Only results on
                            // the TikTok web host are recorded, and the callback URL itself is
                            // never loaded.
                            String ttUrl = DownloadManager.resolveDeepLink(url);
                            if (ttUrl.startsWith("https://www.tiktok.com")) {
                                ((BrowserFragment)delegate).currentUrl = ttUrl;
                                ((BrowserFragment)delegate).videoUrl = ttUrl;
                                if (((BrowserFragment)delegate).binding != null) {
                                    ((BrowserFragmentBinding) ((BrowserFragment)delegate).binding).etBrowserUrl.setText(ttUrl);
                                }
                                BrowserFragment.updateDownloadButton(((BrowserFragment)delegate), true, "Download HD");
                            }
                            // Consumed even when resolution gives no TikTok address, so this host
                            // is never requested from the network.
                            return true;
                        }
                        
                        // Facebook home and login pages open the watch feed when nothing was loaded yet
                        if (lowerUrl.equals("https://www.facebook.com/") || 
                            lowerUrl.equals("https://m.facebook.com/") || 
                            lowerUrl.equals("https://www.facebook.com/login/") || 
                            lowerUrl.contains("m.facebook.com/login.php")) {
                            // While currentUrl is still null these addresses open the watch feed.
                            // Once currentUrl holds a value, the same URLs fall through and load
                            // as requested.
                            if (((BrowserFragment)delegate).currentUrl == null) {
                                view.loadUrl("https://m.facebook.com/watch/");
                                return true;
                            }
                        }

                        // Allow all standard browser navigation.
                        return false;
                    }

                    // Open direct Facebook App Share link commands; other schemes are consumed
                    if (lowerUrl.startsWith("fb://share")) {
                        // The current page address is shared, since these links carry no target
                        // the code reads.
                        BrowserFragment.shareMedia(((BrowserFragment)delegate), "", ((BrowserFragment)delegate).currentPageUrl());
                        return true;
                    }
                    // Any remaining non-web scheme is consumed so the WebView never tries to load
                    // it.
                    return true;
                }
                // A request without a URL is left for the WebView.
                return false;
            // Temporary-view mode: whatever the view tries to load is rerouted to the main browser
            // WebView or to a share. Every path destroys the view and returns true, so it never
            // shows a page of its own.
            case 4:
                if (request == null || request.getUrl() == null) {
                    // Even an empty request ends the temporary view.
                    view.destroy();
                    return true;
                }

                url = request.getUrl().toString();
                final String lowerUrl = url.toLowerCase(java.util.Locale.US);

                // Social shares from the temporary WebView are shared natively
                if (lowerUrl.contains("sharer") || lowerUrl.contains("/share") || lowerUrl.contains("whatsapp://")) {
                    // In this mode delegate is a BrowserChromeClient. Its fragment field supplies
                    // the BrowserFragment used for sharing, loading and tracking the URL.
                    String redirectLink = BrowserFragment.extractRedirectUrl(((BrowserChromeClient)delegate).fragment, url);
                    BrowserFragment.shareMedia(((BrowserChromeClient)delegate).fragment, "", redirectLink != null ? redirectLink : ((BrowserChromeClient)delegate).fragment.currentPageUrl());
                    // destroy runs after the share call, so nothing may use view after this point.
                    view.destroy();
                    return true;
                }

                // Intent and YouTube app links are resolved and opened in the main browser WebView
                if (lowerUrl.startsWith("intent://") || lowerUrl.startsWith("vnd.youtube:")) {
                    String directUrl = DownloadManager.resolveDeepLink(url);
                    // The resolved address is loaded in the main WebView only when that fragment's
                    // binding exists and the address is a web one. Otherwise the link is dropped.
                    if (((BrowserChromeClient)delegate).fragment.binding != null && directUrl.startsWith("http")) {
                        ((BrowserChromeClient)delegate).fragment.currentUrl = directUrl;
                        ((BrowserFragmentBinding) ((BrowserChromeClient)delegate).fragment.binding).webViewBrowser.loadUrl(directUrl);
                    }
                    view.destroy();
                    return true;
                }

                // Web links are opened in the main browser WebView when its views exist
                if (((BrowserChromeClient)delegate).fragment.binding != null && lowerUrl.startsWith("http")) {
                    ((BrowserFragmentBinding) ((BrowserChromeClient)delegate).fragment.binding).webViewBrowser.loadUrl(url);
                }
                // Non-web schemes that reach this point are dropped, and the temporary view is
                // destroyed either way.
                view.destroy();
                return true;
            // Modes 2 and any value without a case let the platform decide, which means the
            // WebView loads the URL itself.
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    // Only mode 0 customises this older overload. The browser, partner-ad and temporary-view
    // handling is in the request-based overload above.
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        switch (mode) {
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
