/*
 * RecyclerView that keeps lists of header and footer views and wraps the adapter given to
 * setAdapter whenever either list has entries.
 */
package com.welvelix.social.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.HeaderFooterAdapter;

/**
 * RecyclerView with header and footer views: the adapter set on it is shown between them through
 * a HeaderFooterAdapter.
 */
public class WrapRecyclerView extends RecyclerView {
    public final List<View> headerViews = new ArrayList<>();
    public final List<View> footerViews = new ArrayList<>();
    /**
     * The adapter actually installed: the HeaderFooterAdapter wrapper, or the caller's adapter
     * when no wrapping happened.
     */
    public RecyclerView.Adapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Wrapping is decided at this call, so headers or footers added later count only when
        // setAdapter runs again. An adapter that is already a HeaderFooterAdapter is never wrapped
        // a second time, and null is passed straight through.
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter)
                && (!headerViews.isEmpty() || !footerViews.isEmpty())) {
            wrapAdapter = new HeaderFooterAdapter(headerViews, footerViews, adapter);
        } else {
            wrapAdapter = adapter;
        }
        super.setAdapter(wrapAdapter);
    }
}
