package bridge;

import android.webkit.WebView;

/**
 * Holds a WebView and the native bridge that serves it. ForwardingWebViewClient mode 2 swaps the
 * bridge for a DisabledNativeBridge when this WebView's renderer dies; TaskRunnable kind 10
 * destroys the WebView.
 */
public class NativeBridgeHost {

    public WebView webView;
    public Object bridge;

    public WebView getWebView() {
        return webView;
    }
}
