package app.downloader.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.downloader.DownloaderUtils;
import app.graphics.EdgeInsets;
import app.result.ResultListener;
import app.ui.binding.SettingsBinding;
import app.view.coroutine.InsetsApplyListener;
import app.view.coroutine.WindowInsetsWrapper;

/**
 * Handles both the folder-picker result and the window insets for the settings screen.
 */
public final class FolderPickerCallback implements InsetsApplyListener, ResultListener {

    public final SettingsFragment fragment;

    public FolderPickerCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
      d.a_2 res = (d.a_2) result;
      // Any result other than RESULT_OK, or a null intent or URI, leaves the saved location
      // unchanged.
      if (res.a == Activity.RESULT_OK) {
        Intent data = res.b;
        if (data != null) {
          Uri uri = data.getData();
          if (uri != null) {
            SettingsFragment fragment = this.fragment;
            // Does nothing when the fragment is no longer attached to a context.
            if (fragment.getContext() != null) {
              try {
                // A persistable grant keeps access to the chosen tree after restart. If the grant
                // fails, the error is ignored and the URI is saved anyway.
                fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
              } catch (Throwable ignored) {}
              
              DownloaderUtils.saveCustomStorageUri(fragment.requireContext(), uri);
              
              fragment.refreshSummaries();

              Toast.makeText(fragment.requireContext(), "✅ Download folder set to: " + DownloaderUtils.getDownloadLocationLabel(fragment.requireContext()), Toast.LENGTH_LONG).show();
            }
          }
        }
      }
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        EdgeInsets tbPadB = insets.compat.getInsets(3);
        float density = this.fragment.getResources().getDisplayMetrics().density;
        // The header's top padding is the larger of 40dp and the top inset plus 12dp. For example,
        // at density 3 with a 96 px inset: max(120, 132) = 132.
        int topPadHeader = Math.max((int) (40 * density), tbPadB.top + (int) (12 * density));
        ((SettingsBinding) this.fragment.binding).header.setPadding((int) (16 * density), topPadHeader, (int) (16 * density), (int) (14 * density));
        // The bottom padding is the bottom inset plus 110dp, so the last rows can scroll clear of
        // whatever covers the bottom edge.
        int navPads = tbPadB.bottom + (int) (110 * density);
        ((SettingsBinding) this.fragment.binding).scrollContent.setPadding(((SettingsBinding) this.fragment.binding).scrollContent.getPaddingLeft(), ((SettingsBinding) this.fragment.binding).scrollContent.getPaddingTop(), ((SettingsBinding) this.fragment.binding).scrollContent.getPaddingRight(), navPads);
        return insets;
    }
}
