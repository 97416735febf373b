/*
 * Draws a translucent diagonal stripe that sweeps left to right across a host view, then pauses
 * two seconds before the next pass. The host calls init before any drawing and forwards onDraw and
 * onDetachedFromWindow. Each frame requests the next one with postInvalidate, and
 * mPostDelayRunnable ends each pause.
 */
package com.velvotra.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

class AdsFlashDelegate {

    private static final int FLASHING_WIDTH = 100;
    private static final int OFFSET = 50;

    private static final double MIDDLE_POINT_RATIO = 0.3;

    private static final double MIN_ALPHA_RATIO = 0.1;
    private static final double MAX_ALPHA_RATIO = 0.3;

    private int mFlashingX = 0;
    private int mFlashingXStep;
    private boolean mIsInFlashingGap = false;
    private boolean mIsFirstTime = true;
    private boolean mFlashEnabled = true;

    private Paint mPaint;
    private Path mPath;
    private View mView;

    @SuppressWarnings({"PointlessArithmeticExpression", "SpellCheckingInspection"})
    public void init(Context context, View view) {
        mView = view;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeWidth(FLASHING_WIDTH);

        mPath = new Path();

        // The stripe advances 8 dp per frame; dpToPx keeps this at least one pixel.
        mFlashingXStep = AdsUtils.dpToPx(context, 8);
    }

    /**
     * Cancels a pending end of pause and restores the first-draw state, so after reattaching the
     * cycle restarts with a fresh two-second pause.
     */
    public void onDetachedFromWindow() {
        if (mView != null) {
            mView.removeCallbacks(mPostDelayRunnable);
        }
        mIsInFlashingGap = false;
        mIsFirstTime = true;
    }

    public void onDraw(Canvas canvas) {
        if (!mView.isEnabled()) {
            return;
        }

        if (!mFlashEnabled) {
            return;
        }

        if (mIsInFlashingGap) {
            return;
        }

        int width = mView.getWidth();
        int height = mView.getHeight();

        // The very first draw only places the stripe off the left edge and starts a pause, so the
        // first sweep begins two seconds after the view first draws.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            mFlashingX = -height;
            mIsInFlashingGap = true;
            mView.postDelayed(mPostDelayRunnable, 2000);
            return;
        }

        mPath.reset();
        // A 45-degree line rising by height plus twice OFFSET, stroked FLASHING_WIDTH wide and
        // extended past the top and bottom edges.
        mPath.moveTo(mFlashingX - OFFSET, height + OFFSET);
        mPath.lineTo(mFlashingX + height + OFFSET, -OFFSET);
        mPath.close();

        double dragPointAlphaRatio;
        double startAlphaRatio = MIN_ALPHA_RATIO;
        double endAlphaRatio = MAX_ALPHA_RATIO;
        // The alpha ratio ramps from 0.1 to 0.3 at middlePoint, then back to 0.1. Example: with
        // width 300 and height 100, middlePoint is 50; x = -100 gives alpha 25, x = 50 gives 76,
        // and x = 400 gives 25 again.
        double middlePoint = (width + 2 * height) * MIDDLE_POINT_RATIO - height;
        if (mFlashingX < middlePoint) {
            dragPointAlphaRatio = startAlphaRatio + (endAlphaRatio - startAlphaRatio) * (mFlashingX + height) / (middlePoint + height);
        } else {
            dragPointAlphaRatio = endAlphaRatio - (endAlphaRatio - startAlphaRatio) * (mFlashingX - middlePoint) / (width - middlePoint + height);
        }
        int dragPointAlpha = (int) (dragPointAlphaRatio * 255);
        mPaint.setAlpha(dragPointAlpha);

        canvas.drawPath(mPath, mPaint);

        mFlashingX += mFlashingXStep;

        // Past width + height + OFFSET the stripe resets off the left edge and pauses; otherwise
        // the next frame is requested at once.
        if (mFlashingX >= width + height + OFFSET) {
            mFlashingX = -height;
            mIsInFlashingGap = true;
            mView.postDelayed(mPostDelayRunnable, 2000);
        } else {
            mView.postInvalidate();
        }
    }

    public boolean isFlashEnabled() {
        return mFlashEnabled;
    }

    public void setFlashEnabled(boolean flashEnabled) {
        mFlashEnabled = flashEnabled;
        if (mView != null) {
            mView.invalidate();
        }
    }

    public int getFlashColor() {
        return mPaint.getColor();
    }

    /**
     * onDraw overwrites the alpha every frame, so only the RGB part of this color shows.
     */
    public void setFlashColor(int flashColor) {
        mPaint.setColor(flashColor);
    }

    private final Runnable mPostDelayRunnable = new Runnable() {
        @Override
        public void run() {
            mIsInFlashingGap = false;

            if (mView != null) {
                mView.postInvalidate();
            }
        }
    };
}
