/*
 * Custom view that paints two layers in onDraw: a full-size rectangle whose alpha comes from
 * setHlAlpha while showHighlight is set, and a centred circle whose radius scales with setFraction
 * while rippleEnabled is set. The two public flags are read only at draw time, so changing them
 * shows at the next invalidate.
 */
package com.welvelix.common.runtimepermissionguide.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The highlight behind the permission row of the guide animations: a band whose alpha the guide
 * sets ({@link #setHlAlpha(int)}) while {@link #showHighlight} is on, and a ripple that grows from
 * the centre with {@link #setFraction(float)} while {@link #rippleEnabled} is on.
 */
public class RippleView extends View {

    public boolean showHighlight;
    public boolean rippleEnabled;
    /**
     * Passed to Paint.setAlpha, so it belongs in 0..255.
     */
    private int highlightAlpha;
    private float fraction;

    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightPaint.setColor(0xFFE3F2FD);
        ripplePaint.setColor(0x332196F3);
    }

    public void setHlAlpha(int alpha) {
        highlightAlpha = alpha;
        invalidate();
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (showHighlight) {
            // The alpha is applied just before drawing, replacing the alpha byte of the colour set
            // in the constructor.
            highlightPaint.setAlpha(highlightAlpha);
            canvas.drawRect(0, 0, width, height, highlightPaint);
        }
        if (rippleEnabled && fraction > 0f) {
            // The radius is half the view's diagonal times fraction, so at fraction 1 the circle
            // reaches the corners; a 300x40 view gives hypot(150, 20), about 151.3.
            float radius = (float) Math.hypot(width / 2f, height / 2f) * fraction;
            canvas.drawCircle(width / 2f, height / 2f, radius, ripplePaint);
        }
    }
}
