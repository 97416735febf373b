/*
 * The scroll half of the bottom bar's behavior. It follows only vertical nested scrolls, turns
 * scroll and fling deltas into a direction (1 for down, -1 for up), and passes that direction to
 * BottomBarBehavior.onScrollDirection. The direction is kept in lastDirection across calls, while
 * pendingScroll and scrollOffset accumulate distance in one direction and reset when the sign
 * flips.
 */
package app.bottombar;

import android.os.Parcelable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.view.WindowInsetsCompat;

public abstract class ScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public int scrollOffset = 0;
    /**
     * Holds the scroll distance accumulated since the last change of direction.
     */
    public int pendingScroll = 0;
    /**
     * Starts at 0, and onScrollDirection ignores 0, so the bar does not move until a fling or a
     * change of direction sets this value.
     */
    public int lastDirection = 0;

    @Override
    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V v, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, v, insets);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, V v, View view, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, v, view, velocityX, velocityY, consumed);
        // Any velocityY that is not positive, including 0, counts as upward. The cast that follows
        // requires this behavior to be a BottomBarBehavior.
        this.lastDirection = velocityY > 0.0f ? 1 : -1;
        ((BottomBarBehavior<V>) this).onScrollDirection(v, this.lastDirection);
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V v, View view, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, v, view, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V v, View view, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, v, view, dx, dy, consumed);
        // Only a change of sign resets the accumulator and sets the direction. For example,
        // pendingScroll = -30 followed by dy = 10 sets lastDirection to 1 and leaves pendingScroll
        // at 10. A first downward scroll from 0 leaves lastDirection unchanged.
        if (dy > 0 && this.pendingScroll < 0) {
            this.pendingScroll = 0;
            this.lastDirection = 1;
        } else if (dy < 0 && this.pendingScroll > 0) {
            this.pendingScroll = 0;
            this.lastDirection = -1;
        }
        // The consumed array is never written, so the scrolling child still receives the full dy.
        this.pendingScroll += dy;
        ((BottomBarBehavior<V>) this).onScrollDirection(v, this.lastDirection);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V v, View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, v, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Unconsumed vertical distance is tracked the same way, resetting to 0 whenever its sign
        // changes.
        if (dyUnconsumed > 0 && this.scrollOffset < 0) {
            this.scrollOffset = 0;
        } else if (dyUnconsumed < 0 && this.scrollOffset > 0) {
            this.scrollOffset = 0;
        }
        this.scrollOffset += dyUnconsumed;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V v, View view, View target, int axes) {
        super.onNestedScrollAccepted(coordinatorLayout, v, view, target, axes);
    }

    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, V v) {
        return super.onSaveInstanceState(coordinatorLayout, v);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V v, View view) {
        super.onStopNestedScroll(coordinatorLayout, v, view);
    }

    // Only vertical nested scrolls are followed
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V v, View view, View target, int axes) {
        // Bit value 2 is SCROLL_AXIS_VERTICAL. Returning false means this behavior gets no further
        // nested callbacks for that scroll.
        return (axes & 2) != 0;
    }

}
