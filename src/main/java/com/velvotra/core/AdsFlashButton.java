/*
 * Draws a translucent diagonal band that sweeps left to right across a button and repeats. All
 * animation state sits in one FlashState. The first draw only arms a 2000 ms delayed
 * flash.runnable, and while running is true nothing extra is painted. Otherwise each draw paints
 * the band at offset, advances it by step and calls postInvalidate for the next frame. When the
 * band leaves the right edge, the delay is armed again. Detaching cancels the pending runnable and
 * resets the state.
 */
package com.velvotra.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.welvelix.message.R;

import adsupport.FlashState;

public class AdsFlashButton extends AppCompatButton {

    public final FlashState flashState = new FlashState();

    public AdsFlashButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        flashState.view = this;

        // The 100px stroke turns the line into a wide band.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flashState.paint = paint;
        paint.setStyle(Paint.Style.STROKE);
        flashState.paint.setColor(Color.WHITE);
        flashState.paint.setStrokeWidth(100.0f);

        flashState.path = new Path();

        // Step is 8dp in pixels, so density 2.75 gives 22. A density below 0.125 truncates to 0,
        // so it is raised to 1 to keep offset moving.
        int stepPx = (int) (context.getResources().getDisplayMetrics().density * 8.0f);
        if (stepPx == 0) {
            stepPx = 1;
        }

        flashState.step = stepPx;

        flashState.enabled = context.getResources().getBoolean(R.bool.ads_flash_enabled_default_value);
    }

    public int getFlashColor() {
        return flashState.paint.getColor();
    }

    @Override
    public void onDetachedFromWindow() {
        FlashState flash = this.flashState;
        View flashView = flash.view;
        if (flashView != null) {
            flashView.removeCallbacks(flash.runnable);
        }
        // Re-arms the sweep so the next draw after reattaching starts it again.
        flash.running = false;
        flash.firstFrame = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        FlashState flash = this.flashState;
        // A disabled button returns before anything is armed, so no delayed runnable is posted
        // while it stays disabled.
        if (!flash.view.isEnabled()) {
            return;
        }
        if (!flash.enabled) {
            return;
        }
        if (!flash.running) {
            int measuredWidth = flash.view.getWidth();
            int measuredHeight = flash.view.getHeight();
            if (flash.firstFrame) {
                flash.firstFrame = false;
                flash.offset = -measuredHeight;
                flash.running = true;
                flash.view.postDelayed(flash.runnable, 2000);
            } else {
                flash.path.reset();
                // Draws a 45-degree segment from lower left to upper right, extended 50px past the
                // top and bottom so the wide stroke's ends fall outside the view.
                flash.path.moveTo((float) (flash.offset - 50), (float) (measuredHeight + 50));
                flash.path.lineTo((float) ((flash.offset + measuredHeight) + 50), (float) (-50));
                flash.path.close();
                double height = (double) measuredHeight;
                // Alpha rises linearly from 0.1 at offset -height to 0.3 at threshold, then falls
                // back to 0.1 at offset width+height. For example, width 300 and height 100 give
                // threshold 50, so paint alpha is 25, 76 and 25 at offsets -100, 50 and 400.
                double threshold = (measuredHeight * 2 + measuredWidth) * 0.3d - height;

                final double alpha;

                if (((double) flash.offset) < threshold) {
                    alpha = (flash.offset + measuredHeight) / (threshold + height) * 0.19999999999999998d + 0.1d;
                } else {
                    alpha = 0.3d - (flash.offset - threshold) / (measuredWidth - threshold + height) * 0.19999999999999998d;
                }
                // Setting alpha here overrides, on every frame, the alpha of any color passed to
                // setFlashColor.
                flash.paint.setAlpha((int) (alpha * 255.0d));
                canvas.drawPath(flash.path, flash.paint);
                flash.offset += flash.step;
                // Once offset reaches width+height+50 the whole band lies past the right edge. It
                // then resets to the start and waits another 2000 ms instead of invalidating.
                if (flash.offset >= measuredWidth + measuredHeight + 50) {
                    flash.offset = -measuredHeight;
                    flash.running = true;
                    flash.view.postDelayed(flash.runnable, 2000);
                } else {
                    flash.view.postInvalidate();
                }
            }
        }
    }

    public boolean isFlashEnabled() {
        return flashState.enabled;
    }

    public void setFlashColor(int color) {
        flashState.paint.setColor(color);
    }

    public void setFlashEnabled(boolean enabled) {
        FlashState flash = this.flashState;
        // Invalidating makes the change visible at once. Disabling only stops the painting; an
        // already posted runnable stays in place.
        flash.enabled = enabled;
        View flashView = flash.view;
        if (flashView != null) {
            flashView.invalidate();
        }
    }
}
