/*
 * Holds a card layout's views: a StyledCardView root, an image, a nested AdLayoutBinding and five
 * text views. All are final and set once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.github.dangiashish.StyledCardView;

import adflow.AdLayoutBinding;

public final class CardBinding implements ViewBinding {
    public final StyledCardView rootView;
    public final ImageView image;
    public final AdLayoutBinding badge;
    public final TextView title;
    public final TextView subtitle;
    public final TextView artist;
    public final TextView album;
    public final TextView time;

    /**
     * Arguments map to fields in declaration order; the five TextViews go to title, subtitle,
     * artist, album and time in turn.
     */
    public CardBinding(StyledCardView styledCardView, ImageView imageView, AdLayoutBinding adLayoutBinding, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.rootView = styledCardView;
        this.image = imageView;
        this.badge = adLayoutBinding;
        this.title = textView;
        this.subtitle = textView2;
        this.artist = textView3;
        this.album = textView4;
        this.time = textView5;
    }

    @Override
    public final View getRoot() {
        // Returns the StyledCardView itself, not one of its inner views.
        return this.rootView;
    }
}
