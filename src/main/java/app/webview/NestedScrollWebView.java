/*
 * A ThWebView subclass that declares the NestedScrollingChild contract. Touch handling splits on
 * the masked action: down, up, cancel and move take their own branches, and every other action
 * goes to the base view's onTouchEvent.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;

import com.welvelix.common.ui.view.ThWebView;

import app.core.ThinkLog;

public class NestedScrollWebView extends ThWebView implements NestedScrollingChild {

    static {
        String key = ThinkLog.DEFAULT_TAG;
    }

    public interface NestedWebViewCallback {
    }

    public void setNestedWebViewCallback(NestedWebViewCallback nestedWebViewCallback) {
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedFling(float f, float f2, boolean z) {
        throw null;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedPreFling(float f, float f2) {
        throw null;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedPreScroll(int i, int i2, int[] iArr, int[] iArr2) {
        throw null;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean dispatchNestedScroll(int i, int i2, int i3, int i4, int[] iArr) {
        throw null;
    }

    /**
     * Always reports a content height of 0.
     */
    public float getWebContentHeight() {
        return 0.0f;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean hasNestedScrollingParent() {
        throw null;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean isNestedScrollingEnabled() {
        throw null;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masked actions are 0 for down, 1 for up, 2 for move and 3 for cancel; getActionMasked
        // strips the pointer index bits before the comparison.
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            motionEvent.getY();
            throw null;
        } else if (actionMasked == 1 || actionMasked == 3) {
            throw null;
        } else if (actionMasked != 2) {
            // Pointer down and up, along with any other action, reach the base view unchanged.
            return super.onTouchEvent(motionEvent);
        } else {
            motionEvent.getY();
            throw null;
        }
    }

    @Override // androidx.core.view.NestedScrollingChild
    public void setNestedScrollingEnabled(boolean z) {
        throw null;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public boolean startNestedScroll(int i) {
        throw null;
    }

    @Override // androidx.core.view.NestedScrollingChild
    public void stopNestedScroll() {
        throw null;
    }

    /**
     * Passes a null context to ThWebView.
     */
    protected NestedScrollWebView() {
        super(null);
    }
}
