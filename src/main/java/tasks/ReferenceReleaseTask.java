package tasks;

import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Empties a reference holder on the thread it is posted to. Kind 1 holds a WebView, which is
 * stopped and destroyed; any other kind only clears the reference.
 */
public final class ReferenceReleaseTask implements Runnable {
    public final int kind;
    public final AtomicReference holder;

    public ReferenceReleaseTask(AtomicReference holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        Object value = holder.getAndSet(null);
        switch (kind) {
            case 1:
                if (value != null) {
                    WebView webView = (WebView) value;
                    try {
                        webView.stopLoading();
                        webView.destroy();
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }
                break;
            default:
                break;
        }
    }
}
