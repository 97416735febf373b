/*
 * Draws a filled circle of the current color, centred in the view and sized to its shorter side,
 * and, while the view is selected, a white stroked ring inside that circle. setColor and
 * setSelected only store state and invalidate. onDraw reads the color and the selection every time
 * it runs, so the two paints are the only state kept between draws.
 */
package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round swatch of one color; a selected swatch gets a white ring inside its edge.
 */
public class ColorPreviewButton extends View {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.BLACK;

    public ColorPreviewButton(Context context) {
        this(context, null);
    }

    public ColorPreviewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.WHITE);
        // The ring is 3 dp wide, converted to pixels; at density 2 the stroke is 6 px.
        mRingPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Halving the shorter side keeps the circle inside a non-square view: a 120 by 80 view
        // gets radius 40.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mFillPaint.setColor(mColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mFillPaint);
        if (isSelected()) {
            // A stroke is centred on its radius, so radius minus 1.5 strokes puts the ring's outer
            // edge one stroke inside the fill's edge: radius 50 and stroke 6 give a ring centred
            // at 41, covering 38 to 44.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mRingPaint.getStrokeWidth() * 1.5f, mRingPaint);
        }
    }
}
