/*
 * Lists the action buttons shown while conversations or messages are multi-selected, and picks
 * each button's icon, title and tint from the current selection. The constructor's type chooses
 * the base tint. The selected conversation and message lists and the isMultiple flag switch Mute,
 * MaskAsRead, Copy, Forward and Lock between their two looks. Each setter that changes these
 * inputs stores them in adapter-owned lists or fields and redraws all rows, so binding reads the
 * latest state. Taps are forwarded with the model, position and view to an optional listener.
 */
package xyz.fenvaria.messenger.adapter.conversation;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.model.MultipleFunctionModel;
import xyz.fenvaria.messenger.model.MultipleFunctionType;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Message;

public class MultipleFunctionAdapter extends RecyclerView.Adapter<MultipleFunctionAdapter.ViewHolder> {
    private final List<MultipleFunctionModel> mData = new ArrayList<>();
    private FunctionItemClickListener mClickListener;
    /**
     * Filled by copying the caller's list, so later changes to that list do not reach binding
     * until it is set again.
     */
    private final List<Conversation> selectedConversations = new ArrayList<>();
    private final List<Message> selectedMessage = new ArrayList<>();
    /**
     * Public and also set through setIsMultiple; only the setter triggers a redraw.
     */
    public boolean isMultiple = false;
    private MultipleFunctionType multipleFunctionType = MultipleFunctionType.Conversation;

    public MultipleFunctionAdapter(MultipleFunctionType type) {
        this.multipleFunctionType = type;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function_view, parent, false);
        return new ViewHolder(view);
    }

    public void setData(List<MultipleFunctionModel> models) {
        mData.clear();
        mData.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MultipleFunctionModel model = mData.get(position);
        // Defaults come first, so each row starts with its model's icon and title and the type's
        // tint; the model-specific checks below then override them.
        holder.mIvIcon.setImageResource(model.getImageRes());
        holder.mTvTitle.setText(model.getTextRes());
        if (multipleFunctionType == MultipleFunctionType.Conversation) {
            holder.mIvIcon.setImageTintList(ColorStateList.valueOf(holder.itemView.getContext().getColor(R.color.fun_color)));
        } else {
            holder.mIvIcon.setImageTintList(ColorStateList.valueOf(holder.itemView.getContext().getColor(R.color.message_multi_fun_color)));
        }
        if (model == MultipleFunctionModel.Mute) {
            // Mute keeps its normal icon and title when at least one selected conversation is
            // unmuted. When all are muted, or nothing is selected, it shows the disabled icon and
            // the alternate title. Example: two muted conversations and one unmuted one give the
            // normal look.
            boolean anyUnMuted = !selectedConversations.isEmpty() && selectedConversations.stream()
                    .anyMatch(conversation -> !conversation.getMute());
            if (!anyUnMuted) {
                holder.mIvIcon.setImageResource(R.drawable.ic_fun_mute_unable);
            }
            holder.mTvTitle.setText(anyUnMuted ? model.getTextRes() : model.getUnTextRes());
        }
        if (model == MultipleFunctionModel.MaskAsRead) {
            // Same rule as Mute, keyed on read state: one unread selected conversation is enough
            // for the normal look.
            boolean anyUnRead = !selectedConversations.isEmpty() && selectedConversations.stream()
                    .anyMatch(conversation -> !conversation.getRead());
            if (!anyUnRead) {
                holder.mIvIcon.setImageResource(R.drawable.ic_fun_read_unable);
            }
            holder.mTvTitle.setText(anyUnRead ? model.getTextRes() : model.getUnTextRes());
        }
        if (model == MultipleFunctionModel.Copy || model == MultipleFunctionModel.Forward) {
            // Copy and Forward take the item tint when isMultiple is set and the message tint
            // otherwise, replacing the base tint set above.
            if (isMultiple) {
                holder.mIvIcon.setImageTintList(ColorStateList.valueOf(holder.itemView.getContext().getColor(R.color.fun_item_color)));
            } else {
                holder.mIvIcon.setImageTintList(ColorStateList.valueOf(holder.itemView.getContext().getColor(R.color.message_multi_fun_color)));
            }
        }
        if (model == MultipleFunctionModel.Lock) {
            // This is true when at least one selected message is locked; then the unlock icon and
            // alternate title are shown, otherwise the model's own. An empty selection gives the
            // model's own look.
            boolean allLock = !selectedMessage.isEmpty() && selectedMessage.stream().anyMatch(val -> val.getLocked());
            if (allLock) {
                holder.mIvIcon.setImageResource(R.drawable.ic_unlock);
            }
            holder.mTvTitle.setText(allLock ? model.getUnTextRes() : model.getTextRes());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setIsMultiple(boolean data) {
        isMultiple = data;
        notifyDataSetChanged();
    }

    public boolean getMultiple() {
        return isMultiple;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedConversations(List<Conversation> data) {
        selectedConversations.clear();
        selectedConversations.addAll(data);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedMessage(List<Message> data) {
        selectedMessage.clear();
        selectedMessage.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView mTvTitle;
        private final AppCompatImageView mIvIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            itemView.setOnClickListener(view -> onItemClicked(view));
        }

        private void onItemClicked(View view) {
            // With no listener set, taps are ignored.
            if (mClickListener != null) {
                // The absolute position indexes mData, and the listener receives that same index.
                int index = getAbsoluteAdapterPosition();
                mClickListener.onItemClick(mData.get(index), index, view);

            }
        }
    }

    public interface FunctionItemClickListener {
        void onItemClick(MultipleFunctionModel model, int position, View view);
    }

    public void setClickListener(FunctionItemClickListener listener) {
        this.mClickListener = listener;
    }
}
