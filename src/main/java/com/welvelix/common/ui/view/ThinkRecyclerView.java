/*
 * Swaps visibility between itself and an optional empty view, depending on whether its adapter has
 * content. It keeps one data observer registered on whichever adapter is current and reruns
 * updateEmptyView on full changes, inserts and removals, and again when the adapter or the empty
 * view is set. Adapters implementing EmptyChecker decide emptiness themselves; any other adapter
 * is empty at zero items.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows an empty view instead of itself while its adapter has nothing to show.
 */
public class ThinkRecyclerView extends RecyclerView {

    /** An adapter that decides itself when it counts as empty. */
    public interface EmptyChecker {
        boolean isEmpty();
    }

    private View mEmptyView;

    /**
     * One observer instance for the view's whole life. setAdapter moves it along with the adapter,
     * so it is registered on at most one adapter at a time.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public ThinkRecyclerView(Context context) {
        super(context);
    }

    public ThinkRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThinkRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unhooked before the swap, so its later changes no longer flip the
        // views.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Runs even for a null adapter, which counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Without an empty view nothing is touched, not even this view's own visibility.
        if (mEmptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        boolean empty;
        // An EmptyChecker's answer wins over the item count, so such an adapter can count as empty
        // while it has items, or as not empty with none.
        if (adapter == null) {
            empty = true;
        } else if (adapter instanceof EmptyChecker) {
            empty = ((EmptyChecker) adapter).isEmpty();
        } else {
            empty = adapter.getItemCount() == 0;
        }
        // Exactly one of the two views is visible afterwards.
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
