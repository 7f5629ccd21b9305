package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.g0_2;
import androidx.viewbinding.ViewBinding;

/**
 * The terms screen (activity_terms_condi_1): the agree button row, the six sections and the top
 * bar whose back image is topBar.c.
 */
public final class TermsPolicyBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ButtonRowBinding actionButtons;
    public final TermsContentBinding terms;
    public final g0_2 topBar;

    public TermsPolicyBinding(FrameLayout frameLayout, ButtonRowBinding actionButtons, TermsContentBinding terms, g0_2 topBar) {
        this.rootView = frameLayout;
        this.actionButtons = actionButtons;
        this.terms = terms;
        this.topBar = topBar;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
