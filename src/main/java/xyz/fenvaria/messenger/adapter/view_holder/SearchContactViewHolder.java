/*
 * Finds the row's name and summary views once by id when the holder is created; conversation is
 * public and mutable, left null until something outside assigns the conversation the row stands
 * for.
 */
package xyz.fenvaria.messenger.adapter.view_holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * A row of SearchContactAdapter (contact_list_item): a contact's name and number.
 */
public class SearchContactViewHolder extends RecyclerView.ViewHolder {
    public final TextView name;
    public final TextView summary;
    public Conversation conversation;

    public SearchContactViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        summary = itemView.findViewById(R.id.summary);
    }
}
