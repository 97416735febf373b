/*
 * Backs a list of auto-reply messages that may end with an add row, tracks one selected message,
 * and toggles an edit mode that swaps the icons on each row. Each row is an IMultiItem whose item
 * type, 0 for a message and 1 for the add row, picks the holder in onCreateViewHolder and the
 * branch in onBindViewHolder. selectedIndex is the shared state: selectItem, removeByReplyId and
 * setNewData keep it aligned with items. The click listeners attached to each row read their
 * position back from this adapter's items before calling the AutoReplyListener.
 */
package app.background;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.MixedHelpers;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import handlers.IndexedClickListener;
import com.google.android.material.textfield.c;
import xyz.fenvaria.messenger.databinding.ItemAutoReplySettingsMessageBinding;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;
import xyz.fenvaria.messenger.shared.databinding.ItemAutoReplyMessageAddBinding;
import xyz.fenvaria.messenger.shared.ui.adapter.IMultiItem;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

/**
 * 自动回复消息适配器
 *
 */
public final class AutoReplyMessageAdapter extends RecyclerView.Adapter {

    /**
     * Decides at bind time whether the add row shows its icon; it is fixed at construction.
     */
    public final boolean showAddIcon;
    public final AutoReplyListener listener;
    /**
     * A separate list from the caller's, filled by addAll in the constructor and setNewData,
     * although the entries themselves are shared.
     */
    public final List<IMultiItem> items = new ArrayList<>();
    /**
     * Index into items of the selected message, or -1 when nothing is selected.
     */
    public int selectedIndex = -1;
    /**
     * Read by onBindViewHolder to choose between the delete/edit icons and the status icon.
     */
    public boolean editMode = false;

    /**
     * Unlike setNewData, the constructor keeps the entries exactly as given: it appends no AddItem
     * and marks nothing selected.
     */
    public AutoReplyMessageAdapter(List<IMultiItem> items, boolean showAddIcon, AutoReplyListener listener) {
        this.items.clear();
        this.items.addAll(items);
        this.showAddIcon = showAddIcon;
        this.listener = listener;
    }

    /**
     * Removes the first message whose AutoReply id equals replyId and returns its former index, or
     * -1 when none matches. selectedIndex is shifted so it still points at the same message. For
     * example, with the selection at 3, removing index 1 moves it to 2, removing index 3 clears it
     * to -1, and removing index 5 leaves it at 3.
     */
    public int removeByReplyId(long replyId) {
        int index = -1;
        int len = items.size();
        for (int i = 0; i < len; i++) {
            IMultiItem item = items.get(i);
            if (item != null && item.getItemType() == MessageItem.TYPE) {
                MessageItem msgItem = (MessageItem) item;
                if (replyId == msgItem.autoReply.getId()) {
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            items.remove(index);
            if (index == selectedIndex) {
                selectedIndex = -1;
            } else if (index < selectedIndex) {
                selectedIndex--;
            }
            notifyItemRemoved(index);
        }
        return index;
    }

    /**
     * Counts message rows only, so the add row is left out: three messages plus an add row give 3.
     */
    public int countMessageItems() {
        int count = 0;
        for (IMultiItem item : items) {
            if (item instanceof MessageItem) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null when nothing is selected, when the index is out of range, or when the row at
     * that index is not a message.
     */
    @Nullable
    public MessageItem getSelectedItem() {
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            IMultiItem selectedItem = items.get(selectedIndex);
            if (selectedItem != null && selectedItem.getItemType() == MessageItem.TYPE) {
                return (MessageItem) selectedItem;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the entry; the types built in this class are 0 and 1.
        return items.get(position).getItemType();
    }

    /**
     * Entering edit mode drops the last entry, expected to be the AddItem, but only while more
     * than one entry exists. Leaving edit mode appends an AddItem to a non-empty list unless the
     * entry returned by MixedHelpers.getNthFromEnd already is one. A full refresh is needed because editMode changes
     * the icons on every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            if (items.size() > 1) {
                items.remove(items.size() - 1);
            }
        } else {
            if (!items.isEmpty() && AddItem.TYPE != ((IMultiItem) MixedHelpers.getNthFromEnd(items, 1)).getItemType()) {
                items.add(new AddItem());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the response text of the first matching message in place and redraws only that row.
     * An unknown replyId changes nothing.
     */
    public void updateResponse(long replyId, String response) {
        int len = items.size();
        for (int i = 0; i < len; i++) {
            IMultiItem item = items.get(i);
            if (item != null && item.getItemType() == MessageItem.TYPE) {
                MessageItem msgItem = (MessageItem) item;
                if (replyId == msgItem.autoReply.getId()) {
                    msgItem.autoReply.setResponse(response);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Out-of-range indexes and the index already selected are ignored. The old mark is cleared
     * before the new one is set, so only one message carries selected = true at a time. A new
     * index that is not a message row marks nothing and leaves selectedIndex as it was.
     */
    public void selectItem(int newIndex) {
        if (newIndex < 0 || newIndex >= items.size()) return;
        if (newIndex == selectedIndex) return;

        // 取消原本的选中项
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            IMultiItem selectedItem = items.get(selectedIndex);
            if (selectedItem.getItemType() == MessageItem.TYPE) {
                ((MessageItem) selectedItem).selected = false;
                notifyItemChanged(selectedIndex);
            }
        }

        // 设置选中项
        IMultiItem item = items.get(newIndex);
        if (item.getItemType() == MessageItem.TYPE) {
            ((MessageItem) item).selected = true;
            notifyItemChanged(newIndex);
            selectedIndex = newIndex;
        }
    }

    /**
     * Finds the first message whose AutoReply id equals msgId and selects it through selectItem;
     * with no match the selection stays as it was.
     */
    public void selectById(long msgId) {
        int len = items.size();
        for (int i = 0; i < len; i++) {
            IMultiItem item = items.get(i);
            if (item != null && item.getItemType() == MessageItem.TYPE) {
                MessageItem msgItem = (MessageItem) item;
                if (msgId == msgItem.autoReply.getId()) {
                    selectItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Replaces every row and resets the selection to -1 without clearing the entries' own selected
     * flags. A non-empty list gets a trailing AddItem unless the entry from
     * MixedHelpers.getNthFromEnd is already one. An empty list stays empty, so no add row is
     * shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setNewData(List<MessageItem> items) {
        this.items.clear();
        this.items.addAll(items);
        this.selectedIndex = -1;
        if (!items.isEmpty() && AddItem.TYPE != ((IMultiItem) MixedHelpers.getNthFromEnd(this.items, 1)).getItemType()) {
            this.items.add(new AddItem());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiViewHolder mvh = (MultiViewHolder) holder;
        IMultiItem item = items.get(position);
        if (item != null) {
            int itemType = item.getItemType();
            if (itemType == MessageItem.TYPE) {
                MessageViewHolder2 msgVh = (MessageViewHolder2) mvh;
                MessageItem msgItem = (MessageItem) item;
                if (editMode) {
                    msgVh.binding.ivAutoReplySettingsMessageItemDelete.setVisibility(View.VISIBLE);
                    msgVh.binding.ivAutoReplySettingsMessageItemEdit.setVisibility(View.VISIBLE);
                    msgVh.binding.ivAutoReplySettingsMessageItemStatus.setVisibility(View.GONE);
                } else {
                    msgVh.binding.ivAutoReplySettingsMessageItemDelete.setVisibility(View.GONE);
                    msgVh.binding.ivAutoReplySettingsMessageItemEdit.setVisibility(View.GONE);
                    msgVh.binding.ivAutoReplySettingsMessageItemStatus.setVisibility(View.VISIBLE);
                }
                msgVh.binding.tvAutoReplySettingsMessageItemMsg.setText(msgItem.autoReply.getResponse());
                msgVh.binding.ivAutoReplySettingsMessageItemStatus.setSelected(msgItem.selected);
            } else {
                AddViewHolder addVh = (AddViewHolder) mvh;
                addVh.binding.ivAutoReplyMessageIcon.setVisibility(showAddIcon ? View.VISIBLE : View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Listeners are attached once per holder, not on each bind, and each one reads the
        // holder's current position when clicked, so recycled holders still act on the right row.
        // Delete goes through DeleteClickListener, edit through DispatchClickListener type 0, and
        // the status icon through IndexedClickListener with 1.
        MultiViewHolder holder;
        if (viewType == MessageItem.TYPE) {
            MessageViewHolder2 vh = new MessageViewHolder2(ItemAutoReplySettingsMessageBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
            vh.binding.ivAutoReplySettingsMessageItemDelete.setOnClickListener(new DeleteClickListener(this, vh, parent));
            vh.binding.ivAutoReplySettingsMessageItemEdit.setOnClickListener(new DispatchClickListener(this, vh, 0));
            vh.binding.ivAutoReplySettingsMessageItemStatus.setOnClickListener(new IndexedClickListener(this, vh, 1));
            holder = vh;
        } else {
            AddViewHolder vh = new AddViewHolder(ItemAutoReplyMessageAddBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
            vh.itemView.setOnClickListener(new c(this, 5));
            holder = vh;
        }
        return holder;
    }

    /**
     * Each callback receives the item and its adapter position at the time of the click. Changing
     * the list in response, for instance through removeByReplyId or updateResponse, is left to the
     * implementer.
     */
    public interface AutoReplyListener {
        void onEditItem(MessageItem item, int position);

        void onDeleteItem(MessageItem item, int position);

        void onSelectItem(MessageItem item, int position);

        void onAddMessage();
    }

    public static final class AddItem implements IMultiItem {

        /**
         * Must match the view type checked in onCreateViewHolder and toggleEditMode.
         */
        public static final int TYPE = 1;

        @Override
        public int getItemType() {
            return TYPE;
        }
    }

    public static final class MessageItem implements IMultiItem {

        public static final int TYPE = 0;
        public final AutoReply autoReply;
        /**
         * Drawn as the status icon's selected state; selectItem keeps it in step with
         * selectedIndex.
         */
        public boolean selected;

        public MessageItem(AutoReply autoReply) {
            this.autoReply = autoReply;
        }

        @Override
        public int getItemType() {
            return TYPE;
        }
    }

    public static final class MessageViewHolder2 extends MultiViewHolder {

        public final ItemAutoReplySettingsMessageBinding binding;

        public MessageViewHolder2(ItemAutoReplySettingsMessageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class AddViewHolder extends MultiViewHolder {

        public final ItemAutoReplyMessageAddBinding binding;

        public AddViewHolder(ItemAutoReplyMessageAddBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
