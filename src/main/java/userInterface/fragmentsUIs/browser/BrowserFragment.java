/*
 * Runs an in-app web browser on a WebView that loads typed or passed-in addresses, tracks the
 * current page and any media the page reports, and offers a floating button that opens a format
 * picker for download. onCreate picks the start address, and onViewCreated configures the WebView,
 * insets and controls before the first loadUrl, which rewrites several embed and home addresses.
 * Page scripts call BrowserJsBridge off the main thread. The bridge writes the shared volatile
 * fields and then posts view work to the main thread or slow work to the shared executor.
 * buildSearchPage and toVideoItems render a local result list whose click handlers call back into
 * the same bridge.
 */
package userInterface.fragmentsUIs.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.base.BaseBindingFragment;
import app.ui.binding.BrowserFragmentBinding;
import app.download2.DownloadManager;
import app.download.FormatPicker;
import logging.AppLogger;
import app.view.ViewUtils;
import app.browser.webview.ForwardingWebViewClient;
import androidx.webkit.WebViewFeature;

import com.google.android.material.button.MaterialButton;
import com.nextgen.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;

import melnoTro.newPipeLib.cache.YtStreamInfo;

/**
 * Binds the browser layout, and holds the page and media state shared by the nav controls, the
 * WebView clients and the JavaScript bridge.
 */
public class BrowserFragment extends BaseBindingFragment<BrowserFragmentBinding> {

    public final AppLogger logger = new AppLogger(getClass());

    /**
     * Start address. The constructor sets a default, and onCreate replaces it with a non-blank
     * "initial_url" argument. currentPageUrl also uses it as the last fallback.
     */
    public String homeUrl;

    // Media context URLs; fallbackMediaUrl is used only when mediaUrl is null.
    public volatile String  mediaUrl         = null;
    public volatile String  fallbackMediaUrl = null;
    /**
     * videoUrl and audioUrl are filled by onMediaReady and cleared by onUrlChanged. These fields
     * are volatile because bridge calls write them off the main thread while UI code reads them.
     */
    public volatile String  videoUrl      = null;
    public volatile String  audioUrl      = null;
    /**
     * Used by openDownloadDialog as the item name unless it is empty or equals "Video" in any
     * case.
     */
    public volatile String  mediaTitle    = null;
    /**
     * Set on the inactive-to-active change in updateDownloadButton and cleared when the button
     * goes idle, so the pulse animation plays once per activation.
     */
    public volatile boolean downloadButtonActive = false;
    /**
     * The address the fragment treats as shown. It is written by loadUrl and bridge calls and
     * preferred by currentPageUrl over the WebView's own URL.
     */
    public volatile String  currentUrl    = null;
    /**
     * lastBotWallUrl and lastBotWallTime make onYouTubeBotWall ignore repeat reports of the same
     * address within 8000 ms. loadUrl empties the URL to reopen that window.
     */
    public volatile String  lastBotWallUrl  = "";
    public volatile long    lastBotWallTime = 0L;
    /**
     * Non-null only while a page holds the screen in fullscreen. exitFullscreen treats null as
     * "nothing to undo".
     */
    public android.view.View fullscreenView = null;
    public android.webkit.WebChromeClient.CustomViewCallback fullscreenCallback = null;
    /**
     * Cached pool that runs the bot-wall and search tasks, keeping network work off both the main
     * thread and the JavaScript bridge thread.
     */
    public final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newCachedThreadPool();

    public BrowserFragment() {
        this.homeUrl = "https://www.google.com";
    }

    @Override
    public final BrowserFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // Each lookup first stores its id in missingId, so a failed lookup leaves missingId naming
        // exactly that view. For example, if etBrowserUrl is absent, the chain stops with
        // missingId equal to R.id.etBrowserUrl and all later lookups are skipped.
        View view = inflater.inflate(R.layout.frag_browser, container, false);
        int missingId = R.id.btnBrowserBack;
        ImageView btnBrowserBack = (ImageView) ViewUtils.findViewInChildren(R.id.btnBrowserBack, view);
        if (btnBrowserBack != null) {
            missingId = R.id.btnBrowserExit;
            ImageView btnBrowserExit = (ImageView) ViewUtils.findViewInChildren(R.id.btnBrowserExit, view);
            if (btnBrowserExit != null) {
                missingId = R.id.btnBrowserForward;
                ImageView btnBrowserForward = (ImageView) ViewUtils.findViewInChildren(R.id.btnBrowserForward, view);
                if (btnBrowserForward != null) {
                    missingId = R.id.btnBrowserGo;
                    ImageView btnBrowserGo = (ImageView) ViewUtils.findViewInChildren(R.id.btnBrowserGo, view);
                    if (btnBrowserGo != null) {
                        missingId = R.id.btnBrowserRefresh;
                        ImageView btnBrowserRefresh = (ImageView) ViewUtils.findViewInChildren(R.id.btnBrowserRefresh, view);
                        if (btnBrowserRefresh != null) {
                            missingId = R.id.etBrowserUrl;
                            EditText etBrowserUrl = (EditText) ViewUtils.findViewInChildren(R.id.etBrowserUrl, view);
                            if (etBrowserUrl != null) {
                                missingId = R.id.fabDownloadCurrentPage;
                                MaterialButton fabDownloadCurrentPage = (MaterialButton) ViewUtils
                                        .findViewInChildren(R.id.fabDownloadCurrentPage, view);
                                if (fabDownloadCurrentPage != null) {
                                    missingId = R.id.layoutBrowserTopBar;
                                    LinearLayout layoutBrowserTopBar = (LinearLayout) ViewUtils
                                            .findViewInChildren(R.id.layoutBrowserTopBar, view);
                                    if (layoutBrowserTopBar != null) {
                                        missingId = R.id.layoutFullscreenContainer;
                                        FrameLayout layoutFullscreenContainer = (FrameLayout) ViewUtils
                                                .findViewInChildren(R.id.layoutFullscreenContainer, view);
                                        if (layoutFullscreenContainer != null) {
                                            missingId = R.id.progressBrowserLoading;
                                            ProgressBar progressBrowserLoading = (ProgressBar) ViewUtils
                                                    .findViewInChildren(R.id.progressBrowserLoading, view);
                                            if (progressBrowserLoading != null) {
                                                missingId = R.id.viewBrowserBottomAnchor;
                                                View viewBrowserBottomAnchor = ViewUtils
                                                        .findViewInChildren(R.id.viewBrowserBottomAnchor, view);
                                                if (viewBrowserBottomAnchor != null) {
                                                    missingId = R.id.webViewBrowser;
                                                    WebView webViewBrowser = (WebView) ViewUtils
                                                            .findViewInChildren(R.id.webViewBrowser, view);
                                                    if (webViewBrowser != null) {
                                                        // Reached only when all twelve child views were
                                                        // found. The inflated root must be a RelativeLayout
                                                        // for this cast to succeed.
                                                        return new BrowserFragmentBinding((RelativeLayout) view,
                                                                btnBrowserBack, btnBrowserExit, btnBrowserForward,
                                                                btnBrowserGo, btnBrowserRefresh, etBrowserUrl,
                                                                fabDownloadCurrentPage, layoutBrowserTopBar,
                                                                layoutFullscreenContainer, progressBrowserLoading,
                                                                viewBrowserBottomAnchor, webViewBrowser);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reports the id of the first missing view.
        com.unity3d.ads.core.data.datasource.b_2.p("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
        // A null result means no binding object was built for this view.
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing, null or blank argument keeps the default home. Otherwise the trimmed value is
        // used, so " example.com " becomes "example.com".
        if (getArguments() != null) {
            String requestedUrl = getArguments().getString("initial_url");
            if (requestedUrl != null && !requestedUrl.trim().isEmpty()) {
                homeUrl = requestedUrl.trim();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupWebView must run before loadUrl so the user agent, JavaScript, bridge and clients
        // are in place for the first page load. Loading the page is the last step.
        setupWebView();
        applyEdgeToEdgeInsets();
        setupNavControls();
        loadUrl(homeUrl);
    }

    private void setupNavControls() {
        if (binding == null) return;

        // Each button gets the same listener class, and the integer selects its action. Codes 0 to
        // 4 are Exit, Back, Forward, Refresh and Go, in that order.
        binding.btnBrowserExit.setOnClickListener(new NavigationClickListener(this, 0));
        binding.btnBrowserBack.setOnClickListener(new NavigationClickListener(this, 1));
        binding.btnBrowserForward.setOnClickListener(new NavigationClickListener(this, 2));
        binding.btnBrowserRefresh.setOnClickListener(new NavigationClickListener(this, 3));
        binding.btnBrowserGo.setOnClickListener(new NavigationClickListener(this, 4));

        binding.etBrowserUrl.setOnEditorActionListener(new UrlEditorActionListener(this));

        MaterialButton fab = binding.fabDownloadCurrentPage;
        // The tap action is not set as a click listener. It is handed to the touch listener, which
        // must tell taps from drags on the same button.
        PageProbeTask fabClick = new PageProbeTask(this, 0);

        // A finger movement smaller than the system touch slop still counts as a tap. The arrays
        // give the listener mutable state that survives across separate touch events.
        float slopT = ViewConfiguration.get(fab.getContext()).getScaledTouchSlop();
        float[] downT  = new float[2];
        float[] fLastT = new float[2];
        boolean[] dragT = new boolean[1];

        fab.setOnTouchListener(new FloatingButtonTouchListener(this, downT, fLastT, dragT, slopT, fabClick));
    }

    private void applyEdgeToEdgeInsets() {
        if (binding == null) return;
        // Insets are applied to the root view so the top bar and bottom anchor can be offset from
        // system bars inside the listener.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootView, new BrowserInsetsListener(this));
    }

    public static String extractRedirectUrl(BrowserFragment fragment, String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            Uri uri = Uri.parse(url);
            String p1 = uri.getQueryParameter("u");
            if (p1 != null && p1.startsWith("http")) return p1;
            String p2 = uri.getQueryParameter("link");
            if (p2 != null && p2.startsWith("http")) return p2;
            String p3 = uri.getQueryParameter("url");
            if (p3 != null && p3.startsWith("http")) return p3;
        } catch (Throwable ignored) { }
        return null;
    }

    public static boolean isTikTokUrl(BrowserFragment fragment, String url) {
        // Lower-cases with Locale.US so the check does not depend on the device language. Any
        // address containing "tiktok.com" matches.
        String u = url.toLowerCase(Locale.US);
        return u.contains("tiktok.com")
                || u.contains("m.tiktok.com")
                || u.contains("vm.tiktok.com")
                || u.contains("vt.tiktok.com");
    }

    private void setupWebView() {
        if (binding == null) return;

        WebView webView = binding.webViewBrowser;
        WebSettings settings = webView.getSettings();
        Context context = requireContext();

        // Builds a fixed Android mobile Chrome user agent but reuses the Chrome version from the
        // system default agent. For example, "...Chrome/120.0.6099.43 Mobile..." keeps
        // "120.0.6099.43". A blank default agent, a missing version or any thrown error falls back
        // to the fixed version string.
        String baseAgent;
        try {
            String ua = WebSettings.getDefaultUserAgent(context);
            if (ua != null && !ua.trim().isEmpty()) {
                java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("Chrome/([0-9.]+)").matcher(ua);
                if (matcher.find()) {
                    baseAgent = "Mozilla/5.0 (Linux; Android 14; K) AppleWebKit/537.36 (KHTML, like Gecko) "
                            + "Chrome/" + matcher.group(1) + " Mobile Safari/537.36";
                } else {
                    baseAgent = "Mozilla/5.0 (Linux; Android 14; K) AppleWebKit/537.36 (KHTML, like Gecko) "
                            + "Chrome/131.0.0.0 Mobile Safari/537.36";
                }
            } else {
                baseAgent = "Mozilla/5.0 (Linux; Android 14; K) AppleWebKit/537.36 (KHTML, like Gecko) "
                        + "Chrome/131.0.0.0 Mobile Safari/537.36";
            }
        } catch (Throwable ignored) {
            baseAgent = "Mozilla/5.0 (Linux; Android 14; K) AppleWebKit/537.36 (KHTML, like Gecko) "
                    + "Chrome/131.0.0.0 Mobile Safari/537.36";
        }
        settings.setUserAgentString(baseAgent);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Lets page media start playing without a tap, so players can begin as soon as the page
        // runs.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Multiple windows and script-opened windows are both enabled, so pop-up requests reach
        // the chrome client and are not ignored.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Clear the WebView cache once when the pending flag is set.
        // The flag is consumed on first use so it never clears again after that.
        try {
            Context ctx = getContext();
            if (ctx != null) {
                android.content.SharedPreferences sp = ctx.getApplicationContext()
                        .getSharedPreferences("app_version_state", Context.MODE_PRIVATE);
                if (sp.getBoolean("pending_webview_cache_clear", false)) {
                    // The flag is written false with apply before clearCache runs. The preferences
                    // file is app-wide, so any other code can set the flag again to request
                    // another clear.
                    sp.edit().putBoolean("pending_webview_cache_clear", false).apply();
                    webView.clearCache(true);
                }
            }
        } catch (Throwable ignored) { }

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setBackgroundColor(Color.BLACK);
        // The bridge name must match the name used in buildSearchPage's onclick handlers, or those
        // handlers would call an undefined object.
        webView.addJavascriptInterface(new BrowserJsBridge(), "EvABrowserBridge");

        try {
            if (WebViewFeature.isFeatureSupported("REQUESTED_WITH_HEADER_ALLOW_LIST")) {
                Set<String> allowedOrigins = Collections.emptySet();
            }
        } catch (Throwable ignored) { }

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are enabled for this WebView only, which lets embedded players keep
        // their sessions.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // The WebViewClient and the chrome client both receive this fragment, so they can update
        // its fields and views.
        webView.setWebViewClient(new ForwardingWebViewClient(this, 3));

        webView.setWebChromeClient(new BrowserChromeClient(this));
    }

    public final void loadEnteredUrl() {
        if (binding == null) return;

        // Reads the URL bar text. Empty or whitespace-only input does nothing.
        String input = binding.etBrowserUrl.getText().toString().trim();
        if (input.isEmpty()) return;

        String finalUrl = input;
        String inputLc = input.toLowerCase(Locale.US);

        // App deep-link schemes are normalized; other input becomes a web URL or a Google search.
        if (!inputLc.startsWith("intent://") && !inputLc.startsWith("vnd.youtube:") && !inputLc.startsWith("snssdk")
                && !inputLc.startsWith("tiktok://") && !inputLc.startsWith("musically://")
                && !inputLc.startsWith("aweme://") && !inputLc.startsWith("https://aweme/")
                && !inputLc.startsWith("http://aweme/")) {
            if (!input.startsWith("http://") && !input.startsWith("https://")) {
                if (input.contains(".") && !input.contains(" ")) {
                    finalUrl = "https://" + input;
                } else {
                    finalUrl = "https://www.google.com/search?q=" + Uri.encode(input);
                }
            }
        } else {
            // Deep-link input is normalized by DownloadManager. If normalizing returns an empty
            // string, the raw input is loaded unchanged.
            String normalized = DownloadManager.normalizeUrl(input);
            if (!normalized.isEmpty()) finalUrl = normalized;
        }
        loadUrl(finalUrl);
    }

    /**
     * Fallback order is the tracked currentUrl if non-blank, then the WebView's URL, then homeUrl.
     * The result is therefore never null unless homeUrl is null.
     */
    public final String currentPageUrl() {
        if (currentUrl != null && !currentUrl.trim().isEmpty()) return currentUrl;
        if (binding != null && binding.webViewBrowser.getUrl() != null) return binding.webViewBrowser.getUrl();
        return homeUrl;
    }

    public final void loadUrl(String url) {
        // Null or empty input is ignored. A normalizer result that is empty falls back to the
        // trimmed input.
        if (binding == null || url == null || url.isEmpty()) return;
        String normalized = DownloadManager.normalizeUrl(url);
        if (normalized.isEmpty()) normalized = url.trim();
        if (normalized.contains("youtube-nocookie.com/embed/")
                || normalized.contains("youtube.com/embed/")
                || normalized.contains("youtu.be/embed/")) {
            String vid = DownloadManager.extractVideoId(normalized);
            if (vid != null) normalized = "https://m.youtube.com/watch?v=" + vid;
        }
        if (normalized.equalsIgnoreCase("https://www.facebook.com")
            || normalized.equalsIgnoreCase("https://facebook.com")
            || normalized.equalsIgnoreCase("https://www.facebook.com/")) {
            normalized = "https://m.facebook.com/watch/";
        }
        if (normalized.equalsIgnoreCase("https://m.youtube.com")
                || normalized.equalsIgnoreCase("https://m.youtube.com/")
                || normalized.equalsIgnoreCase("https://www.youtube.com")
                || normalized.equalsIgnoreCase("https://www.youtube.com/")
                || normalized.equalsIgnoreCase("https://youtube.com")
                || normalized.equalsIgnoreCase("https://youtube.com/")) {
            normalized = "https://m.youtube.com/feed/trending";
        }
        // Clearing the last bot-wall URL lets the next report for the same address through even
        // inside the 8000 ms window.
        lastBotWallUrl = ""; // reset noise filters
        currentUrl = normalized;
        // The URL bar shows the rewritten address, not what was typed.
        binding.etBrowserUrl.setText(normalized);
        binding.webViewBrowser.loadUrl(normalized);
    }

    public final void openDownloadDialog(String candidateUrl) {
        if (getActivity() == null) return;

        // The page URL comes from the caller. The media context prefers mediaUrl and falls back to
        // fallbackMediaUrl.
        String pageUrl = DownloadManager.normalizeUrl(candidateUrl);
        String mediaContextUrl = DownloadManager.normalizeUrl(
                mediaUrl != null ? mediaUrl : fallbackMediaUrl);

        // ── Title: mediaTitle, else the page title ──
        String itemName = (mediaTitle != null && !mediaTitle.isEmpty()
                && !mediaTitle.equalsIgnoreCase("Video"))
                ? mediaTitle
                : (binding != null ? binding.webViewBrowser.getTitle() : null);
        if (itemName != null) {
            // Removes site suffixes from the title, then drops names that are only generic. For
            // example, "Song - YouTube" becomes "Song", while "TikTok" or "video" become null, so
            // the picker gets no name.
            itemName = itemName.replace(" - YouTube", "").replace(" | TikTok", "").replace(" - Facebook", "").trim();
            if (itemName.equalsIgnoreCase("YouTube")
                    || itemName.equalsIgnoreCase("TikTok")
                    || itemName.equalsIgnoreCase("Video")) {
                itemName = null;
            }
        }

        // A thumbnail is offered only when the page URL yields a video id. Otherwise null is
        // passed.
        String ytId = DownloadManager.extractVideoId(pageUrl);
        String thumbnailUrl = (ytId != null)
                ? "https://i.ytimg.com/vi/" + ytId + "/hqdefault.jpg" : null;

        FormatPicker.showFormatPicker(getActivity(), pageUrl, mediaContextUrl, itemName, thumbnailUrl);
    }

    public static void updateDownloadButton(BrowserFragment fragment, boolean visible, String label) {
        // Touches views, so callers must be on the main thread. Each bridge caller posts this call
        // with runOnUiThread.
        if (fragment.binding == null) return;

        MaterialButton button = fragment.binding.fabDownloadCurrentPage;
        if (visible) {
            // Ready state: green tint + white stroke + opaque.
            button.setBackgroundTintList(ColorStateList.valueOf(0xFF059669));
            button.setStrokeColor(ColorStateList.valueOf(0xFFFFFFFF));
            button.setAlpha(1f);
            // A null or empty label shows "Download Ready". The idle state always shows
            // "Download", whatever label was passed.
            button.setText(label == null || label.isEmpty() ? "Download Ready" : label);
        } else {
            // Idle state: slate tint + light stroke + dimmed.
            button.setBackgroundTintList(ColorStateList.valueOf(0xFF64748B));
            button.setStrokeColor(ColorStateList.valueOf(0xFFE2E8F0));
            button.setAlpha(0.88f);
            button.setText("Download");
        }
        // Pulse only when transitioning from not-active → active.
        if (visible && !fragment.downloadButtonActive) {
            fragment.downloadButtonActive = true;
            // Cancels any running animation first, so a new pulse does not stack on an old one.
            // The button scales to 110% over 140 ms, then the end task runs.
            fragment.binding.fabDownloadCurrentPage.animate().cancel();
            fragment.binding.fabDownloadCurrentPage.animate()
                    .scaleX(1.10f)
                    .scaleY(1.10f)
                    .setDuration(140)
                    .withEndAction(new PageProbeTask(fragment, 1))
                    .start();
        } else if (!visible) {
            fragment.downloadButtonActive = false;
        }
    }

    public static void shareMedia(BrowserFragment fragment, String title, String url) {
        // Does nothing once the fragment is detached. A blank url is replaced by the current page
        // address before the share task is posted to the main thread.
        if (!fragment.isAdded() || fragment.getActivity() == null) return;
        String shareUrl = (url != null && !url.trim().isEmpty()) ? url.trim() : fragment.currentPageUrl();
        fragment.getActivity().runOnUiThread(new BrowserActionTask(fragment, title, shareUrl, 1));
    }

    public final void copyLinkToClipboard(String candidateUrl) {
        // Detached fragments and blank links are ignored. The trimmed link is stored under the
        // clip label "Video URL". Any error thrown while copying is swallowed, so no toast appears
        // then.
        if (!isAdded() || getContext() == null) return;
        if (candidateUrl == null || candidateUrl.trim().isEmpty()) return;
        try {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("Video URL", candidateUrl.trim()));
                Toast.makeText(requireContext(), "Link copied — tap Download button!", Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable ignored) { }
    }

    // A share that could not be built or started still leaves the link with the user: it is
    // copied to the clipboard, which says so in a toast.
    public final void onShareFailed(String link) {
        // The fallback relies on copyLinkToClipboard, so a blank link produces neither a clip nor
        // a toast.
        copyLinkToClipboard(link);
    }

    public final void showToast(String message) {
        if (!isAdded() || getContext() == null) return;
        // The toast is placed 96 dp below the top edge. At a density of 3.0, for example, that is
        // an offset of 288 px.
        android.widget.Toast toast = android.widget.Toast.makeText(requireContext(), message, android.widget.Toast.LENGTH_LONG);
        float dp = getResources().getDisplayMetrics().density;
        toast.setGravity(android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL, 0, (int) (96 * dp));
        toast.show();
    }

    @Override
    public final void onDestroyView() {
        // Fullscreen is undone first while binding is still set here. The WebView then stops
        // loading and drops its history before the base class tears down the view.
        exitFullscreen();
        if (binding != null) {
            binding.webViewBrowser.stopLoading();
            binding.webViewBrowser.clearHistory();
        }
        super.onDestroyView();
    }

    public final boolean exitFullscreen() {
        // Returns false when nothing is in fullscreen, so callers can tell whether this call
        // consumed the action.
        if (fullscreenView == null || binding == null) return false;
        binding.layoutFullscreenContainer.removeAllViews();
        binding.layoutFullscreenContainer.setVisibility(View.GONE);
        binding.layoutBrowserTopBar.setVisibility(View.VISIBLE);
        binding.webViewBrowser.setVisibility(View.VISIBLE);
        binding.fabDownloadCurrentPage.setVisibility(View.VISIBLE);
        if (fullscreenCallback != null) {
            // Tells the WebView its custom view is gone. Any throw is ignored so the layout
            // restore still completes.
            try { fullscreenCallback.onCustomViewHidden(); } catch (Throwable ignored) { }
        }
        // Clearing both fields makes a second call return false without touching the views.
        fullscreenView = null;
        fullscreenCallback = null;
        if (getActivity() != null) {
            // Leaving fullscreen always forces portrait and shows the status and navigation bars
            // again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            android.view.WindowInsetsController wic = getActivity().getWindow().getInsetsController();
            if (wic != null) wic.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        }
        return true;
    }

    public static boolean isVideoUrl(String url) {
        if (url == null) return false;
        String u = url.toLowerCase(Locale.US);
        return u.contains("/watch?v=")
                || u.contains("/shorts/")
                || u.contains("youtu.be/")
                || (u.contains("tiktok.com") && (u.contains("/video/") || u.contains("/t/")))
                || (u.contains("instagram.com") && (u.contains("/reel/")
                        || u.contains("/reels/")
                        || u.contains("/p/")
                        || u.contains("/tv/")))
                || ((u.contains("threads.net") || u.contains("threads.com")) && u.contains("/post/"))
                || u.contains("fb.watch")
                || ((u.contains("facebook.com") || u.contains("fb.com")) && (u.contains("/reel/")
                        || u.contains("/videos/")
                        || u.contains("watch/?v=")
                        || u.contains("story.php")
                        || u.contains("/share/v/")
                        || u.contains("/share/r/")))
                || ((u.contains("x.com") || u.contains("twitter.com")) && u.contains("/status/"))
                || (u.contains("reddit.com") && u.contains("/comments/"))
                || u.contains("redd.it/")
                || (u.contains("pinterest.") && u.contains("/pin/"))
                || u.contains("pin.it/")
                || (u.contains("dailymotion.com") && u.contains("/video/"))
                || u.contains("dai.ly/")
                || (u.contains("vimeo.com/") && u.matches(".*vimeo\\.com/.*\\d{5,}.*"))
                || u.endsWith(".mp4")
                || u.endsWith(".mp3");
    }

    /**
     * Each card's thumbnail and text open the video, and its arrow button downloads it, through
     * the bridge. The search box and topic pills send queries back through onSearchYouTube.
     */
    public static String buildSearchPage(String title, ArrayList<VideoListItem> list) {
        StringBuilder cards = new StringBuilder();
        for (VideoListItem item : list) {
            String safeTitle = escapeHtml(item.title);
            String safeAuth = escapeHtml(item.subtitle);
            String safeThumb = escapeHtml(item.thumbnailUrl);
            // JS string escaping, then attribute escaping for the double-quoted onclick value.
            String safeUrl = item.url == null ? "" : item.url.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("&", "&amp;").replace("\"", "&quot;");
            cards.append("<div class='card'>")
                    .append("<img class='thumb' src='").append(safeThumb).append("' onclick=\"EvABrowserBridge.onOpenVideo('").append(safeUrl).append("')\"/>")
                    .append("<div class='meta' onclick=\"EvABrowserBridge.onOpenVideo('").append(safeUrl).append("')\">")
                    .append("<div class='title'>").append(safeTitle).append("</div>")
                    .append("<div class='sub'>").append(safeAuth).append("</div>")
                    .append("</div>")
                    .append("<button class='dl' onclick=\"EvABrowserBridge.onDownloadVideo('").append(safeUrl).append("')\">↓</button>")
                    .append("</div>");
        }
        String css = "body{margin:0;padding:14px;background:#0f172a;color:#f8fafc;font-family:-apple-system,Roboto,sans-serif}"
                + ".searchRow{display:flex;gap:8px;margin-bottom:10px}"
                + ".searchRow input{flex:1;padding:10px 12px;border-radius:10px;border:1px solid #334155;background:#1e293b;color:#fff;font-size:13px}"
                + ".searchRow button{padding:0 14px;border:none;border-radius:10px;background:#f97316;color:#fff;font-weight:700;font-size:13px}"
                + ".pills{display:flex;gap:6px;overflow-x:auto;margin-bottom:12px;padding-bottom:2px}"
                + ".pill{background:#1e293b;color:#cbd5e1;border:1px solid #334155;border-radius:16px;padding:5px 11px;font-size:11px;white-space:nowrap}"
                + ".hdr{font-size:16px;font-weight:700;margin-bottom:4px;color:#fb923c}"
                + ".note{font-size:12px;color:#94a3b8;margin-bottom:12px}"
                + ".card{display:flex;align-items:center;gap:10px;background:#1e293b;border-radius:12px;padding:8px;margin-bottom:10px}"
                + ".thumb{width:96px;height:56px;border-radius:8px;object-fit:cover;background:#334155;flex-shrink:0}"
                + ".meta{flex:1;min-width:0}"
                + ".title{font-size:13px;font-weight:600;line-height:1.3;display:-webkit-box;-webkit-line-clamp:2;-webkit-box-orient:vertical;overflow:hidden}"
                + ".sub{font-size:11px;color:#94a3b8;margin-top:4px}"
                + ".dl{width:38px;height:38px;border:none;border-radius:19px;background:#f97316;color:#fff;font-size:18px;font-weight:700;flex-shrink:0}";
        // The page title is escaped, while the CSS and the fixed markup are inserted as they are.
        return "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width,initial-scale=1'><style>" + css + "</style></head><body>"
                + "<div class='searchRow'><input id='evaQ' placeholder='Search YouTube videos & music...' onkeydown=\"if(event.key==='Enter'){EvABrowserBridge.onSearchYouTube(this.value)}\"/><button onclick=\"EvABrowserBridge.onSearchYouTube(document.getElementById('evaQ').value)\">Search</button></div>"
                + "<div class='pills'><span class='pill' onclick=\"EvABrowserBridge.onSearchYouTube('trending music')\">Trending Music</span><span class='pill' onclick=\"EvABrowserBridge.onSearchYouTube('pakistani dramas')\">Dramas</span><span class='pill' onclick=\"EvABrowserBridge.onSearchYouTube('news live')\">News</span><span class='pill' onclick=\"EvABrowserBridge.onSearchYouTube('naat sharif')\">Naats</span><span class='pill' onclick=\"EvABrowserBridge.onSearchYouTube('cricket highlights')\">Sports</span></div>"
                + "<div class='hdr'>" + escapeHtml(title) + "</div><div class='note'>Fast YouTube Feed active — tap a video to play or ↓ to download MP3/MP4.</div>"
                + cards.toString() + "</body></html>";
    }

    public static String escapeHtml(String value) {
        // "&" is replaced first so the entities added by later steps are not escaped again. Null
        // gives an empty string.
        if (value == null) return "";
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    public static ArrayList<VideoListItem> toVideoItems(ArrayList<YtStreamInfo> rows) {
        ArrayList<VideoListItem> out = new ArrayList<>();
        for (YtStreamInfo item : rows) {
            // Rows that are null or have no url are skipped, so the output can be shorter than the
            // input.
            if (item == null || item.url == null) continue;
            String thumb = (item.thumbnailUrl != null && !item.thumbnailUrl.isEmpty())
                    ? item.thumbnailUrl : "";
            // A missing thumbnail falls back to the hqdefault image for the extracted video id. If
            // no id is found, the thumbnail stays empty.
            if (thumb.isEmpty()) {
                String vid = DownloadManager.extractVideoId(item.url);
                if (vid != null) {
                    thumb = "https://i.ytimg.com/vi/" + vid + "/hqdefault.jpg";
                }
            }
            String author = item.uploaderName != null ? item.uploaderName : "YouTube";
            // Duration in seconds becomes m:ss after a bullet, with no hours field. For example,
            // 125 gives " • 2:05" and 3725 gives " • 62:05". Zero or negative durations add
            // nothing.
            String dur = item.duration > 0 ? " • " + String.format(Locale.US, "%d:%02d", item.duration / 60, item.duration % 60) : "";
            // A missing name becomes "Video", which openDownloadDialog later treats as no title.
            out.add(new VideoListItem(item.name != null ? item.name : "Video", item.url, author + dur, thumb));
        }
        return out;
    }

    // ═══════════════════════════════════════════════════════════════════════
    // JS Bridge
    // ═══════════════════════════════════════════════════════════════════════

    public final class BrowserJsBridge {
        /**
         * Captures the enclosing fragment, so the static dispatch helpers can reach its fields
         * through a bridge instance.
         */
        private final BrowserFragment fragment = BrowserFragment.this;

        /**
         * Private, so only the enclosing fragment creates bridges. setupWebView registers one per
         * WebView.
         */
        private BrowserJsBridge() {}

        // The UI-thread halves of the bridge calls, for callers that post them as Runnables.

        public static void dispatchOpenVideo(BrowserJsBridge bridge, String norm, String vid) {
            // Does the same work as the block onOpenVideo posts. A known video id loads the mobile
            // watch page. Otherwise a non-empty address loads as normalized.
            BrowserFragment f = bridge.fragment;
            if (f.binding == null) return;
            f.currentUrl = norm;
            f.binding.etBrowserUrl.setText(norm);
            if (vid != null) {
                f.binding.webViewBrowser.loadUrl("https://m.youtube.com/watch?v=" + vid);
                return;
            }
            if (!norm.isEmpty()) f.binding.webViewBrowser.loadUrl(norm);
        }

        public static void dispatchDownloadVideo(BrowserJsBridge bridge, String norm) {
            bridge.fragment.openDownloadDialog(norm);
        }

        public static void dispatchCopyLink(BrowserJsBridge bridge, String target) {
            bridge.fragment.copyLinkToClipboard(target);
        }

        public static void dispatchMediaReady(BrowserJsBridge bridge) {
            // Marks the button ready with the "Download HD" label, as onMediaReady's posted step
            // does.
            updateDownloadButton(bridge.fragment, true, "Download HD");
        }

        public static void dispatchOverlayVideoClick(BrowserJsBridge bridge, String target, String title, String direct) {
            // Skips the picker when the activity is gone or finishing, since the dialog would need
            // a live window.
            android.app.Activity activity = bridge.fragment.getActivity();
            if (activity != null && !activity.isFinishing()) {
                FormatPicker.showFormatPicker(activity, target, direct, title, null);
            }
        }

        public static void dispatchUrlChanged(BrowserJsBridge bridge) {
            // Reads currentUrl when it runs, so the URL bar shows the newest address even if it
            // changed after posting.
            BrowserFragment f = bridge.fragment;
            if (f.binding == null) return;
            f.binding.etBrowserUrl.setText(f.currentUrl);
            boolean ready = isVideoUrl(f.currentUrl) || f.mediaUrl != null || f.fallbackMediaUrl != null;
            updateDownloadButton(f, ready, ready ? "Download HD" : null);
        }

        @JavascriptInterface
        public void onOpenVideo(String url) {
            // Runs on the WebView's bridge thread. Normalizing happens here, and only view work is
            // posted. The posted block checks binding again, because the view can be destroyed
            // before it runs.
            if (!isAdded() || getActivity() == null || url == null) return;
            String norm = DownloadManager.normalizeUrl(url);
            String vid  = DownloadManager.extractVideoId(norm);
            getActivity().runOnUiThread(() -> {
                if (binding == null) return;
                currentUrl = norm;
                binding.etBrowserUrl.setText(norm);
                if (vid != null) {
                    binding.webViewBrowser.loadUrl("https://m.youtube.com/watch?v=" + vid);
                    return;
                }
                if (!norm.isEmpty()) binding.webViewBrowser.loadUrl(norm);
            });
        }

        @JavascriptInterface
        public void onDownloadVideo(String url) {
            // Addresses that normalize to an empty string are dropped before anything is posted.
            if (!isAdded() || getActivity() == null || url == null) return;
            String norm = DownloadManager.normalizeUrl(url);
            if (norm.isEmpty()) return;
            getActivity().runOnUiThread(() -> openDownloadDialog(norm));
        }

        @JavascriptInterface
        public void onCopyLink(String url) {
            if (!isAdded() || getActivity() == null) return;
            // The target is chosen on the bridge thread. A blank url falls back to the current
            // page address.
            final String target = (url != null && !url.trim().isEmpty()) ? url.trim() : currentPageUrl();
            getActivity().runOnUiThread(() -> copyLinkToClipboard(target));
        }

        @JavascriptInterface
        public void onWebShare(String title, String text, String url) {
            // Priority is the url, then the shared text, then the current page. shareMedia itself
            // checks that the fragment is still attached.
            String target = (url != null && !url.trim().isEmpty()) ? url.trim()
                    : (text != null && !text.trim().isEmpty()) ? text.trim() : currentPageUrl();
            shareMedia(BrowserFragment.this, title, target);
        }

        @JavascriptInterface
        public void onMediaReady(String vPayload, String aPayload, String titlePayload) {
            if (!isAdded() || getActivity() == null) return;
            // Each value is stored only when usable. videoUrl needs a non-empty normalized
            // address, audioUrl must start with "http", and the title must be non-blank. Rejected
            // values keep the previous ones.
            String v = DownloadManager.normalizeUrl(vPayload);
            if (!v.isEmpty()) videoUrl = v;
            if (aPayload != null && aPayload.startsWith("http")) audioUrl = aPayload;
            if (titlePayload != null && !titlePayload.trim().isEmpty()) mediaTitle = titlePayload.trim();
            getActivity().runOnUiThread(() -> updateDownloadButton(BrowserFragment.this, true, "Download HD"));
        }

        @JavascriptInterface
        public void onOverlayVideoClick(String pageUrl, String directMediaUrl, String overlayTitle) {
            if (!isAdded() || getActivity() == null) return;
            String norm = DownloadManager.normalizeUrl(pageUrl);
            // The direct media address comes from the overlay when it starts with "http",
            // otherwise from mediaUrl, then fallbackMediaUrl.
            String direct = (directMediaUrl != null && directMediaUrl.startsWith("http"))
                    ? directMediaUrl : (mediaUrl != null ? mediaUrl : fallbackMediaUrl);
            // The picker target prefers the normalized page address, then the direct address, then
            // the current page.
            String target = norm.isEmpty() ? (direct != null ? direct : currentPageUrl()) : norm;
            String title = overlayTitle != null ? overlayTitle.trim() : "";
            getActivity().runOnUiThread(() -> {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    FormatPicker.showFormatPicker(getActivity(), target, direct, title, null);
                }
            });
        }

        @JavascriptInterface
        public void onYouTubeBotWall(String url) {
            // Blank or unnormalizable reports are ignored before the repeat check, so they never
            // reset the timer.
            if (!isAdded() || getActivity() == null || url == null || url.trim().isEmpty()) return;

            String trap = DownloadManager.normalizeUrl(url);
            if (trap.isEmpty()) return;

            long now = System.currentTimeMillis();
            // A report of the same address 5000 ms after the last is dropped, while one 9000 ms
            // later is handled. A different address is always handled and restarts the window.
            if (trap.equals(lastBotWallUrl) && (now - lastBotWallTime) < 8000) return;
            lastBotWallUrl = trap;
            lastBotWallTime = now;

            // 1. If the page carries a YouTube video id, handle it right away.
            String ytId = DownloadManager.extractVideoId(trap);
            if (ytId != null) {
                currentUrl = trap;
                // The video-id case needs no network lookup, so its task goes straight to the main
                // thread.
                getActivity().runOnUiThread(new BrowserActionTask(BrowserFragment.this, trap, ytId, 2));
                return;
            }

            // 2. Try an alternate resolution of the URL.
            String altUrl = DownloadManager.extractPlaylistId(trap);
            if (altUrl != null) {
                currentUrl = trap;
                // The extracted value and the original address are both passed to a background
                // task, since resolving them can block.
                executor.execute(new BrowserActionTask(BrowserFragment.this, altUrl, trap, 3));
                return;
            }

            // 3. For YouTube search pages, run the search natively.
            if (trap.contains("search_query=")) {
                String query = "";
                try {
                    String q = Uri.parse(trap).getQueryParameter("search_query");
                    // If decoding throws, the query stays empty and the report falls through to
                    // the general case below.
                    if (q != null) query = URLDecoder.decode(q, "UTF-8");
                } catch (Throwable ignored) {}

                if (!query.isEmpty()) {
                    executor.execute(new BrowserActionTask(BrowserFragment.this, query, trap, 0));
                    return;
                }
            }

            // 4. Any other bot-wall page.
            executor.execute(new BrowserTaskRunnable(BrowserFragment.this, trap, 2));
        }

        @JavascriptInterface
        public void onSearchYouTube(String query) {
            if (!isAdded() || getActivity() == null || query == null || query.trim().isEmpty()) return;
            String q = query.trim();
            String searchUrl = "https://m.youtube.com/results?search_query=" + Uri.encode(q);
            // currentUrl is set before the search runs, so copy and share use the search address
            // even while results are still loading.
            currentUrl = searchUrl;
            executor.execute(new BrowserActionTask(BrowserFragment.this, q, searchUrl, 0));
        }

        @JavascriptInterface
        public void onUrlChanged(String url) {
            if (!isAdded() || getActivity() == null || url == null || url.trim().isEmpty()) return;
            currentUrl = url.trim();
            // Only the per-page video and audio URLs are cleared. mediaUrl and fallbackMediaUrl
            // remain, so they alone can keep the button in the ready state.
            videoUrl = null; audioUrl = null;
            getActivity().runOnUiThread(() -> {
                if (binding == null) return;
                binding.etBrowserUrl.setText(currentUrl);
                // The button is ready if the address looks like a video page or either media
                // context URL is set. Otherwise it returns to idle, which re-arms the pulse.
                boolean ready = isVideoUrl(currentUrl) || mediaUrl != null || fallbackMediaUrl != null;
                updateDownloadButton(BrowserFragment.this, ready, ready ? "Download HD" : null);
            });
        }
    }

}
