/*
 * Draws a horizontally scrolling RecyclerView of tabs that follows a ViewPager. setUpWithAdapter
 * registers page listeners, and these feed scrollToTab. scrollToTab centres the tab and stores
 * indicatorPosition and indicatorOffset, which onDraw then uses to place the underline between the
 * tab and its neighbour. Taps that select a page without a drag run a short animation instead.
 * Selection changes are stored in the adapter's selectedPosition and then redrawn.
 */
package com.welvelix.chatai.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.view.TabLayoutLinearLayoutManager;
import app.view.TabScrollAnimationListener;

/**
 * A horizontal row of tabs kept in step with a ViewPager: the selected page's tab is highlighted
 * by the adapter, scrolled into the middle and underlined by an indicator.
 */
public class RecyclerTabLayout extends RecyclerView {
    public boolean horizontalScrollEnabled = true;
    public int indicatorHeight;
    public final Paint indicatorPaint = new Paint();
    public TabAdapter<?> tabAdapter;
    public final LinearLayoutManager tabLayoutManager;
    /**
     * indicatorPosition and indicatorOffset hold the last tab and drag fraction passed to
     * scrollToTab; onDraw reads both.
     */
    public int indicatorPosition;
    public float indicatorOffset;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this, a ViewGroup skips onDraw and the indicator would never be drawn.
        setWillNotDraw(false);
        // 2 dp converted to pixels; at density 3 this is 6 px.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xFF000000);
        tabLayoutManager = new TabLayoutLinearLayoutManager(this, context);
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(tabLayoutManager);
        // With no item animator, the frequent notifyDataSetChanged calls redraw the tabs without a
        // fade.
        setItemAnimator(null);
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    /**
     * Shows the adapter's tabs and follows its ViewPager from now on.
     */
    public void setUpWithAdapter(TabAdapter<?> adapter) {
        tabAdapter = adapter;
        ViewPager viewPager = adapter.viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Tracks the pager's scroll state so onPageSelected can tell a tap from a drag.
            public int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The tabs follow the finger continuously while the page is dragged.
                scrollToTab(position, positionOffset, false);
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onPageSelected(int position) {
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    // Selected without a drag (a tap on a tab): the indicator slides over.
                    startScrollAnimation(position);
                }
                tabAdapter.selectedPosition = position;
                // The whole list is rebound so that both the old tab and the new tab redraw their
                // highlight.
                tabAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
        // The pages may come later (loaded in the background): the tabs follow the pager's data.
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged() {
                tabAdapter.notifyDataSetChanged();
            }
        });
        adapter.selectedPosition = viewPager.getCurrentItem();
        setAdapter(adapter);
        // Puts the current page's tab in the middle right away.
        scrollToTab(adapter.selectedPosition, 0f, false);
    }

    public void startScrollAnimation(int index) {
        // The value runs from −1 (target to the right of the indicator) or +1 down to 0 over 200
        // ms.
        ValueAnimator animator = ValueAnimator.ofFloat(index > indicatorPosition ? -1f : 1f, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new TabScrollAnimationListener(this, index));
        animator.start();
    }

    /**
     * Scrolls so that the tab at position, moved by offset towards the next tab, is centred.
     */
    public void scrollToTab(int position, float offset, boolean fitIndicator) {
        indicatorPosition = position;
        indicatorOffset = offset;
        View tab = tabLayoutManager.findViewByPosition(position);
        if (tab != null) {
            // Centres the tab. In a 1000 px row a 200 px tab starts at 400 px.
            int left = getWidth() / 2 - tab.getWidth() / 2;
            View next = tabLayoutManager.findViewByPosition(offset >= 0 ? position + 1 : position - 1);
            if (next != null) {
                // Moving by a full offset shifts the tab by half of each width. With widths of 200
                // and 300 px and an offset of 0.5, that is 250 × 0.5 = 125, so left becomes 275. A
                // negative offset moves it the other way.
                float distance = (tab.getWidth() + next.getWidth()) / 2f;
                left -= Math.round(distance * Math.abs(offset)) * (offset >= 0 ? 1 : -1);
            }
            tabLayoutManager.scrollToPositionWithOffset(position, left);
        } else {
            // A tab that is not laid out yet is only brought into view, without centring.
            tabLayoutManager.scrollToPosition(position);
        }
        if (fitIndicator || indicatorHeight > 0) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height of zero or less turns the indicator off.
        if (indicatorHeight <= 0) {
            return;
        }
        View tab = tabLayoutManager.findViewByPosition(indicatorPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // The underline is interpolated toward the neighbour in the direction of the offset. At an
        // offset of 0.25 it covers a quarter of the way.
        View next = tabLayoutManager.findViewByPosition(indicatorOffset >= 0 ? indicatorPosition + 1 : indicatorPosition - 1);
        if (next != null) {
            float fraction = Math.abs(indicatorOffset);
            left += (next.getLeft() - tab.getLeft()) * fraction;
            right += (next.getRight() - tab.getRight()) * fraction;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    /**
     * Adapter of the tabs, one per page of its ViewPager; selectedPosition is the current page.
     */
    public abstract static class TabAdapter<VH extends ViewHolder> extends Adapter<VH> {
        public final ViewPager viewPager;
        public int selectedPosition;

        public TabAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }
    }
}
