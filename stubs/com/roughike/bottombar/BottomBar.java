// Stands in for roughike BottomBar (not served): a bar whose tabs sit in outerContainer over a
// background colour, with backgroundOverlay for the colour change.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BottomBar extends FrameLayout {
    public final View backgroundOverlay;
    public final LinearLayout outerContainer;

    public BottomBar(Context context) {
        this(context, null);
    }

    /**
     * Never adds tabs to outerContainer here, whereas the library builds them from the
     * bb_tabXmlResource attribute.
     */
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundOverlay = new View(context);
        backgroundOverlay.setVisibility(INVISIBLE);
        addView(backgroundOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        outerContainer = new LinearLayout(context);
        outerContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(outerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
