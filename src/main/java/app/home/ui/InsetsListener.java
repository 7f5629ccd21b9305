package app.home.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.ui.binding.ScreenBinding2;

import java.util.List;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final DownloaderFragment fragment;

    public InsetsListener(DownloaderFragment downloaderFragment) {
        this.fragment = downloaderFragment;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        List list = DownloaderFragment.cachedItems;
        Insets systemInsets = windowInsetsCompat.getInsets(3);
        DownloaderFragment downloaderFragment = this.fragment;
        // At density 2.0 the top padding is the larger of 72 px and top + 24 px, and the bottom
        // padding is bottom + 192 px. Left and right padding are left unchanged.
        View contentView = ((ScreenBinding2) downloaderFragment.binding).scrollView.getChildAt(0);
        if (contentView != null) {
            // Keep the scroll content clear of the system bars.
            float density = downloaderFragment.getResources().getDisplayMetrics().density;
            int startPadding = Math.max((int) (36.0f * density), systemInsets.top + ((int) (density * 12.0f)));
            int endPadding = systemInsets.bottom + ((int) (density * 96.0f));
            contentView.setPadding(contentView.getPaddingLeft(), startPadding, contentView.getPaddingRight(), endPadding);
        }
        // Returned unchanged so the same insets still reach other listeners.
        return windowInsetsCompat;
    }
}
