/*
 * A FrameLayout that adds no behaviour; it offers only the two-argument constructor that layout
 * inflation calls with the XML attributes.
 */
package xyz.fenvaria.giphy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The area of the GIF search panel (view_giphy_search) that holds the GIF results, above the
 * GIPHY watermark.
 */
public class GiphyView extends FrameLayout {

    public GiphyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
