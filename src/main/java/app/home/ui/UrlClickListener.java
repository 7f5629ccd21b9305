/*
 * Handles taps on a suggested link. Action 0 hides the suggestion bar, records the link as
 * pendingUrl, copies it into inputTwo and submits it at once; any other code only records it and
 * hides the bar.
 */
package app.home.ui;

import android.view.View;

import app.ui.binding.ScreenBinding2;

import java.util.List;

public final class UrlClickListener implements View.OnClickListener {
    public final int action;
    public final DownloaderFragment fragment;
    public final String url;

    public UrlClickListener(DownloaderFragment downloaderFragment, String linkText, int action) {
        this.action = action;
        this.fragment = downloaderFragment;
        this.url = linkText;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                List list = DownloaderFragment.cachedItems;
                ((ScreenBinding2) this.fragment.binding).linkSuggestionBar.setVisibility(8);
                this.fragment.pendingUrl = this.url;
                ((ScreenBinding2) this.fragment.binding).inputTwo.setText(this.url);
                this.fragment.submitUrl(this.url, null, null);
                return;

            default:
                // Nothing is submitted here; the link only waits in pendingUrl.
                this.fragment.pendingUrl = this.url;
                ((ScreenBinding2) this.fragment.binding).linkSuggestionBar.setVisibility(8);
                return;
        }
    }
}
