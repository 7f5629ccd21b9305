package app.downloads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.downloader.DownloaderUtils;
import app.ui.binding.FragmentDownloadsBinding;

/**
 * The Downloads tab's helper for three jobs: the folder-picker result, the window insets and the
 * adapter's host. listener is the fragment; the rows refresh through its view model.
 */
public final class DownloadListHost implements OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {

    public final DownloadsFragment listener;

    public DownloadListHost(DownloadsFragment fragment) {
        this.listener = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Any result other than RESULT_OK, or a null intent or URI, leaves the saved location
        // unchanged.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) return;
        Uri uri = result.getData().getData();
        DownloadsFragment fragment = this.listener;
        if (uri == null || fragment.getContext() == null) return;
        try {
            // A persistable grant keeps access to the chosen tree after restart. If the grant
            // fails, the URI is saved anyway.
            fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Throwable ignored) {}
        DownloaderUtils.saveCustomStorageUri(fragment.requireContext(), uri);
        fragment.updateStoragePath();
        Toast.makeText(fragment.requireContext(), "✅ Download folder set to: " + DownloaderUtils.getStorageDisplayPath(fragment.requireContext()), Toast.LENGTH_LONG).show();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        FragmentDownloadsBinding views = (FragmentDownloadsBinding) this.listener.binding;
        if (views != null) {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            float density = this.listener.getResources().getDisplayMetrics().density;
            // The screen starts below the status bar (at least 36dp down), and the list can
            // scroll its last row clear of the navigation bar and the tab bar above it.
            views.rootView.setPadding(views.rootView.getPaddingLeft(), Math.max((int) (36 * density), bars.top + (int) (12 * density)), views.rootView.getPaddingRight(), views.rootView.getPaddingBottom());
            views.contentView.setPadding(views.contentView.getPaddingLeft(), views.contentView.getPaddingTop(), views.contentView.getPaddingRight(), bars.bottom + (int) (96 * density));
        }
        return insets;
    }
}
