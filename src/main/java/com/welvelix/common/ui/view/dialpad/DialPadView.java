/*
 * Lays out number-pad cells in a grid three wide and turns cell clicks into codes for one
 * listener. Nothing here sets listeners on the cells, so the owner must make this view each cell's
 * click and touch listener for taps to arrive. onClick then passes the tapped cell's code on,
 * while onTouch swallows touches whenever the pad is disabled. Measuring and layout use the same
 * grid: rows from the child count, equal column widths, and each row an equal share of the height.
 */
package com.welvelix.common.ui.view.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import dialpad.DialPadCellView;

/**
 * Number pad: the cells (added by the owner) are laid out in rows of three, and a tap on a cell
 * reports the cell's code to the listener.
 */
public class DialPadView extends ViewGroup implements View.OnClickListener, View.OnTouchListener {

    private static final int COLUMN_COUNT = 3;

    /** The digit keys 1-9 and 0, with the letters of a phone keypad. */
    public static final String[] DIGIT_TITLES = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
    /**
     * Parallel to DIGIT_TITLES and DIGIT_CODES: index i of each array describes the same key, so
     * the three must keep the same length and order. For example, index 9 is title "0", subtitle
     * "+", code 0.
     */
    public static final String[] DIGIT_SUBTITLES = {"", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "+"};
    public static final int[] DIGIT_CODES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};

    /** One cell's content: title and subtitle, code in count, icon resource in rank. */
    public static class SortableEntry {
        public String title;
        public String subtitle;
        public int count;
        public int rank;
        public boolean selected;
    }

    public interface OnDialPadListener {
        void onCodeDialed(int code);
    }

    /**
     * Public and filled by the owner. It is separate from the view's children, which are what
     * measuring and layout walk.
     */
    public final List<DialPadCellView> cellViews = new ArrayList<>();

    private OnDialPadListener mListener;

    public DialPadView(Context context) {
        super(context);
    }

    public DialPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDialPadListener(OnDialPadListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // A click is dropped without a report when the pad is disabled, when there is no listener,
        // or when it comes from some other kind of view.
        if (!isEnabled() || mListener == null || !(view instanceof DialPadCellView)) {
            return;
        }
        mListener.onCodeDialed(((DialPadCellView) view).getCode());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While the pad is disabled the cells take no touches; otherwise the click goes ahead.
        return !isEnabled();
    }

    private int rowCount() {
        // Ceiling division of the child count by three: 10 cells give (10 + 2) / 3 = 4 rows, 9
        // give 3, and none give 0.
        return (getChildCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // At least one row, so the height share below never divides by zero when there are no
        // cells.
        int rows = Math.max(1, rowCount());
        // Integer division, so up to two leftover pixels stay unused at the right edge. For
        // example, 900 px wide with no padding gives 300 px cells.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int cellHeightSpec;
        // A bounded height forces each cell to an equal share: 1200 px over 4 rows gives 300 px
        // per cell. With no bound, cells measure to their own content height.
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            int cellHeight = (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()) / rows;
            cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        } else {
            cellHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int maxCellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), cellHeightSpec);
            maxCellHeight = Math.max(maxCellHeight, child.getMeasuredHeight());
        }
        // Only an exact height is taken as given. Otherwise the pad is its tallest cell times the
        // row count, plus padding, so with no cells it is just the padding.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : maxCellHeight * rowCount() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cell size is computed again from the final bounds rather than from the children's
        // measured sizes, so every cell gets the same box even if the cells measured differently.
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
        int rows = Math.max(1, rowCount());
        int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i goes to column i % 3 and row i / 3. With 300 px cells, child 4 lands at left
            // 300, top 300, the middle of the second row.
            int left = getPaddingLeft() + (i % COLUMN_COUNT) * cellWidth;
            int top = getPaddingTop() + (i / COLUMN_COUNT) * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}
