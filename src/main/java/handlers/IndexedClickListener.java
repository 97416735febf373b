/*
 * One listener per row part, holding the adapter, the row's view holder and a kind code; only kind
 * 1 acts. On a click it looks up the holder's current position and passes the item there to the
 * adapter's listener.
 */
package handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.background.AutoReplyMessageAdapter;

/**
 * Click on a row part of an auto-reply message list; kind 1 is the status icon, which selects the
 * message of the row.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final AutoReplyMessageAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public IndexedClickListener(AutoReplyMessageAdapter adapter, RecyclerView.ViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind != 1) {
            return;
        }
        // The position is read at click time, because rows may have moved since binding;
        // NO_POSITION (-1) and indices past the list are ignored.
        int position = holder.getBindingAdapterPosition();
        if (position >= 0 && position < adapter.items.size()) {
            // The cast throws ClassCastException if the entry at that position is not a
            // MessageItem.
            adapter.listener.onSelectItem((AutoReplyMessageAdapter.MessageItem) adapter.items.get(position), position);
        }
    }
}
