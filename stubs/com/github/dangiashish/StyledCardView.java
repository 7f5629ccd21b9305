/*
 * Stand-in for com.github.dangiashish.StyledCardView (the StyledCardView library, not served
 * here): a plain FrameLayout that layouts can inflate. The app only casts views to it and uses
 * the View members every layout has.
 */
package com.github.dangiashish;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StyledCardView extends FrameLayout {

    public StyledCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
