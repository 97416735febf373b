/*
 * Static helper for onMeasure that turns two incoming measure specs into EXACTLY specs matching a
 * ratio, deriving the missing side from whichever side is bounded.
 */
package com.welvelix.common.ui.view;

import android.view.View;

/**
 * Measure specs that keep a view at a width:height ratio.
 */
public class AspectRatioHelper {

    /**
     * With a known width the height follows the ratio; else, with a known height, the width does.
     * Returns {widthMeasureSpec, heightMeasureSpec}; unchanged when the ratio is not set.
     */
    public static int[] calculateSize(int widthMeasureSpec, int heightMeasureSpec, int ratioWidth, int ratioHeight) {
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            return new int[]{widthMeasureSpec, heightMeasureSpec};
        }
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Width wins whenever it is bounded (EXACTLY or AT_MOST) and non-zero, even when height is
        // bounded too.
        if (widthMode != View.MeasureSpec.UNSPECIFIED && width > 0) {
            // Long arithmetic keeps width * ratioHeight from overflowing int; the result
            // truncates, so width 1080 at 16:9 gives 9720 / 16 = 607.
            height = (int) ((long) width * ratioHeight / ratioWidth);
        } else if (heightMode != View.MeasureSpec.UNSPECIFIED && height > 0) {
            width = (int) ((long) height * ratioWidth / ratioHeight);
        } else {
            // Both sides unspecified or zero: the specs come back unchanged, as with no ratio.
            return new int[]{widthMeasureSpec, heightMeasureSpec};
        }
        // Both specs become EXACTLY, so an AT_MOST width is used at its full size.
        return new int[]{
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        };
    }
}
