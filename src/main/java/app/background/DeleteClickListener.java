/*
 * Handles the delete icon on an auto-reply message row. When the list holds a single entry it
 * refuses with a toast; otherwise it hands the clicked message and its position to the adapter's
 * listener.
 */
package app.background;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import xyz.fenvaria.messenger.R;

public final class DeleteClickListener implements View.OnClickListener {

    public final ViewGroup parent;
    public final AutoReplyMessageAdapter.MessageViewHolder2 holder;
    /**
     * 消息适配器
     */
    public final AutoReplyMessageAdapter adapter;

    public DeleteClickListener(AutoReplyMessageAdapter adapter, AutoReplyMessageAdapter.MessageViewHolder2 holder, ViewGroup parent) {
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        AutoReplyMessageAdapter adapter = this.adapter;
        AutoReplyMessageAdapter.MessageViewHolder2 holder = this.holder;
        ViewGroup parent = this.parent;
        // The position is read at click time and the click is skipped when it is -1 or past the
        // end, for example while the row animates out.
        int position = holder.getBindingAdapterPosition();
        if (position >= 0 && position < adapter.items.size()) {
            // With only one entry left, a warning toast appears and the listener is not called.
            if (adapter.items.size() == 1) {
                Toast.makeText(parent.getContext(), R.string.warn_auto_reply_delete, Toast.LENGTH_SHORT).show();
                return;
            }
            // The cast holds because this listener is attached only to message holders.
            adapter.listener.onDeleteItem((AutoReplyMessageAdapter.MessageItem) adapter.items.get(position), position);
        }
    }
}
