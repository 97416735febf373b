/*
 * Shows a spinning MaterialProgressDrawable as the image of an ImageView, over an optional raised
 * disc background, and animates it in and out on demand. init reads the disc color, spinner color,
 * inner radius and stroke width from attributes. onLayout then sizes the drawable to a square and
 * reapplies those colors on every layout. startLoading scales the view up from zero over 300 ms
 * and starts the drawable. stopLoading keeps it on screen for at least 600 ms from the start, then
 * scales it back to zero and stops the drawable. Hiding or detaching the view stops the drawable.
 */
package com.welvelix.common.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.welvelix.common.ui.R;

public class LoadingProgressBar extends AppCompatImageView {

    private static final int DEFAULT_CIRCLE_DIAMETER = 56;

    private static final int DEFAULT_CIRCLE_BG_LIGHT = 0xFFFAFAFA;
    /**
     * Shortest time the spinner stays up; stopLoading delays the shrink until this much time has
     * passed.
     */
    private static final long MIN_LOADING_TIME_MS = 300 * 2;
    private static final int STROKE_WIDTH_LARGE = 3;
    private static final int SHADOW_ELEVATION = 4;

    private MaterialProgressDrawable mProgressDrawable;

    private int mBackGroundColor;
    private int mProgressStokeWidth;
    private int[] mColors = new int[]{Color.BLACK};
    /**
     * 圆环内径
     */
    private int mInnerRadius;

    private final ShapeDrawable mBgCircle = new ShapeDrawable(new OvalShape());

    /**
     * Read only by onLayout, which adds the disc only while no background is set; turning it off
     * later does not remove a disc already set.
     */
    private boolean mCircleBackgroundEnabled;

    /**
     * Set by startLoading and cleared only when the shrink animation ends, so it stays true during
     * the 300 ms shrink.
     */
    private boolean mIsPlayingLoading = false;
    private long mStartLoadingTime = 0;
    private final Runnable mDelayStopLoading = this::doStopLoading;

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressBar, defStyle, 0);

        final float density = getContext().getResources().getDisplayMetrics().density;

        mBackGroundColor = a.getColor(R.styleable.LoadingProgressBar_lpb_background_color, DEFAULT_CIRCLE_BG_LIGHT);
        // Without the attribute, the progress color falls back to black.
        mColors = new int[]{a.getColor(R.styleable.LoadingProgressBar_lpb_progress_color, Color.BLACK)};

        // -1 marks the attribute as absent; onLayout then derives the radius from the diameter.
        mInnerRadius = a.getDimensionPixelOffset(R.styleable.LoadingProgressBar_lpb_inner_radius, -1);
        mProgressStokeWidth = a.getDimensionPixelOffset(R.styleable.LoadingProgressBar_lpb_progress_stoke_width,
                (int) (STROKE_WIDTH_LARGE * density));

        // default background circle
        mCircleBackgroundEnabled = true;

        a.recycle();

        mProgressDrawable = new MaterialProgressDrawable(getContext(), this);
        // super is called because this class's own setImageDrawable does nothing.
        super.setImageDrawable(mProgressDrawable);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final float density = getContext().getResources().getDisplayMetrics().density;

        // 保证是个正方形
        int diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // When measuring yields nothing, the fallback uses the density truncated to an int; for
        // example, density 2.625 gives 56 * 2 = 112 pixels.
        if (diameter <= 0) {
            diameter = DEFAULT_CIRCLE_DIAMETER * (int) density;
        }

        // The disc, raised by 4 * density, is added only once, because afterwards getBackground()
        // is no longer null.
        if (getBackground() == null && mCircleBackgroundEnabled) {
            ViewCompat.setElevation(this, SHADOW_ELEVATION * density);
            mBgCircle.getPaint().setColor(mBackGroundColor);
            setBackgroundDrawable(mBgCircle);
        }

        mProgressDrawable.setBackgroundColor(mBackGroundColor);
        mProgressDrawable.setColorSchemeColors(mColors);

        // With no inner radius set, the radius is a quarter of the diameter minus both strokes.
        // Diameter 112 and stroke 8 give (112 - 16) / 4 = 24, and the last two arguments become 32
        // and 16.
        mProgressDrawable.setSizeParameters(diameter, diameter, mInnerRadius <= 0 ? (diameter - mProgressStokeWidth * 2) / 4.0 : mInnerRadius, mProgressStokeWidth, mProgressStokeWidth * 4, mProgressStokeWidth * 2);

        // ImageView ignores a request to set the drawable it already holds, so clearing it first
        // makes it take the resized drawable as new.
        super.setImageDrawable(null);
        super.setImageDrawable(mProgressDrawable);
        mProgressDrawable.setAlpha(255);
    }

    /**
     * Not supported; the image is always the progress spinner.
     */
    @Override
    public final void setImageDrawable(Drawable drawable) {
    }

    /**
     * Not supported; the image is always the progress spinner.
     */
    @Override
    public final void setImageResource(int resId) {
    }

    @Override
    public final void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    /**
     * Set the colors used in the progress animation.
     *
     * @param colorResIds A non-empty array of color resources.
     */
    public void setColorSchemeResources(int... colorResIds) {
        // Each resource id is resolved to a color value, keeping the order, before being passed
        // on.
        final Resources res = getResources();
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colorRes[i] = res.getColor(colorResIds[i]);
        }
        setColorSchemeColors(colorRes);
    }

    /**
     * Set the colors used in the progress animation.
     *
     * @param colors the progress color
     */
    public void setColorSchemeColors(int... colors) {
        // Kept so the next onLayout reapplies them; the null check covers calls made before init
        // has created the drawable.
        mColors = colors;
        if (mProgressDrawable != null) {
            mProgressDrawable.setColorSchemeColors(colors);
        }
    }

    /**
     * Set the background color of the progress spinner disc.
     *
     * @param color the background color
     */
    @Override
    public void setBackgroundColor(int color) {
        // Stores the color for onLayout and recolors the disc drawable if it already exists.
        mBackGroundColor = color;
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    public boolean circleBackgroundEnabled() {
        return mCircleBackgroundEnabled;
    }

    public void setCircleBackgroundEnabled(boolean enabled) {
        mCircleBackgroundEnabled = enabled;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // The drawable is null only before init runs; any visibility other than VISIBLE stops the
        // spin.
        if (mProgressDrawable != null) {
            mProgressDrawable.setVisible(visibility == VISIBLE, false);
            if (visibility != VISIBLE) {
                mProgressDrawable.stop();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stopping here and requesting layout lets onLayout resize and recolor the drawable once
        // attached.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
            mProgressDrawable.setVisible(getVisibility() == VISIBLE, false);
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
            mProgressDrawable.setVisible(false, false);
        }
        super.onDetachedFromWindow();
    }

    public void startLoading() {
        // Repeated calls while a session runs, including during the shrink animation, are ignored.
        if (mIsPlayingLoading) {
            return;
        }

        mIsPlayingLoading = true;
        mStartLoadingTime = SystemClock.elapsedRealtime();

        removeCallbacks(mDelayStopLoading);

        // Scale animates from 0 to 1 over 300 ms, growing the view from its pivot.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(animation -> {
            setScaleX((float) animation.getAnimatedValue());
            setScaleY((float) animation.getAnimatedValue());

        });
        animator.setDuration(300);
        animator.start();

        if (mProgressDrawable != null) {
            mProgressDrawable.start();
        }
    }

    public void stopLoading() {
        if (!mIsPlayingLoading) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // Example: started at 0 ms, a stopLoading call at 200 ms posts the stop 400 ms later,
        // while a call at 700 ms stops at once. Exactly 600 ms takes the delayed path with zero
        // delay.
        if (currentTime - mStartLoadingTime > MIN_LOADING_TIME_MS) {
            doStopLoading();
        } else {
            postDelayed(mDelayStopLoading, MIN_LOADING_TIME_MS - (currentTime - mStartLoadingTime));
        }
    }

    private void doStopLoading() {
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(animation -> {
            setScaleX((float) animation.getAnimatedValue());
            setScaleY((float) animation.getAnimatedValue());

        });
        animator.setDuration(300);
        // The drawable stops and the flag clears only after the view has shrunk to zero scale.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mProgressDrawable != null) {
                    mProgressDrawable.stop();
                }
                mIsPlayingLoading = false;
            }
        });
        animator.start();
    }
}
