/*
 * Holds the rating card's fifteen option views and its root under positional names, with index 0
 * the best rating and 4 the worst. The constructor does all the reordering, so code that indexes
 * the options by number never has to know which face sits where.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * The five faces of the feedback rating. The views arrive in id order (Angry, Average, Good, Happy,
 * Poor) and are kept in rating order: option0 Happy ("Excellent"), option1 Good, option2 Average,
 * option3 Poor, option4 Angry.
 */
public final class ReactionsBinding implements ViewBinding {
    public final MaterialCardView rootView;
    /**
     * Each option N has a button, an image and a text field; all three come from the same face
     * because each triple is assigned from parameters with the same suffix.
     */
    public final LinearLayout option0Button;
    public final LinearLayout option1Button;
    public final LinearLayout option2Button;
    public final LinearLayout option3Button;
    public final LinearLayout option4Button;
    public final ShapeableImageView option0Image;
    public final ShapeableImageView option1Image;
    public final ShapeableImageView option2Image;
    public final ShapeableImageView option3Image;
    public final ShapeableImageView option4Image;
    public final MaterialTextView option0Text;
    public final MaterialTextView option1Text;
    public final MaterialTextView option2Text;
    public final MaterialTextView option3Text;
    public final MaterialTextView option4Text;

    /**
     * Within each group of five (buttons, then images, then texts), parameters arrive
     * alphabetically; all five in a group share a type, so a misplaced argument compiles and
     * silently swaps two faces.
     */
    public ReactionsBinding(MaterialCardView materialCardView, LinearLayout btnAngry, LinearLayout btnAverage, LinearLayout btnGood,
                            LinearLayout btnHappy, LinearLayout btnPoor, ShapeableImageView imgAngry, ShapeableImageView imgAverage,
                            ShapeableImageView imgGood, ShapeableImageView imgHappy, ShapeableImageView imgPoor, MaterialTextView txtAngry,
                            MaterialTextView txtAverage, MaterialTextView txtGood, MaterialTextView txtHappy, MaterialTextView txtPoor) {
        this.rootView = materialCardView;
        // Example: btnHappy, the fourth button parameter, becomes option0, and btnAngry, the
        // first, becomes option4.
        this.option0Button = btnHappy;
        this.option1Button = btnGood;
        this.option2Button = btnAverage;
        this.option3Button = btnPoor;
        this.option4Button = btnAngry;
        this.option0Image = imgHappy;
        this.option1Image = imgGood;
        this.option2Image = imgAverage;
        this.option3Image = imgPoor;
        this.option4Image = imgAngry;
        this.option0Text = txtHappy;
        this.option1Text = txtGood;
        this.option2Text = txtAverage;
        this.option3Text = txtPoor;
        this.option4Text = txtAngry;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
