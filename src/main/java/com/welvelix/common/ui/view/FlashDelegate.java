/*
 * Paints a translucent diagonal stripe that sweeps left to right across a host view, then pauses
 * two seconds before the next sweep. The host calls init first and then forwards its onDraw and
 * onDetachedFromWindow calls here; onDraw uses the view and paint without checks, so init must
 * already have run. Redraws drive the animation: each drawn frame moves the stripe one step and
 * posts another invalidate. When the stripe leaves the right edge, the gap flag is set, and the
 * runnable clears it two seconds later. The very first onDraw only schedules that initial pause.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.service.DensityUtils;

public class FlashDelegate {

    private static final int FLASHING_WIDTH = 100;
    private static final int OFFSET = 50;
    private static final double MIN_ALPHA_RATIO = 0.1;
    private static final double MAX_ALPHA_RATIO = 0.3;
    private static final double MIDDLE_POINT_RATIO = 0.3;
    private View mView;
    private Paint mPaint;
    private Path mPath;
    /**
     * Left x of the stripe's path, reset to -height at the start of each sweep.
     */
    private int mFlashingX = 0;
    private int mFlashingXStep;
    /**
     * True during the pause between sweeps; onDraw draws nothing while it is set.
     */
    private boolean mIsInFlashingGap = false;
    private boolean mIsFirstTime = true;
    private boolean mFlashEnabled = true;
    private final Runnable mPostDelayRunnable = new Runnable() {
        @Override
        public void run() {
            mIsInFlashingGap = false;
            if (mView != null) {
                mView.postInvalidate();
            }
        }
    };

    public void init(Context context, View view) {
        mView = view;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(FLASHING_WIDTH);

        mPath = new Path();

        mFlashingXStep = DensityUtils.dpToPxWithContext(context, 8.0f);
    }

    public void setFlashColor(int color) {
        mPaint.setColor(color);
    }

    public int getFlashColor() {
        return mPaint.getColor();
    }

    /**
     * The flag is cleared along with the pending runnable; otherwise onDraw would return early
     * forever after reattach.
     */
    public void onDetachedFromWindow() {
        if (mView != null) {
            mView.removeCallbacks(mPostDelayRunnable);
        }
        mIsInFlashingGap = false;
    }

    public void onDraw(Canvas canvas) {
        // A disabled view or disabled flash returns without posting an invalidate, which halts the
        // sweep until something else redraws the view; setFlashEnabled invalidates so that the
        // sweep can restart.
        if(!mView.isEnabled()) {
            return;
        }

        if (!mFlashEnabled) {
            return;
        }

        if (mIsInFlashingGap) {
            return;
        }

        final int width = mView.getWidth();
        final int height = mView.getHeight();

        if (mIsFirstTime) {
            mIsFirstTime = false;
            mFlashingX = -height;
            mIsInFlashingGap = true;
            mView.postDelayed(mPostDelayRunnable, 2000);
        } else {
            mPath.reset();
            // A 45-degree line from bottom-left to top-right, stretched OFFSET past both edges and
            // stroked FLASHING_WIDTH wide.
            mPath.moveTo(mFlashingX - OFFSET, height + OFFSET);
            mPath.lineTo(mFlashingX + height + OFFSET, -OFFSET);
            mPath.close();

            double totalLength = width + 2 * height;
            double middlePoint = totalLength * MIDDLE_POINT_RATIO - height;

            // Alpha ramps linearly from 0.1 at x = -height up to 0.3 at middlePoint, then back
            // down to 0.1 at x = width + height. Example: width 300 and height 100 give
            // middlePoint 50; at x = 50 the ratio is 0.3, so alpha is 76.
            double alphaRatio;
            if (mFlashingX < middlePoint) {
                alphaRatio = MIN_ALPHA_RATIO + (MAX_ALPHA_RATIO - MIN_ALPHA_RATIO) * (mFlashingX + height) / (middlePoint + height);
            } else {
                alphaRatio = MAX_ALPHA_RATIO - (MAX_ALPHA_RATIO - MIN_ALPHA_RATIO) * (mFlashingX - middlePoint) / (width - middlePoint + height);
            }

            // This replaces the alpha of any color given to setFlashColor on every frame.
            mPaint.setAlpha((int) (alphaRatio * 255));

            canvas.drawPath(mPath, mPaint);

            mFlashingX = mFlashingX + mFlashingXStep;
            if (mFlashingX >= width + height + OFFSET) {
                mFlashingX = -height;
                mIsInFlashingGap = true;
                mView.postDelayed(mPostDelayRunnable, 2000);
            } else {
                mView.postInvalidate();
            }
        }
    }

    public void setFlashEnabled(boolean enabled) {
        mFlashEnabled = enabled;
        if (mView != null) {
            mView.invalidate();
        }
    }

    public boolean isFlashEnabled() {
        return mFlashEnabled;
    }
}
