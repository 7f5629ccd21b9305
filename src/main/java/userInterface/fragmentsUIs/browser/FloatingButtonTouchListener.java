/*
 * Lets the floating button be dragged inside its parent, and treats a touch that never moves past
 * touchSlop as a click. touchStart, touchOffset and dragged are arrays supplied by the creator.
 * They hold gesture state between events: down resets them, move reads them, and up reads them. A
 * click calls performClick and then runs clickTask on the touch thread.
 */
package userInterface.fragmentsUIs.browser;

import android.view.MotionEvent;
import android.view.View;

import app.ui.binding.BrowserFragmentBinding;

public final class FloatingButtonTouchListener implements View.OnTouchListener {

    public final BrowserFragment fragment;
    /**
     * Index 0 is x and index 1 is y, both raw screen coordinates recorded at ACTION_DOWN.
     */
    public final float[] touchStart;
    /**
     * Distance from the finger to the view's position, so the view keeps the same grab point while
     * it follows the finger.
     */
    public final float[] touchOffset;
    public final boolean[] dragged;
    public final float touchSlop;
    public final PageProbeTask clickTask;

    public FloatingButtonTouchListener(BrowserFragment fragment,
            float[] touchStart, float[] touchOffset, boolean[] dragged,
            float touchSlop, PageProbeTask clickTask) {
        this.fragment = fragment;
        this.touchStart = touchStart;
        this.touchOffset = touchOffset;
        this.dragged = dragged;
        this.touchSlop = touchSlop;
        this.clickTask = clickTask;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View parent = (View) v.getParent();
        if (parent == null) return false;

        // The right limit leaves 8px and the bottom limit leaves 180px, both in pixels rather than
        // dp.
        int maxX = parent.getWidth() - v.getWidth() - 8;
        int maxY = parent.getHeight() - v.getHeight() - 180;
        
        // With a binding, the top limit is 8px below the top bar's bottom edge.
        int toolbarHeight = 120; // Top bound when there is no binding
        if (fragment.binding != null) {
            toolbarHeight = ((BrowserFragmentBinding) fragment.binding).layoutBrowserTopBar.getBottom() + 8;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> {
                touchStart[0] = event.getRawX();
                touchStart[1] = event.getRawY();
                touchOffset[0] = v.getX() - event.getRawX();
                touchOffset[1] = v.getY() - event.getRawY();
                dragged[0] = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE -> {
                float dx = Math.abs(event.getRawX() - touchStart[0]);
                float dy = Math.abs(event.getRawY() - touchStart[1]);
                
                // Slop is measured from the down point, not from the last move. Once a drag
                // starts, it stays a drag until the next ACTION_DOWN.
                if (!dragged[0] && (dx > touchSlop || dy > touchSlop)) {
                    dragged[0] = true;
                }
                
                if (dragged[0]) {
                    // With maxX 500, a target x of 600 becomes 500 and a target x of -20 becomes
                    // 8.
                    float newX = Math.max(8, Math.min(maxX, event.getRawX() + touchOffset[0]));
                    // The inner max keeps the upper limit at or above toolbarHeight. If the parent
                    // is too short, for example toolbarHeight 200 and maxY 150, y is pinned at 200
                    // instead of being clamped into an inverted range.
                    float newY = Math.max(toolbarHeight, Math.min(Math.max(toolbarHeight, maxY), event.getRawY() + touchOffset[1]));
                    
                    v.setX(newX);
                    v.setY(newY);
                }
                return true;
            }
            case MotionEvent.ACTION_UP -> {
                if (!dragged[0]) {
                    v.performClick();
                    clickTask.run();
                }
                return true;
            }
            // Cancel and other actions return false and leave dragged as it is.
            default -> {
                return false;
            }
        }
    }

}
