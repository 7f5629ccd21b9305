/*
 * Runs one of four browser jobs, chosen by action. Action 0 runs a keyword search. Action 1 opens
 * a share chooser for a link. Action 2 loads a watch URL into the fragment's web view. Any other
 * action fetches playlist entries. Actions 0 and default reach the fragment's views only by
 * posting work to the UI thread through runOnUiThread. Actions 1 and 2 start an activity or set
 * views directly from the thread that runs the task.
 */
package userInterface.fragmentsUIs.browser;

import android.content.Intent;

import app.ui.binding.BrowserFragmentBinding;
import keywords.KeywordSplitter;
import app.download.PlaylistDialogs;
import app.download.VideoEntry;

import java.util.ArrayList;
import java.util.List;

public final class BrowserActionTask implements Runnable {

    /**
     * 0 is search, 1 is share, 2 is load by video ID, and any other value is playlist.
     */
    public final int action;
    public final BrowserFragment fragment;
    /**
     * Per action, text is the search query, the share subject, the address-bar text or the
     * playlist URL. extra is passed through unchanged, is the shared link, or is the video ID.
     */
    public final String text;
    public final String extra;

    public BrowserActionTask(
            BrowserFragment fragment,
            String text,
            String extra,
            int action) {
        this.action = action;
        this.fragment = fragment;
        this.text = text;
        this.extra = extra;
    }

    @Override
    public final void run() {
        BrowserFragment fragment = this.fragment;

        switch (action) {
            case 0 -> {
                String query = text;
                String extraArg = extra;

                ArrayList<VideoListItem> searchResults = BrowserFragment.toVideoItems(KeywordSplitter.search(query));
                // Results are posted only when the list is non-empty and the fragment is still
                // attached to a live activity. An empty search is dropped with no message.
                if (!searchResults.isEmpty() && fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.getActivity().runOnUiThread(new BrowserActionRunnable(fragment, query, extraArg, searchResults, 1));
                }
            }
            case 1 -> {
                String link = extra;

                Intent sendIntent;
                // If building the intent throws, onShareFailed receives the link and the chooser
                // is never started.
                try {
                    sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                } catch (Exception ex) {
                    fragment.onShareFailed(link);
                    return;
                }
                try {
                    // A subject is added only when text has non-blank content, and it is trimmed.
                    // The link is always put in EXTRA_TEXT.
                    if (text != null && !text.trim().isEmpty()) {
                        sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, text.trim());
                    }
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, link);
                    fragment.startActivity(Intent.createChooser(sendIntent, "Share Video Link"));
                } catch (Exception ex) {
                    fragment.onShareFailed(link);
                }
            }
            case 2 -> {
                // The step is skipped once the view binding is gone. extra is appended as the v
                // parameter, so "abc" loads the watch URL ending in v=abc.
                if (fragment.binding != null) {
                    ((BrowserFragmentBinding) fragment.binding).etBrowserUrl.setText(text);
                    ((BrowserFragmentBinding) fragment.binding).webViewBrowser.loadUrl("https://m.youtube.com/watch?v=".concat(extra));
                }
            }
            default -> {
                String playlistUrl = text;
                String extraArg = extra;

                ArrayList<VideoListItem> playlistResults = new ArrayList<>();
                // Each VideoEntry is copied into a VideoListItem, field for field: title, url,
                // subtitle and thumbnail URL.
                List<VideoEntry> rawEntries = PlaylistDialogs.fetchPlaylistEntries(fragment.getActivity(), playlistUrl);
                for (VideoEntry entry : rawEntries) {
                    playlistResults.add(new VideoListItem(entry.title, entry.url, entry.subtitle, entry.thumbnailUrl));
                }

                // Unlike action 0, an empty list is still posted, so BrowserUiTask can show its
                // empty-playlist message.
                if (fragment.isAdded() && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    fragment.getActivity().runOnUiThread(new BrowserUiTask(fragment, playlistResults, extraArg));
                }
            }
        }
    }

}
