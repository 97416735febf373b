/*
 * Lists conversations found by a search, showing each one's title and phone numbers. Each row view
 * gets its click listener only once, when its holder is created. handleClick works from the
 * holder's conversation field, which onBindViewHolder refreshes on every bind, so a recycled row
 * reports the conversation it shows now.
 */
package xyz.fenvaria.messenger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.background.ActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.view_holder.SearchContactViewHolder;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.util.listener.ContactClickedListener;

/**
 * Contacts (as conversations) matching a typed search; a tap picks the contact.
 */
public class SearchContactAdapter extends RecyclerView.Adapter<SearchContactViewHolder> {
    private final List<Conversation> mConversations;
    private final ContactClickedListener mListener;

    public SearchContactAdapter(List<Conversation> conversations, ContactClickedListener listener) {
        this.mConversations = conversations;
        this.mListener = listener;
    }

    /** A row was tapped: its contact is picked. */
    public static void handleClick(SearchContactAdapter adapter, SearchContactViewHolder holder, View view) {
        // Does nothing if the holder has not been bound yet or no listener was given.
        if (holder.conversation != null && adapter.mListener != null) {
            adapter.mListener.onClicked(holder.conversation);
        }
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    @NonNull
    @Override
    public SearchContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
        SearchContactViewHolder holder = new SearchContactViewHolder(view);
        view.setOnClickListener(new ActionClickListener(this, holder, 3));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchContactViewHolder holder, int position) {
        Conversation conversation = mConversations.get(position);
        // Stored on the holder so that a tap knows which conversation this row shows.
        holder.conversation = conversation;
        holder.name.setText(conversation.getTitle());
        holder.summary.setText(conversation.getPhoneNumbers());
    }
}
