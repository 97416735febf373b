/*
 * Drives a strip of folder tabs followed by one trailing add-tab cell, and tracks which strip
 * position is drawn as selected. Positions below the folder list size map to folders and the last
 * position maps to the add cell, so the item count is the folder count plus one. The selection can
 * change from a tap on a tab or from callers choosing an index or a folder. Each of these paths
 * saves the old index in mLastSelectedIndex, moves mCurrentSelectedIndex, redraws both rows and
 * reports the folder to the listener. Long presses and add-cell taps go straight to the listener.
 */
package xyz.fenvaria.messenger.adapter.conversation;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.IntStream;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.data.model.Folder;

public class ConversationTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final OnConversationTabListener mOnTabListener;
    private static final int TYPE_TAB = 1;
    private static final int TYPE_ADD_TAB = 2;
    private List<Folder> mFolderList;
    /**
     * Starts at 0, so the first tab is drawn selected before any click; it is a position in the
     * whole strip and updateData leaves it unchanged.
     */
    private int mCurrentSelectedIndex = 0;
    /**
     * Kept only so the previously selected row can be redrawn after the index moves.
     */
    private int mLastSelectedIndex = 0;


    public class TabViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTab;

        public TabViewHolder(View view) {
            super(view);
            tvTab = view.findViewById(R.id.tvTab);
            view.setOnClickListener(this::onTabClicked);
            view.setOnLongClickListener(this::onTabLongClicked);
        }

        private void onTabClicked(View view) {
            // A tap on a holder being removed, or on the tab already selected, does nothing, so
            // the listener gets no repeat click for the current folder.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION
                    || mCurrentSelectedIndex == getBindingAdapterPosition()) {
                return;
            }
            Folder folder = mFolderList.get(getBindingAdapterPosition());
            // Folders without a name cannot be selected by tapping, and the selection stays as it
            // was.
            if (folder == null || folder.getName() == null) {
                return;
            }
            mLastSelectedIndex = mCurrentSelectedIndex;
            mCurrentSelectedIndex = getBindingAdapterPosition();
            // Both notify calls are needed so the old tab loses its selected look and the new one
            // gains it.
            mOnTabListener.onFolderTabClick(folder, mCurrentSelectedIndex);
            notifyItemChanged(mLastSelectedIndex);
            notifyItemChanged(mCurrentSelectedIndex);
        }

        private boolean onTabLongClicked(View view) {
            // Returning true consumes the long press in every case, even when nothing is reported.
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                return true;
            }
            Folder item = mFolderList.get(getBindingAdapterPosition());
            if (item == null || item.getName() == null) {
                return true;
            }
            mOnTabListener.onFolderTabLongClick(item, item.getName());
            return true;
        }
    }

    public class AddTabViewHolder extends RecyclerView.ViewHolder {
        private final ImageView tvAddTab;

        public AddTabViewHolder(View view) {
            super(view);
            tvAddTab = view.findViewById(R.id.tvAddTab);
            view.setOnClickListener(this::onAddTabClicked);
            view.setOnLongClickListener(this::onAddTabLongClicked);
        }

        /**
         * Add-cell taps leave the selected index unchanged.
         */
        private void onAddTabClicked(View view) {
            mOnTabListener.onAddTabClick();
        }

        private boolean onAddTabLongClicked(View view) {
            mOnTabListener.onAddTabLongClick();
            return true;
        }
    }

    public interface OnConversationTabListener {
        void onFolderTabClick(Folder folder, int position);

        void onAddTabClick();

        void onFolderTabLongClick(Folder folder, String folderName);

        void onAddTabLongClick();
    }

    public ConversationTabAdapter(List<Folder> mFolderList, OnConversationTabListener onTabListener) {
        this.mFolderList = mFolderList;
        this.mOnTabListener = onTabListener;
    }

    private boolean isSameFolder(Folder folder, int index) {
        // Folders are matched by id, so a different Folder instance with the same id still finds
        // its tab.
        return folder.getId() == mFolderList.get(index).getId();
    }

    public void clickFolderIndex(int index) {
        // Unlike a tap, this notifies the listener even when index is already selected, and it has
        // no bounds check, so index must be a valid folder position.
        mLastSelectedIndex = mCurrentSelectedIndex;
        mCurrentSelectedIndex = index;
        notifyItemChanged(mLastSelectedIndex);
        notifyItemChanged(mCurrentSelectedIndex);
        mOnTabListener.onFolderTabClick(mFolderList.get(index), mCurrentSelectedIndex);
    }

    public void clickFolderItem(Folder folder) {
        // Finds the first tab whose folder has the same id; with no match the index becomes -1.
        // Example: folders with ids 4, 7 and 9 and a folder with id 7 give index 1.
        int index = IntStream.range(0, mFolderList.size())
                .filter(i -> isSameFolder(folder, i))
                .findFirst().orElse(-1);
        Log.d("ConversationTabAdapter", "position = " + index);
        mLastSelectedIndex = mCurrentSelectedIndex;
        mCurrentSelectedIndex = index;
        notifyItemChanged(mLastSelectedIndex);
        notifyItemChanged(mCurrentSelectedIndex);
        // The listener gets the folder that was passed in, not the list's own instance at that
        // index.
        mOnTabListener.onFolderTabClick(folder, mCurrentSelectedIndex);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add-tab cell at position mFolderList.size().
        return mFolderList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mFolderList.size()) {
            return TYPE_TAB;
        } else {
            return TYPE_ADD_TAB;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabViewHolder) {
            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            tabViewHolder.tvTab.setText(mFolderList.get(position).getName());
            // The selected look is applied only through setSelected on the text view.
            tabViewHolder.tvTab.setSelected(position == mCurrentSelectedIndex);
        } else {
            AddTabViewHolder addTabViewHolder = (AddTabViewHolder) holder;
            // The add cell is drawn selected only when mCurrentSelectedIndex equals the last
            // position.
            addTabViewHolder.tvAddTab.setSelected(position == mCurrentSelectedIndex);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TAB) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_conversation_tab, parent, false);
            return new TabViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unselect_conversation_tab, parent, false);
            return new AddTabViewHolder(view);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(List<Folder> mFolderList) {
        // The list is replaced by reference and every row is redrawn; both selection indexes keep
        // their old values.
        this.mFolderList = mFolderList;
        Log.d("ConversationTabAdapter", "mFolderList size = " + this.mFolderList.size());
        notifyDataSetChanged();
    }
}
