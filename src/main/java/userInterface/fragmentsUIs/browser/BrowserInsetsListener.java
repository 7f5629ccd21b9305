/*
 * Applies system bar insets to the browser layout. The top bar's top padding grows with the top
 * inset, and the bottom anchor view's height grows with the bottom inset. Status and navigation
 * bar insets are combined. The other padding sides are kept, and the same insets object is
 * returned so it passes on unchanged.
 */
package userInterface.fragmentsUIs.browser;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.ui.binding.BrowserFragmentBinding;

public final class BrowserInsetsListener implements OnApplyWindowInsetsListener {

    public final BrowserFragment fragment;

    public BrowserInsetsListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars() | WindowInsetsCompat.Type.navigationBars());

        float density = fragment.getResources().getDisplayMetrics().density;

        int customTopPadding = (int) (8 * density);
        // Top padding is the inset plus 8dp, with a minimum of 12dp. At density 2 with a top inset
        // of 40px this gives max(24, 56) = 56; with no inset it gives max(24, 16) = 24.
        int finalTopPadding = Math.max((int) (12 * density), bars.top + customTopPadding);

        BrowserFragmentBinding binding = (BrowserFragmentBinding) fragment.binding;
        binding.layoutBrowserTopBar.setPadding(
                binding.layoutBrowserTopBar.getPaddingLeft(),
                finalTopPadding,
                binding.layoutBrowserTopBar.getPaddingRight(),
                binding.layoutBrowserTopBar.getPaddingBottom()
        );

        // Bottom button row: 72dp plus the bottom inset
        ViewGroup.LayoutParams lp = binding.viewBrowserBottomAnchor.getLayoutParams();
        int defaultHmm = (int) (72 * density);
        // At density 3 with a 48px bottom inset, the height is 216 + 48 = 264px.
        int finalHeight = defaultHmm + bars.bottom;
        // Layout params are set only when the height actually changes, so repeated passes with the
        // same insets do not request a new layout. Null params are left alone.
        if (lp != null && lp.height != finalHeight) {
            lp.height = finalHeight;
            binding.viewBrowserBottomAnchor.setLayoutParams(lp);
        }

        return insets;
    }

}
