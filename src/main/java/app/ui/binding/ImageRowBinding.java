/*
 * Holds a LinearLayout root and a ShapeableImageView, tagged with a caller-supplied kind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageRowBinding implements ViewBinding {
    public final int kind;
    public final LinearLayout rootView;
    public final ShapeableImageView image;

    @Override
    public final View getRoot() {
        // Kinds 0, 1 and 2 and every other value return rootView, so kind never changes the
        // result.
        switch (this.kind) {
            case 0:
                return this.rootView;
            case 1:
                return this.rootView;
            case 2:
                return this.rootView;
            default:
                return this.rootView;
        }
    }

    /**
     * kind is stored as given; no range is enforced.
     */
    public ImageRowBinding(LinearLayout linearLayout, ShapeableImageView shapeableImageView, int kind) {
        this.kind = kind;
        this.rootView = linearLayout;
        this.image = shapeableImageView;
    }
}
