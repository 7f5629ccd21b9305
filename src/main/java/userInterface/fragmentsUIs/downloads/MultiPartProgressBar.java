/*
 * Draws download progress as a row of rounded segments, each filled to its own percentage over a
 * track. setSegmentProgress sets the segment count, spacing and per-segment values, or falls back
 * to one shared value or an animated shimmer. setMuxingMode overrides all of these with a full mux
 * fill. onDraw reads the fields, and in shimmer mode it reschedules itself every 160 ms so the
 * animation keeps running without further calls.
 */
package userInterface.fragmentsUIs.downloads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class MultiPartProgressBar extends View {

    public int segmentCount = 8;
    /**
     * Sized to the default count here; setSegmentProgress reallocates it whenever the count
     * changes.
     */
    public int[] segmentPercents = new int[segmentCount];
    public boolean indeterminate = false;
    public boolean muxing = false;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint completePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint muxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final RectF segmentRect = new RectF();
    public float gap;
    public float cornerRadius;

    public MultiPartProgressBar(Context ctx) {
        super(ctx);
        initPaints(ctx);
    }

    public MultiPartProgressBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initPaints(ctx);
    }

    public MultiPartProgressBar(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        initPaints(ctx);
    }

    public final void initPaints(Context ctx) {
        // Spacing and corner radius start at 3 dp; setSegmentProgress recomputes both from the
        // segment count.
        gap = 3f * ctx.getResources().getDisplayMetrics().density;
        cornerRadius = 3f * ctx.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFF2B2F3A);
        trackPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(0xFFFFC107);
        progressPaint.setStyle(Paint.Style.FILL);
        completePaint.setColor(0xFF22C55E);
        completePaint.setStyle(Paint.Style.FILL);
        muxPaint.setColor(0xFF38BDF8);
        muxPaint.setStyle(Paint.Style.FILL);
    }

    /** @param totalSegments  segments to draw, clamped to 4–18; 8 if not positive
     *  @param fillPercent    completion 0–100 used where no per-segment value applies; with no positive
     *                        per-segment value, values ≤ 0 trigger indeterminate shimmer
     *  @param segments        optional per-segment values; null, empty or without a positive value means use {@code fillPercent} everywhere */
    public final void setSegmentProgress(int totalSegments, int fillPercent, int[] segments) {
        // For example, 0 becomes 8, 2 is raised to 4 and 25 is cut to 18.
        totalSegments = totalSegments <= 0 ? 8 : totalSegments;
        totalSegments = Math.max(4, Math.min(18, totalSegments));
        segmentCount = totalSegments;
        muxing = false;
        float density = getResources().getDisplayMetrics().density;
        // Above 10 segments the gap shrinks to 1.5 dp and the radius to 2 dp, leaving narrow
        // segments more visible width.
        gap = (totalSegments > 10 ? 1.5f : 3f) * density;
        cornerRadius = (totalSegments > 10 ? 2f : 3f) * density;
        if (segmentPercents.length != totalSegments) {
            segmentPercents = new int[totalSegments];
        }
        boolean hasSegments = segments != null && segments.length > 0;
        // The first positive value among the first min(count, length) entries switches to
        // per-segment mode, and positions past the array's end take fillPercent. For example,
        // count 12, fillPercent 50 and segments {0, 30} give 0, 30, then 50 for the other ten.
        for (int i = 0; hasSegments && i < Math.min(totalSegments, segments.length); i++) {
            if (segments[i] > 0) {
                for (int j = 0; j < totalSegments; j++) {
                    int source = j < segments.length ? segments[j] : fillPercent;
                    segmentPercents[j] = Math.max(0, Math.min(100, source));
                }
                indeterminate = false;
                invalidate();
                return;
            }
        }
        // Reached only when no per-segment value is positive. A positive fillPercent fills every
        // segment alike; otherwise all are zeroed and the shimmer starts.
        if (fillPercent > 0) {
            Arrays.fill(segmentPercents, Math.max(0, Math.min(100, fillPercent)));
            indeterminate = false;
        } else {

            Arrays.fill(segmentPercents, 0);
            indeterminate = true;
        }
        invalidate();
    }

    /** Toggles mux mode; when on, all segments show the mux fill. */
    public void setMuxingMode(boolean muxing) {
        this.muxing = muxing;
        if (muxing) {
            indeterminate = false;
            // Turning mux off leaves the percentages at 100 until the next setSegmentProgress
            // call, which also clears mux mode.
            Arrays.fill(segmentPercents, 100);
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pL = getPaddingLeft(), pR = getPaddingRight(), pT = getPaddingTop(), pB = getPaddingBottom();
        int width = getWidth() - pL - pR;
        int height = getHeight() - pT - pB;
        if (width <= 0 || height <= 0 || segmentCount <= 0) return;

        // For example, 300 px of content, 8 segments and density 1 give a 3 px gap and a segment
        // width of (300 - 21) / 8 = 34.875 px. At 1 px or less, nothing is drawn.
        float segW = (width - gap * (segmentCount - 1)) / segmentCount;
        if (segW <= 1) return;

        float top = pT;
        float bottom = pT + height;
        float left = pL;

        // The shimmer advances one segment per 160 ms of wall-clock time and wraps at
        // segmentCount.
        long cycle = indeterminate ? (System.currentTimeMillis() / 160L) % segmentCount : -1L;

        for (int i = 0; i < segmentCount; i++) {
            float segLeft = left + i * (segW + gap);
            float segRight = segLeft + segW;

            segmentRect.set(segLeft, top, segRight, bottom);
            canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, trackPaint);

            if (muxing) {

                segmentRect.set(segLeft, top, segRight, bottom);
                canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, muxPaint);
                continue;
            }

            if (indeterminate) {
                // Animated shimmer: two adjacent segments light up
                if (i != cycle && i != (cycle + 1) % segmentCount) continue;
                // With 8 segments and cycle 7, the lit pair is segments 7 and 0, each filled to
                // 65% of its width.
                segmentRect.set(segLeft, top, segLeft + segW * 0.65f, bottom);
                canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius, progressPaint);
            } else {
                int pct = i < segmentPercents.length ? segmentPercents[i] : 0;
                if (pct <= 0) continue;

                float fillW = pct / 100f * segW;
                float minW = cornerRadius * 1.2f;
                // Tiny fills are widened to 1.2 times the corner radius so the rounded shape still
                // shows. With radius 3, 5% of 34.875 px (1.74 px) becomes 3.6 px.
                if (fillW < minW && pct > 0) fillW = Math.min(segW, minW);

                segmentRect.set(segLeft, top, segLeft + fillW, bottom);
                canvas.drawRoundRect(segmentRect, cornerRadius, cornerRadius,
                        pct >= 100 ? completePaint : progressPaint);
            }
        }

        // Keep animating in indeterminate mode
        if (indeterminate) postInvalidateDelayed(160);
    }

}
