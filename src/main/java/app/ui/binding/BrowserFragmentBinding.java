/*
 * Keeps every browser-screen view in a final field, so the fragment can read each one without
 * looking it up again; the constructor only stores its thirteen arguments, and getRoot returns the
 * RelativeLayout root.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The views of frag_browser, one field per view id, looked up by BrowserFragment.inflateBinding.
 */
public final class BrowserFragmentBinding implements ViewBinding {
    /**
     * getRoot returns this view, so it is the one that gets attached when this binding is
     * attached.
     */
    public final RelativeLayout rootView;
    public final ImageView btnBrowserBack;
    public final ImageView btnBrowserExit;
    public final ImageView btnBrowserForward;
    public final ImageView btnBrowserGo;
    public final ImageView btnBrowserRefresh;
    public final EditText etBrowserUrl;
    /**
     * Typed as MaterialButton, so callers reach its Material styling methods without a cast.
     */
    public final MaterialButton fabDownloadCurrentPage;
    public final LinearLayout layoutBrowserTopBar;
    public final FrameLayout layoutFullscreenContainer;
    public final ProgressBar progressBrowserLoading;
    /**
     * A plain View, so only general View methods such as position and visibility are usable
     * without a cast.
     */
    public final View viewBrowserBottomAnchor;
    public final WebView webViewBrowser;

    /**
     * Parameters follow the field order, alphabetical after the root; the five ImageView
     * parameters share a type, so passing two of them in swapped order still compiles and binds
     * the wrong view.
     */
    public BrowserFragmentBinding(RelativeLayout rootView, ImageView btnBrowserBack, ImageView btnBrowserExit,
            ImageView btnBrowserForward, ImageView btnBrowserGo, ImageView btnBrowserRefresh, EditText etBrowserUrl,
            MaterialButton fabDownloadCurrentPage, LinearLayout layoutBrowserTopBar,
            FrameLayout layoutFullscreenContainer, ProgressBar progressBrowserLoading, View viewBrowserBottomAnchor,
            WebView webViewBrowser) {
        this.rootView = rootView;
        this.btnBrowserBack = btnBrowserBack;
        this.btnBrowserExit = btnBrowserExit;
        this.btnBrowserForward = btnBrowserForward;
        this.btnBrowserGo = btnBrowserGo;
        this.btnBrowserRefresh = btnBrowserRefresh;
        this.etBrowserUrl = etBrowserUrl;
        this.fabDownloadCurrentPage = fabDownloadCurrentPage;
        this.layoutBrowserTopBar = layoutBrowserTopBar;
        this.layoutFullscreenContainer = layoutFullscreenContainer;
        this.progressBrowserLoading = progressBrowserLoading;
        this.viewBrowserBottomAnchor = viewBrowserBottomAnchor;
        this.webViewBrowser = webViewBrowser;
    }

    /**
     * Returns rootView unchanged, which is null only if null was passed in.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
