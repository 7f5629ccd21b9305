/*
 * Turns the tagged string returned by PageProbeTask's page script into a download action. NONE,
 * ACTIVE_VIDEO, empty or null replies fall back to a page URL or a captured media URL. DIRECT and
 * STREAM replies carry one URL, and LIST replies carry title and URL pairs shown in a picker
 * dialog. A reply with any other prefix leads to no action. pageUrl is the URL the probe resolved
 * before it ran the script.
 */
package userInterface.fragmentsUIs.browser;

import android.webkit.ValueCallback;

import app.download2.DownloadManager;
import app.download.PlaylistDialogs;
import app.download.VideoEntry;

import java.util.ArrayList;

public final class JsResultCallback implements ValueCallback {

    public final BrowserFragment fragment;
    public final String pageUrl;

    public JsResultCallback(BrowserFragment fragment, String pageUrl) {
        this.fragment = fragment;
        this.pageUrl = pageUrl;
    }

    @Override
    public final void onReceiveValue(Object valueArg) {
        BrowserFragment fragment = this.fragment;
        String pageUrl = this.pageUrl;

        // evaluateJavascript hands back a JSON-quoted string
        String result = (String) valueArg;
        if (result != null && result.startsWith("\"") && result.endsWith("\"")) {
            result = result.substring(1, result.length() - 1).replace("\\\"", "\"");
        }

        // Captured media fallback, in order of preference: mediaUrl, then audioUrl, then
        // fallbackMediaUrl.
        String hit = fragment.mediaUrl != null ? fragment.mediaUrl
                   : fragment.audioUrl != null ? fragment.audioUrl : fragment.fallbackMediaUrl;

        // A script result of null or undefined arrives as the literal text null, which is why that
        // string is checked.
        if (result == null || result.startsWith("NONE") || result.startsWith("ACTIVE_VIDEO") ||
            result.isEmpty() || result.equals("null")) {
            // The page's own URL, with currentUrl before pageUrl, takes priority over any captured
            // media URL; about:blank does not count.
            String fallbackUrl = fragment.currentUrl != null && !fragment.currentUrl.isEmpty() ? fragment.currentUrl : pageUrl;
            if (fallbackUrl != null && !fallbackUrl.isEmpty() && !fallbackUrl.equals("about:blank")) {
                fragment.openDownloadDialog(fallbackUrl);
            } else if (hit != null && !hit.isEmpty()) {
                fragment.openDownloadDialog(hit);
            } else {
                fragment.showToast("💡 Play any video first — button turns Green when ready!");
            }
        } else if (result.startsWith("DIRECT|||")) {
            // DIRECT and STREAM payloads both go to openDownloadDialog in the same way after the tag is
            // removed.
            fragment.openDownloadDialog(result.substring("DIRECT|||".length()).trim());
        } else if (result.startsWith("STREAM|||")) {
            fragment.openDownloadDialog(result.substring("STREAM|||".length()).trim());
        } else if (result.startsWith("LIST|||")) {
            String data = result.substring("LIST|||".length());
            String[] items = data.split("###");
            ArrayList<VideoEntry> found = new ArrayList<>();

            for (String item : items) {
                String[] parts = item.split("@@@");
                // Items with no @@@ separator are skipped.
                if (parts.length >= 2) {
                    String title = parts[0].trim();
                    String url = DownloadManager.normalizeUrl(parts[1].trim());
                    // Entries whose normalized URL is empty are left out.
                    if (!url.isEmpty()) {
                        String vidId = DownloadManager.extractVideoId(url);
                        // A thumbnail URL is built only when a video ID can be extracted;
                        // otherwise it is empty.
                        String thumb = vidId != null ? "https://i.ytimg.com/vi/" + vidId + "/hqdefault.jpg" : "";
                        found.add(new VideoEntry(title, url, "", thumb));
                    }
                }
            }

            // When nothing usable was found, or the activity is gone, the captured media URL is
            // used. Unlike the NONE branch, pageUrl is not tried here.
            if (!found.isEmpty() && fragment.getActivity() != null) {
                PlaylistDialogs.showDownloadDialog(fragment.getActivity(), "🎬 Videos Found On Page", found);
            } else if (hit != null) {
                fragment.openDownloadDialog(hit);
            } else {
                fragment.showToast("💡 Play any video first — button turns Green when ready!");
            }
        }
    }

}
