// Stands in for zhpan ViewPagerIndicator's DrawableIndicator (not served): draws one drawable per
// page in a row, the selected drawable for the current page, with the gap and sizes set (e, f, g).
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;

public class DrawableIndicator extends View {
    private Drawable normalDrawable;
    private Drawable checkedDrawable;
    private int gap;
    private int normalWidth, normalHeight, checkedWidth, checkedHeight;
    private int pageSize;
    private int currentPosition;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public DrawableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the drawables of an unselected and the selected page. */
    public void e(int normalRes, int checkedRes) {
        normalDrawable = ContextCompat.getDrawable(getContext(), normalRes);
        checkedDrawable = ContextCompat.getDrawable(getContext(), checkedRes);
        requestLayout();
    }

    /** Sets the gap between two drawables, in px. */
    public void f(int gap) {
        this.gap = gap;
        requestLayout();
    }

    /** Sets the sizes of an unselected and the selected drawable, in px. */
    public void g(int normalWidth, int normalHeight, int checkedWidth, int checkedHeight) {
        this.normalWidth = normalWidth;
        this.normalHeight = normalHeight;
        this.checkedWidth = checkedWidth;
        this.checkedHeight = checkedHeight;
        requestLayout();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        setVisibility(pageSize > 1 ? VISIBLE : GONE);
        requestLayout();
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    private int contentWidth() {
        return pageSize <= 0 ? 0 : (pageSize - 1) * (normalWidth + gap) + checkedWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(Math.max(normalHeight, checkedHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (normalDrawable == null || checkedDrawable == null) {
            return;
        }
        int left = getPaddingLeft();
        if ((getForegroundGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - contentWidth()) / 2;
        }
        int centerY = getHeight() / 2;
        for (int i = 0; i < pageSize; i++) {
            boolean checked = i == currentPosition;
            Drawable drawable = checked ? checkedDrawable : normalDrawable;
            int w = checked ? checkedWidth : normalWidth;
            int h = checked ? checkedHeight : normalHeight;
            drawable.setBounds(left, centerY - h / 2, left + w, centerY - h / 2 + h);
            drawable.draw(canvas);
            left += w + gap;
        }
    }
}
