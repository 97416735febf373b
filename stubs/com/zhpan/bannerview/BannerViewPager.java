// Stands in for zhpan BannerViewPager (not served): a ViewPager2 showing the adapter's (l) pages
// of the data given to b(), that keeps its indicator (h) on the current page, reports page
// changes to m and page clicks to its click listener (c), turns pages by itself every few seconds
// when auto play (f) is on, and shows the neighbouring pages scaled in the multi-page style (j).
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.DrawableIndicator;

import java.util.List;

import bannerview.BannerViewHolder;

public class BannerViewPager<T, VH extends BannerViewHolder<T>> extends RelativeLayout {
    public static final int PAGE_STYLE_MULTI_PAGE_SCALE = 4;
    private static final long INTERVAL = 3000L;

    public interface c {
        void onPositionSelected(int position);
    }

    /** Holds the options; a() answers them. */
    public static class Manager {
        final Options options = new Options();

        public Options a() {
            return options;
        }
    }

    public static class Options {
        /** Margin between neighbouring pages in px. */
        public int k = 20;
    }

    public BaseBannerAdapter<T, VH> l;
    public ViewPager2.OnPageChangeCallback m;
    public final Manager j = new Manager();

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DrawableIndicator indicator;
    private c pageClickListener;
    private boolean autoPlay;
    private int pageStyle;
    private float pageScale = 1f;
    private int indicatorSlideMode;

    /**
     * Auto play keeps running while the user touches the banner; zhpan's pager stops it on touch
     * down and starts it again on release.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = l == null ? 0 : l.getItemCount();
            if (count > 1) {
                // Jumps from the last page back to the first; zhpan's pager loops by default and
                // keeps sliding forward over an endless page count.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (m != null) {
                    m.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
                if (m != null) {
                    m.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (m != null) {
                    m.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** Shows the given pages. */
    public void b(List<? extends T> data) {
        if (l == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        l.pageClickListener = pageClickListener;
        l.setData(data);
        if (viewPager.getAdapter() != l) {
            viewPager.setAdapter(l);
        }
        applyPageStyle();
        if (indicator != null) {
            indicator.setPageSize(l.getItemCount());
            indicator.onPageSelected(viewPager.getCurrentItem());
        }
        handler.removeCallbacks(turnPage);
        if (autoPlay && isAttachedToWindow()) {
            handler.postDelayed(turnPage, INTERVAL);
        }
    }

    /** Turns auto play on or off. */
    public void f(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            handler.removeCallbacks(turnPage);
        }
    }

    /** Lets the user swipe the pages or not. */
    public void g(boolean userInputEnabled) {
        viewPager.setUserInputEnabled(userInputEnabled);
    }

    public void h(DrawableIndicator indicator) {
        setIndicatorView(indicator);
    }

    public void setIndicatorView(DrawableIndicator indicator) {
        this.indicator = indicator;
    }

    /** Sets the page style and the scale of the neighbouring pages. */
    public void j(int pageStyle, float pageScale) {
        this.pageStyle = pageStyle;
        this.pageScale = pageScale;
    }

    /** Sets how the indicator moves between pages. */
    public void k(int indicatorSlideMode) {
        // The mode is only stored, so the indicator jumps between pages; zhpan's pager passes the
        // mode to the indicator, which animates the move.
        this.indicatorSlideMode = indicatorSlideMode;
    }

    public void setOnPageClickListener(c listener) {
        this.pageClickListener = listener;
        if (l != null) {
            l.pageClickListener = listener;
        }
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item, false);
    }

    private void applyPageStyle() {
        if (pageStyle != PAGE_STYLE_MULTI_PAGE_SCALE) {
            return;
        }
        final int margin = j.options.k;
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setPadding(margin * 2, 0, margin * 2, 0);
            ((RecyclerView) child).setClipToPadding(false);
        }
        viewPager.setPageTransformer((page, position) -> {
            float scale = pageScale + (1f - pageScale) * (1f - Math.min(1f, Math.abs(position)));
            page.setScaleY(scale);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            handler.removeCallbacks(turnPage);
            handler.postDelayed(turnPage, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
