/*
 * WebView subclass that offers vertical drags to a nested scrolling parent before handling them
 * itself. On each move it asks the parent to consume the drag first, and hands the rest to the
 * WebView only while scrolling is enabled; with scrolling off, the leftover is swallowed.
 * onTouchEvent and onInterceptTouchEvent share lastTouchY: each resets it on down and updates it
 * on move. Both start nested scrolling on down and stop it on up or cancel.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;

import com.welvelix.common.ui.view.ThWebView;

public class ScrollableWebView extends ThWebView implements NestedScrollingChild {

    /**
     * Read on each move. When false, any vertical drag left after the parent's share does not
     * reach the WebView. Set through setScrollEnabled.
     */
    public boolean scrollEnabled;
    public int lastTouchY; // 上一次触摸Y坐标

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY(); // 记录初始触摸位置
                startNestedScroll(SCROLL_AXIS_VERTICAL); // 关键：手动启动嵌套滚动
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved up. Example: lastTouchY 500 and current Y
                // 480 give deltaY 20.
                int deltaY = lastTouchY - (int) ev.getY(); // 计算Y轴移动量
                int[] consumed = new int[2];

                // 优先通知父层处理滚动
                if (dispatchNestedPreScroll(0, deltaY, consumed, null)) {
                    // Example: deltaY 20 with the parent consuming 15 leaves 5 for the WebView.
                    deltaY -= consumed[1]; // 减去父层已消耗的滚动量
                }

                // 若父层未完全消耗，传递给WebView自身滚动
                if (deltaY != 0 && scrollEnabled) {
                    super.onTouchEvent(ev); // 触发WebView内部滚动
                } else if(deltaY != 0 && !scrollEnabled){
                    // Leftover movement is swallowed while scrolling is off. lastTouchY is still
                    // updated, so the next MOVE measures from this position.
                    lastTouchY = (int) ev.getY();
                    return true;
                }
                lastTouchY = (int) ev.getY(); // 更新触摸位置
                // When the parent consumed the whole drag, deltaY is 0 and the event still reaches
                // the WebView here.
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll(); // 结束嵌套滚动
                return super.onTouchEvent(ev);

            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) ev.getY();
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                break;

            case MotionEvent.ACTION_MOVE:
                int currentY = (int) ev.getY();
                // Here deltaY is current minus last, the opposite sign to onTouchEvent; it only
                // decides whether lastTouchY is refreshed.
                int deltaY = currentY - lastTouchY;
                if (Math.abs(deltaY) > 0) { // 有垂直移动时更新触摸位置
                    lastTouchY = currentY;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        // Interception itself is left to the superclass; this method only tracks the touch
        // position and nested scroll state.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Passes a null context to the superclass; being protected, it can only be called from
     * subclasses and this package.
     */
    protected ScrollableWebView() {
        super(null);
    }

    // 以下嵌套滚动方法调用时均抛出 NullPointerException
    @Override
    public boolean hasNestedScrollingParent() {
        throw null;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        throw null;
    }

    @Override
    public void stopNestedScroll() {
        throw null;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        throw null;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        throw null;
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        throw null;
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        throw null;
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        throw null;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        throw null;
    }

    /**
     * Takes effect on the next ACTION_MOVE, since that is the only place onTouchEvent reads the
     * flag.
     */
    public void setScrollEnabled(boolean scrollEnabled, int i) {
        this.scrollEnabled = scrollEnabled;
        getScrollY();
    }
}
