/*
 * UI-thread task with three modes. Mode 0 renders a playlist result list as an HTML page in the
 * web view, and mode 1 renders a feed result list the same way. Any other mode forwards an
 * open-video request to a BrowserJsBridge. target and payload are untyped and cast per mode, so
 * each action must be paired with matching objects.
 */
package userInterface.fragmentsUIs.browser;

import android.widget.Toast;

import app.ui.binding.BrowserFragmentBinding;

import java.io.Serializable;
import java.util.ArrayList;

public final class BrowserUiTask implements Runnable {

    public final int action;
    public final Object target;
    public final String text;
    public final Serializable payload;

    /**
     * Playlist form: the action is fixed at 0, and the list must hold VideoListItem elements.
     */
    public BrowserUiTask(BrowserFragment fragment, ArrayList<?> results, String text) {
        action = 0;
        target = fragment;
        payload = results;
        this.text = text;
    }

   /**
    * General form. Action 1 expects a BrowserFragment target and a result list; any other value
    * except 0 expects a BrowserJsBridge target and a String payload.
    */
   public BrowserUiTask(Object target, String text, Serializable payload, int action) {
        this.action = action;
        this.target = target;
        this.text = text;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                BrowserFragment fragment = (BrowserFragment)this.target;
                ArrayList<VideoListItem> results = (ArrayList<VideoListItem>)this.payload;
                // The binding may have been cleared between posting and running, so the view is
                // checked before use.
                if (fragment.binding == null) return;

                // An empty playlist shows a long toast instead of loading an empty page.
                if (!results.isEmpty()) {
                    // The generated page is loaded with a site base URL, so relative links in the
                    // HTML resolve against that host.
                    String html = BrowserFragment.buildSearchPage("YouTube Playlist", results);
                    ((BrowserFragmentBinding) fragment.binding).etBrowserUrl.setText(this.text);
                    ((BrowserFragmentBinding) fragment.binding).webViewBrowser.loadDataWithBaseURL("https://www.youtube.com/", html, "text/html", "UTF-8", null);
                } else {
                    Toast.makeText(fragment.requireContext(), "Playlist blocked by YouTube Sign-In; tap Download or paste a video link.", Toast.LENGTH_LONG).show();
                }
            }
            case 1 -> {
                BrowserFragment fragment = (BrowserFragment)this.target;
                ArrayList<VideoListItem> results = (ArrayList<VideoListItem>)this.payload;
                if (fragment.binding == null) return;

                // Unlike mode 0, an empty list is still rendered as a page.
                String html = BrowserFragment.buildSearchPage("YouTube Trending Feed", results);
                ((BrowserFragmentBinding) fragment.binding).etBrowserUrl.setText(this.text);
                ((BrowserFragmentBinding) fragment.binding).webViewBrowser.loadDataWithBaseURL("https://www.youtube.com/", html, "text/html", "UTF-8", null);
            }
            default -> {
                BrowserFragment.BrowserJsBridge bridge = (BrowserFragment.BrowserJsBridge)this.target;
                String value = (String)this.payload;
                // text and the String payload are handed to the bridge as the two arguments of
                // dispatchOpenVideo.
                BrowserFragment.BrowserJsBridge.dispatchOpenVideo(bridge, this.text, value);
            }
        }
    }

}
