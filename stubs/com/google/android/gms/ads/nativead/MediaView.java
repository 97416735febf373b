// Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: no ad service is
// reached; loads answer through the caller's callbacks and ads show a plain placeholder with the unit id.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

/** Shows the main image of the media content. */
public class MediaView extends FrameLayout {
    private MediaContent mediaContent;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
        removeAllViews();
        // Only a still main image is shown here, while the SDK's view also plays the content's
        // video.
        if (mediaContent != null && mediaContent.getMainImage() != null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(scaleType);
            image.setImageDrawable(mediaContent.getMainImage());
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public MediaContent getMediaContent() { return mediaContent; }

    public void setImageScaleType(ImageView.ScaleType scaleType) { this.scaleType = scaleType; }
}
