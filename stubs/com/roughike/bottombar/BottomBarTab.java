// Stands in for roughike BottomBarTab (not served): one tab of the bar, holding its icon.
package com.roughike.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class BottomBarTab extends LinearLayout {
    public final ImageView iconView;

    public BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIconView() {
        return iconView;
    }
}
