/*
 * Wraps another RecyclerView adapter so that fixed header views come before its rows and fixed
 * footer views after them. Positions are split into three ranges: headers, then the inner
 * adapter's rows, then footers. Each header and footer gets its own view type, and the holder for
 * that type carries the fixed view as it is. Inner rows are created and bound by the inner adapter
 * at their position minus the header count. Any change the inner adapter reports makes this
 * adapter refresh completely.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps an adapter with fixed header views before its rows and footer views after them (used by
 * WrapRecyclerView). Changes of the inner adapter are passed on as a full refresh.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types run upward from the lowest int, and footer types from half of it. The
     * inner adapter's own view types must stay outside both ranges, or its rows would be taken for
     * fixed views.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    public final List<View> headerViews;
    public final List<View> footerViews;
    public final RecyclerView.Adapter adapter;

    public HeaderFooterAdapter(List<View> headerViews, List<View> footerViews, RecyclerView.Adapter adapter) {
        this.headerViews = headerViews;
        this.footerViews = footerViews;
        this.adapter = adapter;
        // Inner positions are shifted by the header count, so every inner change is passed on as a
        // full refresh rather than as a shifted range.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 inner rows and 1 footer give 8 items.
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            // With 2 headers, position 1 gives Integer.MIN_VALUE + 1, which onCreateViewHolder
            // maps back to headerViews.get(1).
            return TYPE_HEADER_BASE + position;
        }
        int inner = adapter.getItemCount();
        if (position < headers + inner) {
            return adapter.getItemViewType(position - headers);
        }
        // With 2 headers and 5 inner rows, position 7 is the first footer and gets
        // TYPE_FOOTER_BASE + 0.
        return TYPE_FOOTER_BASE + position - headers - inner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            return new FixedViewHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(detach(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views are built once and have nothing to bind.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Turns the outer position back into an inner one: with 2 headers, position 4 binds inner
        // row 2.
        adapter.onBindViewHolder(holder, position - headerViews.size());
    }

    /**
     * A fixed view may still sit in an earlier parent when its holder is created again. Android
     * throws when a view that already has a parent is added to another one, so the view is removed
     * from its old parent first.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
