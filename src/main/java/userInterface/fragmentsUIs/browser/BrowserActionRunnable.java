/*
 * Wraps one deferred browser action as a Runnable chosen by mode. Mode 0 forwards an overlay video
 * click to the JS bridge, with the item passed as a String. Any other mode renders a search
 * results page from a list into the fragment's WebView.
 */
package userInterface.fragmentsUIs.browser;

import java.io.Serializable;
import java.util.ArrayList;

public final class BrowserActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final String query;
    public final String title;
    public final Serializable items;

    public BrowserActionRunnable(Object target, String query, String title, Serializable items, int mode) {
        this.mode = mode;
        this.target = target;
        this.query = query;
        this.title = title;
        this.items = items;
    }

    @Override public void run() {
        switch (mode) {
            case 0:
                BrowserFragment.BrowserJsBridge.dispatchOverlayVideoClick((BrowserFragment.BrowserJsBridge) target, query, title, (String) items);
                return;
            default:

                BrowserFragment fragment = (BrowserFragment) this.target;
                String query = this.query;
                String title = this.title;
                ArrayList items = (ArrayList) this.items;
                // Skips rendering once the fragment's view binding is gone, so a run that arrives
                // after the view is destroyed does nothing.
                if (fragment.binding != null) {
                    String page = BrowserFragment.buildSearchPage("Search: " + query, items);
                    fragment.binding.etBrowserUrl.setText(title);
                    // A site base URL is given so relative links and resources in the generated
                    // HTML resolve against that origin.
                    fragment.binding.webViewBrowser.loadDataWithBaseURL("https://www.youtube.com/", page, "text/html", "UTF-8", null);
                }
        }
    }

}
