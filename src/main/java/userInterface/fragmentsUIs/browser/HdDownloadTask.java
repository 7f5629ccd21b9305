/*
 * Re-enables the browser's download button with the label "Download HD". It reaches the fragment
 * through the client's delegate field, which must hold a BrowserFragment. Action 0 and every other
 * value make the same call.
 */
package userInterface.fragmentsUIs.browser;

import app.browser.webview.ForwardingWebViewClient;

public final class HdDownloadTask implements Runnable {

    public final int action;
    public final ForwardingWebViewClient client;

    public HdDownloadTask(ForwardingWebViewClient client, int action) {
        this.action = action;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> BrowserFragment.updateDownloadButton((BrowserFragment) client.delegate, true, "Download HD");
            default -> BrowserFragment.updateDownloadButton((BrowserFragment) client.delegate, true, "Download HD");
        }
    }

}
