package bridge;

import android.webkit.WebView;

/**
 * The bridge a NativeBridgeHost keeps once its WebView's renderer is gone: it is bound to no
 * WebView (ForwardingWebViewClient mode 2 builds it with null) and carries no events.
 */
public final class DisabledNativeBridge {

    public final WebView webView;

    public DisabledNativeBridge(WebView webView) {
        this.webView = webView;
    }
}
