package v2;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.google.android.material.button.MaterialButton;

/**
 * Styles one button of a choice row (the help guide's language buttons) as chosen or not.
 */
public final class ButtonSelectionHelper {

    private ButtonSelectionHelper() {
    }

    /**
     * The chosen button is filled green with white text and no stroke in both themes; the others
     * get a theme fill, readable text and a 1 px stroke.
     */
    public static void applySelection(MaterialButton button, boolean selected, boolean isDark) {
        if (button == null) return;
        if (selected) {
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#10B981")));
            button.setTextColor(Color.WHITE);
            button.setStrokeWidth(0);
        } else {
            button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(isDark ? "#1E293B" : "#F1F5F9")));
            button.setTextColor(Color.parseColor(isDark ? "#F1F5F9" : "#1E293B"));
            button.setStrokeColor(ColorStateList.valueOf(Color.parseColor(isDark ? "#475569" : "#CBD5E1")));
            button.setStrokeWidth(1);
        }
    }
}
