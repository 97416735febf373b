/*
 * Moves a RecyclerTabLayout toward a fixed tab index by passing each animation frame's value to
 * scrollToTab.
 */
package app.view;

import android.animation.ValueAnimator;

import com.welvelix.chatai.view.RecyclerTabLayout;

public class TabScrollAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final RecyclerTabLayout tabLayout;
    public final int index;

    public TabScrollAnimationListener(RecyclerTabLayout tabLayout, int index) {
        this.tabLayout = tabLayout;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; an Integer value would throw ClassCastException.
        tabLayout.scrollToTab(index, (Float) animation.getAnimatedValue(), true);
    }
}
