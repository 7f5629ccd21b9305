package tasks;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import app.core2.MultiHolder;
import app.download2.WebStreamFetcher;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs on the main thread: builds the hidden sniffing WebView, hands it to holder so the caller
 * can release it later, and loads url. The WebView's client fills result and releases latch.
 */
public final class WebFetchTask implements Runnable {
    public final String url;
    public final Context context;
    public final MultiHolder result;
    public final CountDownLatch latch;
    public final AtomicReference<WebView> holder;
    public final Handler handler;

    public WebFetchTask(String url, Context context, MultiHolder result, CountDownLatch latch, AtomicReference<WebView> holder, Handler handler) {
        this.url = url;
        this.context = context;
        this.result = result;
        this.latch = latch;
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            WebView webView = WebStreamFetcher.createHiddenWebView(context, result, latch);
            holder.set(webView);
            webView.loadUrl(url);
        } catch (Throwable e) {
            // Without a WebView there is nothing to wait for.
            e.getMessage();
            latch.countDown();
        }
    }
}
