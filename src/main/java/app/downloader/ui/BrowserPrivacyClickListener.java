/*
 * Handles the three-item browser privacy dialog opened from SettingsFragment. Item 0 flips the
 * ad-blocker preference, item 1 wipes browser cookies, and item 2 opens a sign-in page in
 * MainActivity's browser. The ad-block state is captured at construction, so the toggle is
 * relative to the value shown when the dialog was built.
 */
package app.downloader.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.widget.Toast;

import userInterface.mainScreen.MainActivity;

public final class BrowserPrivacyClickListener implements DialogInterface.OnClickListener {

    public final SettingsFragment fragment;
    /**
     * Value of webview_adblocker_enabled when the dialog opened; a click on item 0 stores its
     * negation, so true becomes false.
     */
    public final boolean adBlockEnabled;

    public BrowserPrivacyClickListener(SettingsFragment fragment, boolean z) {
        this.fragment = fragment;
        this.adBlockEnabled = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsFragment fragment = this.fragment;
        if (i == 0) {
            boolean newVal = !this.adBlockEnabled;
            
            Context context = fragment.requireContext();
            if (context != null) {
                context.getSharedPreferences("eva_downloader_settings", Context.MODE_PRIVATE).edit().putBoolean("webview_adblocker_enabled", newVal).apply();
            }

            // Refreshing after the write lets the privacy card show the new state;
            // refreshSummaries reads the same key with a default of true.
            fragment.refreshSummaries();
            Toast.makeText(fragment.requireContext(), newVal ? "🛡️ Browser AdBlocker Enabled" : "Browser AdBlocker Disabled", Toast.LENGTH_SHORT).show();
        } else if (i == 1) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                // A null callback means no completion notice. flush then pushes the removal to
                // persistent storage. Any throw here skips the toast without a message.
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
                Toast.makeText(fragment.requireContext(), "🧹 Browser cookies cleared cleanly!", Toast.LENGTH_SHORT).show();
            } catch (Throwable ignored) {}
        } else if (i == 2) {
            // Only a MainActivity host can open the browser, so on any other host this item does
            // nothing.
            if (fragment.getActivity() instanceof MainActivity) {
                ((MainActivity) fragment.getActivity()).openBrowser("https://accounts.google.com/ServiceLogin?service=youtube");
            }
        }
    }
}
