/*
 * Extends the androidx progress ring with a single call that sets its radius, stroke and arrow
 * size.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * The spinning Material progress ring of LoadingProgressBar (androidx CircularProgressDrawable
 * sized by the bar).
 */
class MaterialProgressDrawable extends CircularProgressDrawable {

    MaterialProgressDrawable(Context context, View parent) {
        super(context);
    }

    /** Ring size: radius of the ring's centre line, stroke width and arrow size, in pixels. */
    void setSizeParameters(double width, double height, double centerRadius, double strokeWidth,
                           float arrowWidth, float arrowHeight) {
        // Values arrive as doubles and are narrowed to float, the type CircularProgressDrawable's
        // setters take.
        setCenterRadius((float) centerRadius);
        setStrokeWidth((float) strokeWidth);
        setArrowDimensions(arrowWidth, arrowHeight);
    }
}
