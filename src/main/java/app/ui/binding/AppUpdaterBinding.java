/*
 * Holds the app-update screen's views in final fields that the constructor sets once: the root
 * layout, the holder of the action buttons and the nested details binding; getRoot returns that
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.core.ResourceHolder;

public final class AppUpdaterBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * ResourceHolder kind 2: second is Remind later, third Update now, fourth the official site.
     */
    public final ResourceHolder actionButtons;
    public final UpdateDetailsBinding updateDetails;

    /**
     * Each argument is stored as it is, null included.
     */
    public AppUpdaterBinding(LinearLayout linearLayout, ResourceHolder actionButtons, UpdateDetailsBinding updateDetails) {
        this.rootView = linearLayout;
        this.actionButtons = actionButtons;
        this.updateDetails = updateDetails;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
