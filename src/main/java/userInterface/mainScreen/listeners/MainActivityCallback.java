/*
 * Receives activity results, window-inset changes and ad-loaded events for the shared
 * MainActivity. Results branch on the constructor's mode: modes 3 and 4 expect a Boolean, and
 * every other mode takes a picked folder Uri, keeps access to it and opens the status dialog.
 * Neither the inset callback nor the ad callback reads mode.
 */
package userInterface.mainScreen.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.downloader.ui.WhatsAppStatuses;

import ads.switchboard.AdListener;
import ads.switchboard.AdSwitchboard;
import ads.switchboard.PartnerOffer;

import java.util.concurrent.ExecutorService;

import userInterface.mainScreen.MainActivity;

import util.LocationPermissions;

/**
 * Single callback class for the activity's result, window-insets and ad callbacks
 * (ActivityResultCallback, OnApplyWindowInsetsListener, AdListener). Only {@link #onActivityResult(Object)} depends on the mode.
 */
public final class MainActivityCallback implements ActivityResultCallback, OnApplyWindowInsetsListener, AdListener {
    public final MainActivity activity;
    private final int mode;

    public MainActivityCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * The type of parameter must match the mode: modes 3 and 4 cast it to Boolean and all others
     * cast it to Uri, so a mismatch throws ClassCastException.
     */
    @Override // ActivityResultCallback
    public void onActivityResult(Object parameter) {
        switch (mode) {
            case 4:
                // Mode 4 ignores the Boolean's value and always calls requestLocation, passing a
                // fresh mode-0 callback.
                Boolean result = (Boolean) parameter; int capturedPendingUrl2 = MainActivity.DEFAULT_TAB_INDEX; LocationPermissions.requestLocation(activity, new MainActivityCallback(activity, 0)); break;

            case 3:
                // A null Boolean throws NullPointerException when unboxed here; on a denial, only
                // activity.logger is touched.
                Boolean isGranted = (Boolean) parameter; int capturedPendingUrl3 = MainActivity.DEFAULT_TAB_INDEX; if (!isGranted) { activity.logger.getClass(); } break;

            default:
                // A null Uri, for example from a cancelled picker, does nothing. Otherwise the
                // code first tries a persistable read-and-write grant and falls back to read-only.
                // Even if both attempts throw, it saves the Uri string under wa_status_tree_uri in
                // private preferences and opens the status dialog.
                Uri treeUri = (Uri) parameter; int capturedPendingUrl4 = MainActivity.DEFAULT_TAB_INDEX; if (treeUri != null) { try { int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION; activity.getContentResolver().takePersistableUriPermission(treeUri, takeFlags); } catch (Exception ex) { try { activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION); } catch (Exception ignored) {} } ExecutorService executor = WhatsAppStatuses.executor; SharedPreferences prefs = activity.getSharedPreferences("eva_whatsapp_prefs", Context.MODE_PRIVATE); prefs.edit().putString("wa_status_tree_uri", treeUri.toString()).apply(); WhatsAppStatuses.showStatusDialog(activity); } break;
        }
    }

    // OnApplyWindowInsetsListener: keeps the view above the navigation bar
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Type 2 is navigation bars in WindowInsetsCompat.Type; its bottom inset goes into
        // activity.tabIndex and becomes the view's bottom margin. v must carry
        // FrameLayout.LayoutParams, and the insets are returned unconsumed.
        int capturedPendingUrl = MainActivity.DEFAULT_TAB_INDEX; activity.tabIndex = insets.getInsets(2).bottom; int top = insets.getInsets(1).top; FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams(); layoutParams.bottomMargin = activity.tabIndex; v.setLayoutParams(layoutParams); return insets;
    }

    // AdListener
    @Override
    public void onAdLoaded(PartnerOffer partnerOffer) {
        // The offer argument is ignored; the switchboard itself decides whether a popup appears.
        int capturedPendingUrl = MainActivity.DEFAULT_TAB_INDEX; AdSwitchboard switchboard = AdSwitchboard.getInstance(); switchboard.maybeShowPopup(activity);
    }
}
