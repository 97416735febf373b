/*
 * A Facebook media view that, when both ratio values are positive, passes measure specs reshaped
 * by that width:height ratio to the parent and otherwise measures normally. The ratio comes from
 * layout attributes or from setDefaultRatio.
 */
package com.welvelix.common.ad.facebook;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.ads.MediaView;
import com.welvelix.ads.facebook.FacebookAdResources.FacebookMediaViewStyleable;
import com.welvelix.common.ui.view.AspectRatioHelper;

public class AspectRatioFacebookMediaView extends MediaView {
    private int ratioWidth;
    private int ratioHeight;

    public AspectRatioFacebookMediaView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AspectRatioFacebookMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AspectRatioFacebookMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, FacebookMediaViewStyleable.AspectRatioFacebookMediaView);
        // Missing attributes default to 0, which leaves measuring unchanged.
        ratioWidth = typedArray.getInteger(FacebookMediaViewStyleable.AspectRatioFacebookMediaView_arfmv_ratioWidth, 0);
        ratioHeight = typedArray.getInteger(FacebookMediaViewStyleable.AspectRatioFacebookMediaView_arfmv_ratioHeight, 0);
        typedArray.recycle();
    }

    /**
     * Sets a 16:9 ratio, overriding any layout values. It takes effect at the next measure pass,
     * because this method does not request a layout.
     */
    public final void setDefaultRatio() {
        ratioWidth = 16;
        ratioHeight = 9;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative value on either side, such as 16:0, skips the reshaping.
        if (ratioWidth > 0 && ratioHeight > 0) {
            int[] newSpec = AspectRatioHelper.calculateSize(widthMeasureSpec, heightMeasureSpec, ratioWidth, ratioHeight);
            super.onMeasure(newSpec[0], newSpec[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
