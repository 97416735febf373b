/*
 * A LinearLayout whose width is capped by rewriting the width measure spec before LinearLayout
 * measures itself. The cap comes from the mwll_maxWidth attribute or from setMaxWidth, and a value
 * of 0 or less means no cap.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welvelix.common.ui.R;

public class MaxWidthLinearLayout extends LinearLayout {

    private int mMaxWidth = 0;

    public MaxWidthLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
        mMaxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthLinearLayout_mwll_maxWidth, 0);
        a.recycle();
    }

    /**
     * Takes effect at the next measure pass; no layout is requested here.
     */
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(calculatorMaxWidthMeasureSpec(widthMeasureSpec, mMaxWidth), heightMeasureSpec);
    }

    /**
     * A positive cap turns the spec into EXACTLY min(available, cap), whatever its mode. Available
     * 1080 with cap 600 gives EXACTLY 600, and available 400 gives EXACTLY 400, so a wrap_content
     * child then gets that full width.
     */
    private static int calculatorMaxWidthMeasureSpec(int widthMeasureSpec, int maxWidth) {
        if (maxWidth <= 0) {
            return widthMeasureSpec;
        }

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // A zero size, such as an UNSPECIFIED spec may carry, passes through uncapped.
        if (parentWidth <= 0) {
            return widthMeasureSpec;
        }

        int newParentWidth = Math.min(parentWidth, maxWidth);

        return MeasureSpec.makeMeasureSpec(newParentWidth, MeasureSpec.EXACTLY);
    }
}
