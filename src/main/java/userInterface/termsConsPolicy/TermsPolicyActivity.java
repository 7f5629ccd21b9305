/*
 * Builds the terms screen's view binding by hand and wires its clicks. inflateBinding inflates the
 * layout and looks up three containers: the action button row, the terms list and the top bar.
 * Each container has required children, and the method returns null at the first missing view.
 * initialize hides the six expandable text sections and gives the back icon, the six section rows
 * and the agree button each a TermsPolicyClickListener with its own selector value.
 * toggleVisibility switches a view between shown and hidden, and onTermsDeclined sets the canceled
 * result.
 */
package userInterface.termsConsPolicy;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.g0_2;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.ButtonRowBinding;
import app.ui.binding.TermsContentBinding;
import app.ui.binding.TermsPolicyBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.nextgen.R;
import com.unity3d.ads.core.data.datasource.b_2;

import app.view.ViewUtils;

import app.base.BaseActivity;

import logging.AppLogger;

import briraLix.TermsPolicyClickListener;

public final class TermsPolicyActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public TermsPolicyActivity() {
        AppLogger.create(TermsPolicyActivity.class);
    }


    /**
     * Each child is searched for within its own container view rather than from the root, so every
     * lookup is scoped to that section.
     */
    @Override
    public final ViewBinding inflateBinding(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_terms_condi_1, null, false);

        // Checks run in a fixed order: action buttons, then the terms section, then the top bar.
        // The first missing id ends inflation with null, and the message names that id by its
        // resource name.
        View actionButtonsView = ViewUtils.findViewInChildren(R.id.actionButtons, root);
        if (actionButtonsView == null) {
            b_2.p("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.actionButtons)));
            return null;
        }
        // The agree button must sit inside the action button row. Its resource name is resolved
        // through that row's resources for the message.
        MaterialButton btnAgreeContinue = (MaterialButton) ViewUtils.findViewInChildren(R.id.btnAgreeContinue, actionButtonsView);
        if (btnAgreeContinue == null) {
            b_2.p("Missing required view with ID: "
                    .concat(actionButtonsView.getResources().getResourceName(R.id.btnAgreeContinue)));
            return null;
        }
        // Built only after both the row and its button were found, so this binding never holds a
        // null button.
        ButtonRowBinding actionButtons = new ButtonRowBinding((LinearLayout) actionButtonsView, btnAgreeContinue, 1);

        // The terms container holds six section texts and six rows. The texts are checked first
        // and the rows after.
        View termsView = ViewUtils.findViewInChildren(R.id.terms, root);
        if (termsView == null) {
            b_2.p("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.terms)));
            return null;
        }
        // Every section text and every row is required; a single missing one makes the whole
        // screen's binding null.
        MaterialTextView extraAcceptance = (MaterialTextView) ViewUtils.findViewInChildren(R.id.extraAcceptance, termsView);
        if (extraAcceptance == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.extraAcceptance)));
            return null;
        }
        MaterialTextView extraChanges = (MaterialTextView) ViewUtils.findViewInChildren(R.id.extraChanges, termsView);
        if (extraChanges == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.extraChanges)));
            return null;
        }
        MaterialTextView extraIntellectual = (MaterialTextView) ViewUtils.findViewInChildren(R.id.extraIntellectual, termsView);
        if (extraIntellectual == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.extraIntellectual)));
            return null;
        }
        MaterialTextView extraLimitation = (MaterialTextView) ViewUtils.findViewInChildren(R.id.extraLimitation, termsView);
        if (extraLimitation == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.extraLimitation)));
            return null;
        }
        MaterialTextView extraProhibited = (MaterialTextView) ViewUtils.findViewInChildren(R.id.extraProhibited, termsView);
        if (extraProhibited == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.extraProhibited)));
            return null;
        }
        MaterialTextView extraUseOfApp = (MaterialTextView) ViewUtils.findViewInChildren(R.id.extraUseOfApp, termsView);
        if (extraUseOfApp == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.extraUseOfApp)));
            return null;
        }
        // Rows are cast to LinearLayout, so if a row in the layout becomes another view type, this
        // fails with a ClassCastException rather than a null check.
        LinearLayout itemAcceptance = (LinearLayout) ViewUtils.findViewInChildren(R.id.itemAcceptance, termsView);
        if (itemAcceptance == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.itemAcceptance)));
            return null;
        }
        LinearLayout itemChanges = (LinearLayout) ViewUtils.findViewInChildren(R.id.itemChanges, termsView);
        if (itemChanges == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.itemChanges)));
            return null;
        }
        LinearLayout itemIntellectual = (LinearLayout) ViewUtils.findViewInChildren(R.id.itemIntellectual, termsView);
        if (itemIntellectual == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.itemIntellectual)));
            return null;
        }
        LinearLayout itemLimitation = (LinearLayout) ViewUtils.findViewInChildren(R.id.itemLimitation, termsView);
        if (itemLimitation == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.itemLimitation)));
            return null;
        }
        LinearLayout itemProhibited = (LinearLayout) ViewUtils.findViewInChildren(R.id.itemProhibited, termsView);
        if (itemProhibited == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.itemProhibited)));
            return null;
        }
        LinearLayout itemUseOfApp = (LinearLayout) ViewUtils.findViewInChildren(R.id.itemUseOfApp, termsView);
        if (itemUseOfApp == null) {
            b_2.p("Missing required view with ID: ".concat(termsView.getResources().getResourceName(R.id.itemUseOfApp)));
            return null;
        }
        // Argument order pairs texts with rows. The six texts come in the order Acceptance,
        // Changes, Intellectual, Limitation, Prohibited, UseOfApp, followed by the six rows in the
        // same order. Swapping two arguments would put a view into the wrong field.
        TermsContentBinding terms = new TermsContentBinding((LinearLayout) termsView, extraAcceptance, extraChanges,
                extraIntellectual, extraLimitation, extraProhibited, extraUseOfApp, itemAcceptance, itemChanges,
                itemIntellectual, itemLimitation, itemProhibited, itemUseOfApp);

        // The top bar is checked last, so when several views are missing, the message reports the
        // earliest one in the order above.
        View topBarView = ViewUtils.findViewInChildren(R.id.topBar, root);
        if (topBarView == null) {
            b_2.p("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.topBar)));
            return null;
        }
        ImageView btnBack = (ImageView) ViewUtils.findViewInChildren(R.id.btnBack, topBarView);
        if (btnBack == null) {
            b_2.p("Missing required view with ID: ".concat(topBarView.getResources().getResourceName(R.id.btnBack)));
            return null;
        }
        g0_2 topBar = new g0_2((LinearLayout) topBarView, 7, btnBack);
        // The root is cast to FrameLayout and the button row and terms container to LinearLayout.
        // These casts must match the view types declared in the layout.
        return new TermsPolicyBinding((FrameLayout) root, actionButtons, terms, topBar);
    }

    @Override
    public final boolean usesEdgeToEdge() {
        return true;
    }

    /**
     * All six section texts start hidden, so the list shows only the rows. Selectors are 0 for the
     * back icon, 1 for the agree button, and 2 through 7 for the Acceptance, UseOfApp,
     * Intellectual, Prohibited, Limitation and Changes rows in that order. A new clickable view
     * needs its own selector value.
     */
    @Override
    public final void initialize() {
        ((TermsPolicyBinding) binding).terms.extraAcceptance.setVisibility(View.GONE);
        ((TermsPolicyBinding) binding).terms.extraUseOfApp.setVisibility(View.GONE);
        ((TermsPolicyBinding) binding).terms.extraIntellectual.setVisibility(View.GONE);
        ((TermsPolicyBinding) binding).terms.extraProhibited.setVisibility(View.GONE);
        ((TermsPolicyBinding) binding).terms.extraLimitation.setVisibility(View.GONE);
        ((TermsPolicyBinding) binding).terms.extraChanges.setVisibility(View.GONE);

        // The second argument selects the action the listener performs
        ((ImageView) ((TermsPolicyBinding) binding).topBar.c).setOnClickListener(new TermsPolicyClickListener(this, 0));
        ((TermsPolicyBinding) binding).terms.itemAcceptance.setOnClickListener(new TermsPolicyClickListener(this, 2));
        ((TermsPolicyBinding) binding).terms.itemUseOfApp.setOnClickListener(new TermsPolicyClickListener(this, 3));
        ((TermsPolicyBinding) binding).terms.itemIntellectual.setOnClickListener(new TermsPolicyClickListener(this, 4));
        ((TermsPolicyBinding) binding).terms.itemProhibited.setOnClickListener(new TermsPolicyClickListener(this, 5));
        ((TermsPolicyBinding) binding).terms.itemLimitation.setOnClickListener(new TermsPolicyClickListener(this, 6));
        ((TermsPolicyBinding) binding).terms.itemChanges.setOnClickListener(new TermsPolicyClickListener(this, 7));
        ((TermsPolicyBinding) binding).actionButtons.button.setOnClickListener(new TermsPolicyClickListener(this, 1));

    }

    /**
     * Reports the decline to a caller that started this screen for a result; called before
     * finish, which delivers it.
     */
    public final void onTermsDeclined() {
        // Only sets the result; a caller that did not start this screen for a result receives
        // nothing.
        setResult(RESULT_CANCELED);
    }

    /**
     * The view must be non-null. Any state other than GONE, including INVISIBLE, becomes GONE, and
     * only GONE becomes VISIBLE. So a view toggled twice from INVISIBLE ends up VISIBLE, not
     * INVISIBLE.
     */
    public static void toggleVisibility(View view) {
        int visibility = view.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
    }
}
