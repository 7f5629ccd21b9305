package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import bindings.BottomTabsBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * The main screen's binding (layout activity_main_1): the fragment container above the bottom
 * navigation, whose tab strip is bound as its own BottomTabsBinding. The mini-player views are
 * only checked for by MainActivity and are not held here.
 */
public final class ActivityScope implements ViewBinding {
    public final FrameLayout rootView;
    public final View bottomDivider;
    public final LinearLayout bottomNavContainer;
    public final BottomTabsBinding bottomTabs;
    public final MaterialCardView cardBottomTabs;
    public final FragmentContainerView fragmentContainer;
    public final View topDivider;

    public ActivityScope(FrameLayout rootView, View bottomDivider, LinearLayout bottomNavContainer,
            BottomTabsBinding bottomTabs, MaterialCardView cardBottomTabs,
            FragmentContainerView fragmentContainer, View topDivider) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.bottomNavContainer = bottomNavContainer;
        this.bottomTabs = bottomTabs;
        this.cardBottomTabs = cardBottomTabs;
        this.fragmentContainer = fragmentContainer;
        this.topDivider = topDivider;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
