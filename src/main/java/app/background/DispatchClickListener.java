/*
 * Routes a click to one of six handlers chosen by the integer given at construction, casting the
 * stored target and argument to the types that branch needs. Type 0 asks an auto-reply adapter's
 * listener to edit the clicked message. Types 1 to 4 forward to handlers for media grid, scheduled
 * message, search result and conversation rows. Any other value treats target as a
 * SecurityQuestionView.
 */
package app.background;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import xyz.fenvaria.messenger.adapter.MediaGridAdapter;
import xyz.fenvaria.messenger.adapter.ScheduledMessagesAdapter;
import xyz.fenvaria.messenger.adapter.conversation.ConversationListAdapter;
import xyz.fenvaria.messenger.adapter.search.SearchListItemBinder;
import xyz.fenvaria.messenger.adapter.view_holder.ConversationViewHolder;
import xyz.fenvaria.messenger.adapter.view_holder.ImageViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;
import xyz.fenvaria.messenger.view.SecurityQuestionView;

public final class DispatchClickListener implements View.OnClickListener {

    /**
     * Selects which click handler runs.
     */
    public final int type;
    /**
     * Their runtime classes depend on type; a mismatch shows up as a ClassCastException only when
     * the click happens.
     */
    public final Object target, argument;

    public DispatchClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                AutoReplyMessageAdapter adapter = (AutoReplyMessageAdapter) target;
                RecyclerView.ViewHolder holder = (AutoReplyMessageAdapter.MessageViewHolder2) argument;
                // The position is re-read at click time; -1 for a removed or detached holder fails
                // the range check, and the click is dropped.
                int position = holder.getBindingAdapterPosition();
                if (position >= 0 && position < adapter.items.size()) {
                    adapter.listener.onEditItem((AutoReplyMessageAdapter.MessageItem) adapter.items.get(position),
                            position);
                }
                return;
            }
            case 1:
                MediaGridAdapter.handleClick((MediaGridAdapter) target, (ImageViewHolder) argument, view);
                return;
            case 2:
                ScheduledMessagesAdapter.handleClick((ScheduledMessagesAdapter) target, (ScheduledMessage) argument,
                        view);
                return;
            case 3:
                SearchListItemBinder.handleClick((SearchListItemBinder) target, (Conversation) argument, view);
                return;
            case 4:
                ConversationViewHolder.handleItemClick((ConversationListAdapter) target,
                        (ConversationViewHolder) argument, view);
                return;
            default:
                ((SecurityQuestionView) target).handleClick((Context) argument);
                return;
        }
    }

}
