package app.home.ui;

import android.view.View;

import app.ui.binding.ScreenBinding2;

import app.view.coroutine.p1_2;
import app.view.coroutine.v_2;

import java.util.List;

public final class InsetsListener implements j0.g_2, n1.j_2, v_2 {
    public final DownloaderFragment fragment;

    public InsetsListener(DownloaderFragment downloaderFragment) {
        this.fragment = downloaderFragment;
    }

    @Override
    public p1_2 c(View view, p1_2 windowInsetsCompat) {
        List list = DownloaderFragment.cachedItems;
        y.c_2 systemInsets = windowInsetsCompat.a.f(3);
        DownloaderFragment downloaderFragment = this.fragment;
        // At density 2.0 the top padding is the larger of 72 px and b + 24 px, and the bottom
        // padding is d + 192 px. Left and right padding are left unchanged.
        View contentView = ((ScreenBinding2) downloaderFragment.binding).scrollView.getChildAt(0);
        if (contentView != null) {
            // Keep the scroll content clear of the system bars.
            float density = downloaderFragment.getResources().getDisplayMetrics().density;
            int startPadding = Math.max((int) (36.0f * density), systemInsets.b + ((int) (density * 12.0f)));
            int endPadding = systemInsets.d + ((int) (density * 96.0f));
            contentView.setPadding(contentView.getPaddingLeft(), startPadding, contentView.getPaddingRight(), endPadding);
        }
        // Returned unchanged so the same insets still reach other listeners.
        return windowInsetsCompat;
    }
}
