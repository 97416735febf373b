/*
 * Draws a small toggle switch: a rounded grey track with a shadowed thumb placed along it by a
 * progress fraction from 0 to 1. The fields are set directly from other code in the package, and
 * setProgress redraws. Once active is set, the track and thumb turn green. Until toggled is set, a
 * glow at the centre also grows and fades as progress rises.
 */
package com.android.mms.notificationclean.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GuideToggleView extends View {
    public boolean toggled;
    Paint trackPaint;
    Paint thumbPaint = new Paint();
    boolean active;
    private float density;
    private int glowColor;
    private Paint glowPaint;
    float progress;

    public GuideToggleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(0xFFB0B0B0);
        thumbPaint.setShadowLayer(5.0f, 3.0f, 3.0f, 0x80000000);
        // Software layer type so the shadow set on the thumb paint is rendered for the drawn
        // circle.
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);

        trackPaint = new Paint();
        trackPaint.setColor(0xFF868686);

        glowPaint = new Paint();
        glowPaint.setColor(0x7787D065);
        // The glow takes both its RGB and its alpha ceiling from glowColor, so glowPaint's first
        // colour is replaced before any glow is drawn.
        glowColor = 0xFFB0B0B0;

        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float width = getWidth();

        if(active) {
            trackPaint.setColor(0xFFC0DD69);
            thumbPaint.setColor(0xFF8DB516);
        }

        // Example: density 2 gives r = 10 and thumbSize = 20; with width 100, startX = (100 - 40)
        // / 2 = 30 and endX = 70, so the track is 20dp long with rounded ends.
        float r = 5 * density, thumbSize = r * 2f;
        float trackTopBottom = (height - thumbSize) / 2, startX = (width - 20 * density) / 2,
                endX = width - startX;

        canvas.drawCircle(startX, height / 2, r, trackPaint);
        canvas.drawCircle(endX, height / 2, r, trackPaint);
        canvas.drawRect(startX, trackTopBottom, endX, height - trackTopBottom, trackPaint);
        // The thumb centre moves from startX at progress 0 to endX at progress 1, with radius
        // thumbSize / 1.2.
        canvas.drawCircle(startX + (width - startX * 2) * progress, height / 2, thumbSize / 1.2f, thumbPaint);

        if(active && !toggled) {
            // The glow fades as it grows: with alpha byte 255 and progress 0.5, alpha =
            // round(127.5) = 128 and gr = thumbSize.
            int alpha = Math.round((1 - progress) * (glowColor >>> 24));
            glowPaint.setColor((alpha << 24) | (glowColor & 0x00FFFFFF));

            float gr = thumbSize * 2 * progress;

            canvas.drawCircle(width / 2, height / 2, gr, glowPaint);
        }
    }

    /**
     * Uses postInvalidate, so it can be called from an animator or any thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
}
