/*
 * Lists conversations as check boxes for choosing which ones belong to a folder. The adapter does
 * not own its data: it holds the two lists it was handed. Ticking or unticking a box adds or
 * removes that conversation's id directly in the shared selected-ids list, so the caller reads the
 * result from that same list, or from getSelectedIds, after editing.
 */
package xyz.fenvaria.messenger.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.Conversation;

/**
 * The conversations of the folder editor, each with a check box that tells whether it belongs to
 * the folder; both lists are filled by the loader and shared with the editor.
 */
public class ConversationsForFolderAdapter extends RecyclerView.Adapter<ConversationsForFolderAdapter.ViewHolder> {
    private final List<Conversation> mConversations;
    private final List<Long> mSelectedIds;

    public ConversationsForFolderAdapter(List<Conversation> conversations, List<Long> selectedIds) {
        this.mConversations = conversations;
        this.mSelectedIds = selectedIds;
    }

    public List<Conversation> getConversations() {
        return mConversations;
    }

    public List<Long> getSelectedIds() {
        return mSelectedIds;
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBox checkBox = new CheckBox(parent.getContext());
        checkBox.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(checkBox);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Conversation conversation = mConversations.get(position);
        // Detaches the previous listener first. Otherwise setChecked below would fire the listener
        // left over from the conversation this recycled box last showed, and would change that
        // conversation's id.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Shows the title, or the phone numbers when the title is empty.
        holder.checkBox.setText(TextUtils.isEmpty(conversation.getTitle()) ? conversation.getPhoneNumbers() : conversation.getTitle());
        holder.checkBox.setChecked(mSelectedIds.contains(conversation.getId()));
        holder.checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                // Keeps each id in the list at most once, so the single remove below is enough to
                // clear it.
                if (!mSelectedIds.contains(conversation.getId())) {
                    mSelectedIds.add(conversation.getId());
                }
            } else {
                mSelectedIds.remove(conversation.getId());
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        ViewHolder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
