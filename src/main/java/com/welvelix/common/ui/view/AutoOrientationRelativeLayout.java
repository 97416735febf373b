/*
 * Replaces the left and right padding of a RelativeLayout with dimensions named in XML, mirroring
 * them for right-to-left layouts. init reads the two resource ids once; applyAutoPaddings resolves
 * them to pixels and sets the padding on each attach and each configuration change, so direction
 * or density changes are picked up.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.welvelix.common.ui.R;
import com.welvelix.common.util.AndroidUtils;

/**
 * Applies aorl_paddingStart and aorl_paddingEnd as left/right padding, and swaps them
 * when the layout direction is RTL.
 */
public class AutoOrientationRelativeLayout extends RelativeLayout {
    /**
     * Dimension resource id from aorl_paddingStart; 0 means unset, and the padding already in
     * effect is used instead.
     */
    private int mPaddingStartResId;
    private int mPaddingEndResId;

    public AutoOrientationRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoOrientationRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoOrientationRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Without XML attributes both ids stay 0 and applyAutoPaddings does nothing.
        if (attrs == null) {
            return;
        }

        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.AutoOrientationRelativeLayout);
            mPaddingStartResId = ta.getResourceId(R.styleable.AutoOrientationRelativeLayout_aorl_paddingStart, 0);
            mPaddingEndResId = ta.getResourceId(R.styleable.AutoOrientationRelativeLayout_aorl_paddingEnd, 0);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        applyAutoPaddings();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        applyAutoPaddings();
    }

    private void applyAutoPaddings() {
        if (mPaddingStartResId == 0 && mPaddingEndResId == 0) {
            return;
        }

        int paddingStart, paddingEnd;
        if (mPaddingStartResId != 0) {
            paddingStart = getContext().getResources().getDimensionPixelSize(mPaddingStartResId);
        } else {
            // Falling back to the current padding means that setting only one attribute changes
            // only one side.
            paddingStart = getPaddingStart();
        }

        if (mPaddingEndResId != 0) {
            paddingEnd = getContext().getResources().getDimensionPixelSize(mPaddingEndResId);
        } else {
            paddingEnd = getPaddingEnd();
        }

        // Example: start 16px and end 8px give left 16 and right 8 in LTR, and left 8 and right 16
        // in RTL; top and bottom are kept.
        if (!AndroidUtils.isRTL(getContext())) {
            setPadding(paddingStart, getPaddingTop(), paddingEnd, getPaddingBottom());
        } else {
            setPadding(paddingEnd, getPaddingTop(), paddingStart, getPaddingBottom());
        }
    }
}
