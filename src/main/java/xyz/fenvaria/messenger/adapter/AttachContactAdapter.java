/*
 * Lists contacts for the attach panel and reports the chosen one to an OnContactAttachedListener.
 * setContacts replaces the whole list. Each bound row gets a PanelActionClickListener that carries
 * that row's contact, and onConversationClick, the static handler, passes the contact on to the
 * listener. Rows show the contact's title and, when the contact has one, its picture loaded by
 * Glide.
 */
package xyz.fenvaria.messenger.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.PanelActionClickListener;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.databinding.ItemAttachContactBinding;

/**
 * The contacts offered for attaching as a contact card; a tap attaches the contact.
 */
public class AttachContactAdapter extends RecyclerView.Adapter<AttachContactAdapter.ContactViewHolder> {
    public interface OnContactAttachedListener {
        void onContactAttached(Conversation contact);
    }

    /**
     * The adapter's own list: setContacts copies into it, so later changes to the caller's list do
     * not reach the rows.
     */
    private final List<Conversation> mContacts = new ArrayList<>();
    private final OnContactAttachedListener mListener;

    public AttachContactAdapter(OnContactAttachedListener listener) {
        this.mListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setContacts(List<Conversation> contacts) {
        mContacts.clear();
        mContacts.addAll(contacts);
        // The whole list may have changed, so every row is redrawn.
        notifyDataSetChanged();
    }

    /** A contact row was tapped. */
    public static void onConversationClick(Conversation conversation, AttachContactAdapter adapter, android.view.View view) {
        adapter.mListener.onContactAttached(conversation);
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(ItemAttachContactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        Conversation contact = mContacts.get(position);
        holder.binding.name.setText(contact.getTitle());
        // A contact with a null or empty image URI gets a blank picture instead of a load.
        if (TextUtils.isEmpty(contact.getImageUri())) {
            holder.binding.picture.setImageDrawable(null);
        } else {
            Glide.with(holder.itemView.getContext()).load(Uri.parse(contact.getImageUri())).into(holder.binding.picture);
        }
        // A new listener is made on every bind, so a recycled row always attaches the contact it
        // now shows.
        holder.itemView.setOnClickListener(new PanelActionClickListener(contact, this, 1));
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        final ItemAttachContactBinding binding;

        ContactViewHolder(ItemAttachContactBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
