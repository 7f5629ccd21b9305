/*
 * Holds a RelativeLayout root and a single MaterialTextView title, both final and set once by the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

public final class TitleBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final MaterialTextView title;

    public TitleBinding(RelativeLayout relativeLayout, MaterialTextView materialTextView) {
        this.rootView = relativeLayout;
        this.title = materialTextView;
    }

    @Override
    public final View getRoot() {
        // Returns the RelativeLayout rather than the title view.
        return this.rootView;
    }
}
