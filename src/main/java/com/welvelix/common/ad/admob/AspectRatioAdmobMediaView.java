/*
 * A Google native-ad media view that reshapes its measure specs by a width:height ratio, read from
 * layout attributes, before the parent measures.
 */
package com.welvelix.common.ad.admob;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.MediaView;
import com.welvelix.common.ad.AdResources;
import com.welvelix.common.ui.view.AspectRatioHelper;

public class AspectRatioAdmobMediaView extends MediaView {
    /**
     * Both values stay 0 when the view is built in code or the attributes are absent; they are
     * public, so callers can set them directly.
     */
    public int ratioWidth;
    public int ratioHeight;

    public AspectRatioAdmobMediaView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AspectRatioAdmobMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AspectRatioAdmobMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AdResources.AdStyleables.AspectRatioAdmobMediaView);
        // The array is recycled only after both values are read, which returns it for reuse.
        if (typedArray != null) {
            ratioWidth = typedArray.getInteger(AdResources.AdStyleables.AspectRatioAdmobMediaView_aramv_ratioWidth, 0);
            ratioHeight = typedArray.getInteger(AdResources.AdStyleables.AspectRatioAdmobMediaView_aramv_ratioHeight, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unlike the Facebook variant, this calls the helper even when a ratio is 0; newSpec holds
        // the width spec, then the height spec.
        int[] newSpec = AspectRatioHelper.calculateSize(widthMeasureSpec, heightMeasureSpec, ratioWidth, ratioHeight);
        super.onMeasure(newSpec[0], newSpec[1]);
    }
}
