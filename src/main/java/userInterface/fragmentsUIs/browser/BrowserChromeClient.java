/*
 * Handles the browser fragment's WebView chrome events. Load progress drives the progress bar.
 * Video fullscreen moves the player view into a dedicated container and hides the rest of the UI.
 * Pop-up window requests each get a new WebView. Fullscreen state lives on the fragment as
 * fullscreenView and fullscreenCallback: it is set here and left to the fragment's exitFullscreen
 * when the page leaves fullscreen.
 */
package userInterface.fragmentsUIs.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.browser.webview.ForwardingWebViewClient;

public final class BrowserChromeClient extends WebChromeClient {
    public final BrowserFragment fragment;

    public BrowserChromeClient(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (fragment.binding != null) {
            fragment.binding.progressBrowserLoading.setProgress(progress);
            // Progress runs 0 to 100, and the bar is hidden once it reaches 100.
            if (progress >= 100) {
                fragment.binding.progressBrowserLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Supplied as the poster for video elements that have none: a 160x90 bitmap filled with a
        // single color.
        Bitmap b = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.parseColor("#18181B"));
        return b;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (request == null) {
            return;
        }
        String protectedMediaId = android.webkit.PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID;
        // Only the protected-media resource is granted, and it is granted alone even if other
        // resources were requested with it. A request that lacks it is denied outright.
        for (String r : request.getResources()) {
            if (protectedMediaId.equals(r)) {
                request.grant(new String[]{protectedMediaId});
                return;
            }
        }
        request.deny();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (fragment.binding == null) {
            if (callback != null) callback.onCustomViewHidden();
            return;
        }
        // Only one custom view is shown at a time. Telling the callback the view is hidden lets
        // the page drop its fullscreen request instead of waiting for it.
        if (fragment.fullscreenView != null) {
            if (callback != null) callback.onCustomViewHidden();
            return;
        }
        fragment.fullscreenView = view;
        fragment.fullscreenCallback = callback;
        fragment.binding.layoutFullscreenContainer.removeAllViews();
        fragment.binding.layoutFullscreenContainer.addView(view, new android.view.ViewGroup.LayoutParams(-1, -1));
        fragment.binding.layoutFullscreenContainer.setVisibility(View.VISIBLE);
        fragment.binding.layoutBrowserTopBar.setVisibility(View.GONE);
        fragment.binding.webViewBrowser.setVisibility(View.GONE);
        fragment.binding.fabDownloadCurrentPage.setVisibility(View.GONE);
        // The activity is switched to sensor landscape and the status and navigation bars are
        // hidden. getInsetsController requires API 30 or later.
        if (fragment.getActivity() != null) {
            fragment.getActivity().setRequestedOrientation(
                    android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            WindowInsetsController c = fragment.getActivity().getWindow().getInsetsController();
            if (c != null) c.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        }
    }

    @Override
    public void onHideCustomView() {
        fragment.exitFullscreen();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        if (resultMsg == null || fragment.getContext() == null) {
            return false;
        }
        // The new WebView is never added to a layout. Setting it on the transport and sending the
        // message hands it to the opener, and returning true tells the WebView that a window was
        // created.
        WebView p = new WebView(fragment.getContext());
        p.setWebViewClient(new ForwardingWebViewClient(this, 4));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(p);
        resultMsg.sendToTarget();
        return true;
    }

}
