/*
 * One click listener type for the browser buttons, with behavior chosen by action. 0 goes home. 1
 * steps back in web history, or goes home when there is no history. 2 steps forward. 3 reloads
 * after clearing lastBotWallUrl. Any other value loads the typed URL. Actions 1 to 3 cast binding
 * directly, so they rely on the fragment's view binding being set.
 */
package userInterface.fragmentsUIs.browser;

import android.view.View;

import app.ui.binding.BrowserFragmentBinding;
import userInterface.mainScreen.MainActivity;

public final class NavigationClickListener implements View.OnClickListener {

    public final int action;
    public final BrowserFragment fragment;

    public NavigationClickListener(BrowserFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BrowserFragment fragment = this.fragment;

        switch (action) {
            case 0 -> {
                // Home is shown only when the host activity is MainActivity; otherwise the click
                // does nothing.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).showHomeFragment();
                }
            }
            case 1 -> {
                if (((BrowserFragmentBinding) fragment.binding).webViewBrowser.canGoBack()) {
                    ((BrowserFragmentBinding) fragment.binding).webViewBrowser.goBack();
                } else if (fragment.getActivity() instanceof MainActivity) {
                     ((MainActivity) fragment.getActivity()).showHomeFragment();
                }
            }
            case 2 -> {
                if (((BrowserFragmentBinding) fragment.binding).webViewBrowser.canGoForward()) {
                    ((BrowserFragmentBinding) fragment.binding).webViewBrowser.goForward();
                }
            }
            case 3 -> {
                // lastBotWallUrl is emptied before the reload, so the reloaded page starts with no
                // stored value there.
                fragment.lastBotWallUrl = "";
                ((BrowserFragmentBinding) fragment.binding).webViewBrowser.reload();
            }
            default -> fragment.loadEnteredUrl();
        }
    }

}
