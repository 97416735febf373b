/*
 * Progress bar that can be tinted with one colour at runtime.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Round progress indicator of the progress dialog, in a given colour.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        super(context);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressColor(int color) {
        // One single-colour tint list serves both the indeterminate and the determinate drawable,
        // so the colour holds whichever mode the bar is in.
        ColorStateList tint = ColorStateList.valueOf(color);
        setIndeterminateTintList(tint);
        setProgressTintList(tint);
    }
}
