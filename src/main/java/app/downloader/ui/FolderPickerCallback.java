/*
 * Serves the settings screen in two ways: it takes the folder the user picked and stores it as the
 * download location, and it pads the settings layout according to the window insets. The picker
 * result is handled only for an OK result that carries a URI, and only while the fragment is
 * attached. It saves the URI first, then refreshes the summaries, then shows the new path in a
 * toast.
 */
package app.downloader.ui;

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
import app.ui.binding.SettingsBinding;

public final class FolderPickerCallback implements OnApplyWindowInsetsListener, ActivityResultCallback<ActivityResult> {

    public final SettingsFragment fragment;

    public FolderPickerCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
      ActivityResult res = result;
      if (res.getResultCode() == Activity.RESULT_OK) {
        Intent data = res.getData();
        if (data != null) {
          Uri uri = data.getData();
          if (uri != null) {
            SettingsFragment fragment = this.fragment;
            // A detached fragment has no context, so the result is dropped instead of letting
            // requireContext throw.
            if (fragment.getContext() != null) {
              try {
                // If the grant cannot be kept across restarts, the failure is ignored; the URI is
                // still saved and used.
                fragment.requireContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
              } catch (Throwable ignored) {}
              
              DownloaderUtils.saveCustomStorageUri(fragment.requireContext(), uri);
              
              // Runs after the save so the summaries read the new location.
              fragment.refreshSummaries();

              Toast.makeText(fragment.requireContext(), "✅ Download folder set to: " + DownloaderUtils.getStorageDisplayPath(fragment.requireContext()), Toast.LENGTH_LONG).show();
            }
          }
        }
      }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets tbPadB = insets.getInsets(3);
        float density = this.fragment.getResources().getDisplayMetrics().density;
        // Top padding is at least 40dp, or the top inset plus 12dp if that is larger. At density
        // 2, a 48px inset gives max(80, 72) = 80px, and a 70px inset gives 94px.
        int topPadHeader = Math.max((int) (40 * density), tbPadB.top + (int) (12 * density));
        ((SettingsBinding) this.fragment.binding).layoutSettingsTopBar.setPadding((int) (16 * density), topPadHeader, (int) (16 * density), (int) (14 * density));
        // The scroll view keeps its other padding and gets the bottom inset plus 110dp at the
        // bottom, e.g. 32px + 220px = 252px at density 2.
        int navPads = tbPadB.bottom + (int) (110 * density);
        ((SettingsBinding) this.fragment.binding).scrollSettings.setPadding(((SettingsBinding) this.fragment.binding).scrollSettings.getPaddingLeft(), ((SettingsBinding) this.fragment.binding).scrollSettings.getPaddingTop(), ((SettingsBinding) this.fragment.binding).scrollSettings.getPaddingRight(), navPads);
        // Returned unchanged, so the insets are not consumed here.
        return insets;
    }
}
