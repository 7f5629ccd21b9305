package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * The in-feed ad card (layout_in_feed_ad), included in the Downloads tab and on the Home tab. The
 * card is its own root; AdUtils.bindInFeedAd finds and fills its children.
 */
public final class AdLayoutBinding implements ViewBinding {
    public final CardView rootView;
    public final CardView adCard;

    public AdLayoutBinding(CardView rootView, CardView adCard) {
        this.rootView = rootView;
        this.adCard = adCard;
    }

    /**
     * Binds an included card. The include's id replaces the card's own id, so the card is the
     * view passed in.
     */
    public static AdLayoutBinding bind(View view) {
        CardView card = (CardView) view;
        return new AdLayoutBinding(card, card);
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
