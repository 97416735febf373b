/*
 * Vertical LinearLayout that rebuilds its children on every setAdapter call, taking each
 * ThinkItemView from the list, detaching it from any former parent, giving it its index, data,
 * enabled state and divider flag, then adding it.
 */
package com.welvelix.common.ui.torvetor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import torvetor.ThinkItemList;
import torvetor.ThinkItemView;

/**
 * A vertical list of setting rows: setAdapter shows the rows of a ThinkItemList, in order, with a
 * divider between rows.
 */
public class TorveTor extends LinearLayout {

    private ThinkItemList mAdapter;

    public TorveTor(Context context) {
        this(context, null);
    }

    public TorveTor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ThinkItemList getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ThinkItemList adapter) {
        mAdapter = adapter;
        // Old rows go even when the new adapter is null or has no items.
        removeAllViews();
        if (adapter == null || adapter.items == null) {
            return;
        }
        List<ThinkItemView> items = adapter.items;
        for (int i = 0; i < items.size(); i++) {
            ThinkItemView item = items.get(i);
            // A view can have only one parent, so an item shown elsewhere is detached first or
            // addView would throw.
            if (item.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            item.setPosition(i);
            item.initData();
            item.setEnabled(adapter.enabled);
            // Only the last row hides its divider; with 3 items, rows 0 and 1 show one.
            item.setDividerVisible(i < items.size() - 1);
            addView(item);
        }
    }
}
