/*
 * A global-layout listener that places a badge on its tab's icon once, after the frame's first
 * layout, when the icon has a measured width and position.
 */
package app.bottombar;

import android.view.ViewTreeObserver;

import com.roughike.bottombar.BottomBarTab;

public class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BottomBarFrame parent;
    public final BadgeView badge;
    public final BottomBarTab tab;

    public OneShotLayoutListener(BadgeView badgeView, BottomBarFrame bottomBarFrame, BottomBarTab tab) {
        this.badge = badgeView;
        this.parent = bottomBarFrame;
        this.tab = tab;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself before aligning, so alignment runs only on the first layout
        // and later layouts do not move the badge again.
        parent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        badge.alignToIcon(tab);
    }
}
