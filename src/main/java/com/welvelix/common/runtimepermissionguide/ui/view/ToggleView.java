/*
 * Self-drawn switch: onDraw turns a position in 0..1 into a blend of track and thumb colours and a
 * thumb offset. The position is 1 when checked, else startProgress plus progress capped at 1 while
 * animating, else progress alone; reset clears all of these.
 */
package com.welvelix.common.runtimepermissionguide.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn on/off switch for the permission guide animations. The guide moves its thumb with
 * {@link #setProgress(float)} (0 off, 1 on) and marks it {@link #checked} when the move is done.
 */
public class ToggleView extends View {

    public boolean checked;
    /** True while an animation drives the thumb; the thumb then sits at startProgress + progress. */
    public boolean animating;
    public float startProgress;
    private float progress;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ToggleView(Context context) {
        this(context, null);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /** Back to off, with no animation running. */
    public void reset() {
        checked = false;
        animating = false;
        startProgress = 0f;
        progress = 0f;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 44x24 dp, which resolveSize keeps unless the parent's spec limits or fixes the
        // size.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float position = checked ? 1f : animating ? Math.min(1f, startProgress + progress) : progress;
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        trackPaint.setColor(blend(0xFFBDBDBD, 0xFF8BC34A, position));
        // The track is half the view's height, centred, with corner radii a quarter of the height.
        canvas.drawRoundRect(0, height / 4f, width, height * 3f / 4f, height / 4f, height / 4f, trackPaint);
        thumbPaint.setColor(blend(0xFFF5F5F5, 0xFF4CAF50, position));
        // The thumb centre slides from radius to width minus radius; a 132x72 px view at position
        // 0.5 puts it at 36 + 60 * 0.5 = 66, the middle.
        canvas.drawCircle(radius + (width - 2 * radius) * position, radius, radius * 0.9f, thumbPaint);
    }

    /**
     * Interpolates each of the four 8-bit channels on its own, from the lowest byte up to alpha at
     * shift 24, and ORs the rounded bytes back together; fraction 0 gives from and 1 gives to.
     */
    private static int blend(int from, int to, float fraction) {
        int result = 0;
        for (int shift = 0; shift <= 24; shift += 8) {
            int a = (from >>> shift) & 255;
            int b = (to >>> shift) & 255;
            result |= Math.round(a + (b - a) * fraction) << shift;
        }
        return result;
    }
}
