/*
 * Image view that reads two ratio numbers from its layout attributes once, at inflation. On every
 * measure pass it lets AspectRatioHelper.calculateSize rework the parent's specs before ImageView
 * measures against them.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView kept at the width:height ratio of its "ratioWidth"/"ratioHeight" attributes (app
 * namespace); without them it measures like a plain ImageView.
 */
public class AspectRatioImageView extends AppCompatImageView {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private int mRatioWidth;
    private int mRatioHeight;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Plain integer values are read. An absent attribute, or the constructor without
            // attributes, leaves the value at 0.
            mRatioWidth = attrs.getAttributeIntValue(APP_NS, "ratioWidth", 0);
            mRatioHeight = attrs.getAttributeIntValue(APP_NS, "ratioHeight", 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The adjusted specs go to ImageView's own measuring, so the drawable is still fitted
        // inside the reworked bounds.
        int[] spec = AspectRatioHelper.calculateSize(widthMeasureSpec, heightMeasureSpec, mRatioWidth, mRatioHeight);
        super.onMeasure(spec[0], spec[1]);
    }
}
