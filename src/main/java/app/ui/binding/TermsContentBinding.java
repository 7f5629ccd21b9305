/*
 * Holds the terms screen's six sections as pairs of fields, a row and its detail text, fixed at
 * construction; getRoot returns the enclosing LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/**
 * The six sections of the terms screen (terms in activity_terms_condi_1): each a clickable row
 * (item*) and its detail text (extra*), which the row shows and hides.
 */
public final class TermsContentBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * The six extra fields, all MaterialTextView, are listed alphabetically by section name, as
     * are the six item fields below; a shared suffix links a row to its text.
     */
    public final MaterialTextView extraAcceptance;
    public final MaterialTextView extraChanges;
    public final MaterialTextView extraIntellectual;
    public final MaterialTextView extraLimitation;
    public final MaterialTextView extraProhibited;
    public final MaterialTextView extraUseOfApp;
    public final LinearLayout itemAcceptance;
    public final LinearLayout itemChanges;
    public final LinearLayout itemIntellectual;
    public final LinearLayout itemLimitation;
    public final LinearLayout itemProhibited;
    public final LinearLayout itemUseOfApp;

    /**
     * Thirteen parameters: the root, then six texts, then six rows, each group alphabetical;
     * same-typed neighbours compile in any order, so a swap binds one section's text to another
     * section's row.
     */
    public TermsContentBinding(LinearLayout linearLayout, MaterialTextView extraAcceptance, MaterialTextView extraChanges,
                               MaterialTextView extraIntellectual, MaterialTextView extraLimitation,
                               MaterialTextView extraProhibited, MaterialTextView extraUseOfApp,
                               LinearLayout itemAcceptance, LinearLayout itemChanges, LinearLayout itemIntellectual,
                               LinearLayout itemLimitation, LinearLayout itemProhibited, LinearLayout itemUseOfApp) {
        // Each field keeps exactly the argument passed, null included.
        this.rootView = linearLayout;
        this.extraAcceptance = extraAcceptance;
        this.extraChanges = extraChanges;
        this.extraIntellectual = extraIntellectual;
        this.extraLimitation = extraLimitation;
        this.extraProhibited = extraProhibited;
        this.extraUseOfApp = extraUseOfApp;
        this.itemAcceptance = itemAcceptance;
        this.itemChanges = itemChanges;
        this.itemIntellectual = itemIntellectual;
        this.itemLimitation = itemLimitation;
        this.itemProhibited = itemProhibited;
        this.itemUseOfApp = itemUseOfApp;
    }

    @Override
    public final View getRoot() {
        // Returns the first constructor argument.
        return this.rootView;
    }
}
