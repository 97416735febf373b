/*
 * Draws a horizontal bar whose filled part is mProgress / mMax of the view width, over a
 * full-width track. The ends can be rounded, and the fill is anchored to the right edge when
 * AndroidUtils.isRTL reports true. Colors, progress and the rounding flag come from XML attributes
 * in init, with defaults when no attributes are given. setMax and setProgress clamp their input
 * and invalidate. The color and rounding setters only store the value, so their change appears at
 * the next redraw.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welvelix.common.ui.R;
import com.welvelix.common.util.AndroidUtils;

public class HorizontalProgressBar extends View {

    private static final int DEFAULT_COLOR_BACKGROUND = 0x6451B0F9;
    private static final int DEFAULT_COLOR_PROGRESS = 0xFF3A82BA;

    private Paint mPaint;

    private int mMax = 100;
    private int mProgress = 0;
    private int mProgressColor;
    private int mBackgroundColor;

    private boolean mUseRoundRect = false;
    private final RectF mRectF = new RectF();
    private final Path mPath = new Path();

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar, 0, 0);
            try {
                mBackgroundColor = typedArray.getColor(R.styleable.HorizontalProgressBar_hpb_colorBackground, DEFAULT_COLOR_BACKGROUND);
                mProgressColor = typedArray.getColor(R.styleable.HorizontalProgressBar_hpb_colorProgress, DEFAULT_COLOR_PROGRESS);
                mProgress = typedArray.getInt(R.styleable.HorizontalProgressBar_hpb_progress, 0);
                mUseRoundRect = typedArray.getBoolean(R.styleable.HorizontalProgressBar_hpb_useRoundRect, false);
            } finally {
                typedArray.recycle();
            }
        } else {
            mBackgroundColor = DEFAULT_COLOR_BACKGROUND;
            mProgressColor = DEFAULT_COLOR_PROGRESS;
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Max is kept at 1 or more so the divisions in onDraw never divide by zero; for example,
     * setMax(0) stores 1.
     */
    public void setMax(int max) {
        if (mMax != max) {
            mMax = Math.max(1, max);
            invalidate();
        }
    }

    /**
     * Progress is clamped to 0..mMax against the current max, so call setMax first when changing
     * both. With max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
     */
    public void setProgress(int progress) {
        if (mProgress != progress) {
            mProgress = Math.min(Math.max(0, progress), mMax);
            invalidate();
        }
    }

    /**
     * Does not call super, so the view's own background is left unchanged; only the track color
     * changes, and no invalidate is issued.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        mProgressColor = foregroundColor;
    }

    public void setUseRoundRect(boolean useRoundRect) {
        mUseRoundRect = useRoundRect;
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int width = getWidth();
        final int height = getHeight();
        // Example: progress 30, max 100 and width 200 give 60 pixels of fill.
        int progressWidth = (int) (((float) mProgress / (float) mMax) * width);

        // The round branch draws the whole rounded track, clips to the filled rectangle, then
        // draws the same rounded shape in the progress color. The fill thus keeps the rounded cap
        // at the bar's end and a straight edge where progress stops.
        if (mUseRoundRect) {
            // Half the height makes each end a full semicircle.
            int radius = height / 2;
            mPaint.setColor(mBackgroundColor);
            mRectF.left = 0;
            mRectF.top = 0;
            mRectF.right = width;
            mRectF.bottom = height;
            canvas.drawRoundRect(mRectF, radius, radius, mPaint);

            mPath.reset();
            if (AndroidUtils.isRTL(getContext())) {
                mPath.addRect(width - progressWidth, 0, width, height, Path.Direction.CW);
            } else {
                mPath.addRect(0, 0, progressWidth, height, Path.Direction.CW);
            }
            canvas.clipPath(mPath);
            mPaint.setColor(mProgressColor);
            canvas.drawRoundRect(mRectF, radius, radius, mPaint);
        } else {
            mPaint.setColor(mBackgroundColor);
            canvas.drawRect(0, 0, width, height, mPaint);
            mPaint.setColor(mProgressColor);

            // Uses the float ratio directly rather than the truncated progressWidth.
            if (AndroidUtils.isRTL(getContext())) {
                canvas.drawRect(width - ((float) mProgress / (float) mMax) * width, 0, width, height, mPaint);
            } else {
                canvas.drawRect(0, 0, width * ((float) mProgress / (float) mMax), height, mPaint);
            }
        }
    }
}
