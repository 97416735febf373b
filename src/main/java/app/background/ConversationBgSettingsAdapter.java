/*
 * Drives a list of conversation background options in four row kinds: a reset row (type 0), plain
 * colour swatches (type 1), a custom-colour entry (type 2) and bubble colour swatches (type 3).
 * Each row type has its own binding-backed holder, and onBindViewHolder casts the item to the
 * matching class to draw its selected state. Clicks go through ClickDispatcher code 0 to
 * OnItemClickListener2.onItemClick. Selection is single and kept in selectedPosition by
 * updateSelectedItem, selectByColors and clearSelection. getSelectedItem returns only a chosen
 * colour row.
 */
package app.background;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import xyz.fenvaria.messenger.databinding.ItemConversationBgSettingsColorBinding;
import xyz.fenvaria.messenger.databinding.ItemConversationBgSettingsResetBinding;
import xyz.fenvaria.messenger.databinding.ItemConversationBubbleBgSettingColorBinding;
import xyz.fenvaria.messenger.shared.databinding.ItemConversationBgSettingSelectColorBinding;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

public class ConversationBgSettingsAdapter extends RecyclerView.Adapter<MultiViewHolder> {
    public static final class ResetViewHolder extends MultiViewHolder {
        public final ItemConversationBgSettingsResetBinding binding;

        public ResetViewHolder(ItemConversationBgSettingsResetBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class BubbleColorViewHolder extends MultiViewHolder {
        public final ItemConversationBubbleBgSettingColorBinding binding;

        public BubbleColorViewHolder(ItemConversationBubbleBgSettingColorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class SelectColorViewHolder extends MultiViewHolder {
        public final ItemConversationBgSettingSelectColorBinding binding;

        public SelectColorViewHolder(ItemConversationBgSettingSelectColorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class ColorViewHolder extends MultiViewHolder {
        public final ItemConversationBgSettingsColorBinding binding;

        public ColorViewHolder(ItemConversationBgSettingsColorBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * onItemClick is the method the dispatcher calls. The other two methods default to doing
     * nothing, so implementers only override them if they use them.
     */
    public interface OnItemClickListener2 {
        void onItemClick(ColorSettingItem item, int position);

        default void onReceivedItemClick(ColorSettingItem item, int position) {
        }

        default void onSentItemClick(ColorSettingItem item, int position) {
        }
    }

    /**
     * getItemType doubles as the view type, and setSelected lets the adapter change selection
     * without knowing the concrete class.
     */
    public interface ColorSettingItem {
        int getItemType();

        void setSelected(boolean selected);
    }

    public final List<ColorSettingItem> items;
    public final OnItemClickListener2 listener;
    /**
     * NO_POSITION is -1, the same "nothing selected" value that clearSelection writes.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public ConversationBgSettingsAdapter(List<ColorSettingItem> items, OnItemClickListener2 listener2) {
        this.items = items;
        this.listener = listener2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @NonNull
    @Override
    public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MultiViewHolder holder;
        // Type 1 and any unknown type both fall through to the plain colour holder.
        switch (viewType) {
            case 0: {
                holder = new ResetViewHolder(ItemConversationBgSettingsResetBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            }
            case 2: {
                holder = new SelectColorViewHolder(ItemConversationBgSettingSelectColorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            }
            case 3: {
                holder = new BubbleColorViewHolder(ItemConversationBubbleBgSettingColorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            }
            default: {
                holder = new ColorViewHolder(ItemConversationBgSettingsColorBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }
        }

        // A single ClickDispatcher is attached per holder here. The dispatcher looks up the row
        // when clicked, so rebinding needs no new listener.
        attachClickListener(holder);

        return holder;
    }

    public void attachClickListener(final MultiViewHolder holder) {
        holder.itemView.setOnClickListener(new ClickDispatcher(this, holder, 0));
    }

    @Override
    public void onBindViewHolder(@NonNull MultiViewHolder holder, int position) {
        ColorSettingItem colorSettingItem = items.get(position);
        android.util.Log.d("ConversationBackgroundSettingsAdapter", "onBindViewHolder: ");

        switch (colorSettingItem.getItemType()) {
            case 0: {
                ResetViewHolder holderItem = (ResetViewHolder) holder;
                // A type-0 item must be a ResetSettingItem, or this cast throws.
                holderItem.binding.vConversationBgSettingsResetItemStatus.setSelected(((ResetSettingItem) colorSettingItem).selected);

                break;
            }
            case 2: {
                SelectColorViewHolder holderItem = (SelectColorViewHolder) holder;
                SelectColorSettingItem settingItem = (SelectColorSettingItem) colorSettingItem;
                // The custom-colour row shows its check image only while selected, and uses GONE
                // otherwise.
                holderItem.binding.vConversationBgSettingsResetItemStatus.setSelected(settingItem.selected);
                holderItem.binding.ivBubbleSelectImage.setVisibility(settingItem.selected ? View.VISIBLE : View.GONE);

                break;
            }
            case 3: {
                BubbleColorViewHolder holderItem = (BubbleColorViewHolder) holder;
                BubbleColorSettingItem settingItem = (BubbleColorSettingItem) colorSettingItem;

                // Only the first colour string is painted. Color.parseColor throws
                // IllegalArgumentException on a malformed string such as "red1", and an empty
                // colors array throws ArrayIndexOutOfBoundsException.
                holderItem.binding.vConversationBgSettingsItemColor.setBackgroundColor(Color.parseColor(settingItem.colors[0]));
                holderItem.binding.vConversationBgSettingsColorItemStatus.setSelected(settingItem.selected);
                holderItem.binding.ivBubbleSelectImage.setVisibility(settingItem.selected ? View.VISIBLE : View.GONE);
                // The frame and the check image are shown or hidden together with the selected
                // state.
                holderItem.binding.viewFrame.setVisibility(settingItem.selected ? View.VISIBLE : View.GONE);

                break;
            }
            default: {
                ColorViewHolder holderItem = (ColorViewHolder) holder;
                // Type-1 rows are cast to ColorSettingItemImpl, so a bare BaseColorSettingItem in
                // the list would fail here even though it reports type 1.
                BaseColorSettingItem settingItem = (ColorSettingItemImpl) colorSettingItem;

                // Plain swatches draw the supplied Drawable, not the colour strings. Bubble rows
                // do the opposite.
                holderItem.binding.vConversationBgSettingsItemColor.setBackground(settingItem.drawable);
                holderItem.binding.vConversationBgSettingsColorItemStatus.setSelected(settingItem.selected);
            }
        }
    }

    public static final class ColorSettingItemImpl extends BaseColorSettingItem {
        public ColorSettingItemImpl(String[] colors, Drawable drawable) {
            super(colors, drawable);
        }
    }

    /**
     * Holds a colour set and its preview drawable. It reports type 1 unless a subclass overrides
     * that, and selectByColors matches every subclass by its colors array.
     */
    public static class BaseColorSettingItem implements ColorSettingItem {
        public final Drawable drawable;
        public final String[] colors;
        public boolean selected;

        public BaseColorSettingItem(String[] colors, Drawable drawable) {
            this.colors = colors;
            this.drawable = drawable;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Has the same data as a plain swatch but reports type 3. It is bound from colors[0], and its
     * drawable is not read during binding.
     */
    public static final class BubbleColorSettingItem extends BaseColorSettingItem {
        public BubbleColorSettingItem(String[] colors, Drawable drawable) {
            super(colors, drawable);
        }

        @Override
        public int getItemType() {
            return 3;
        }
    }

    public static final class SelectColorSettingItem implements ColorSettingItem {

        public boolean selected;

        @Override
        public int getItemType() {
            return 2;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static final class ResetSettingItem implements ColorSettingItem {

        public boolean selected;

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * An index out of range, or equal to the current selection, is ignored (with a log). For
     * example, going from 1 to 4 clears item 1 and refreshes it, then selects item 4 and refreshes
     * it, then stores 4. Unlike the image adapter, every item type here accepts setSelected.
     */
    public void updateSelectedItem(int position) {
        if (position < 0 || position >= items.size() || selectedPosition == position) {
            android.util.Log.d("ConversationBackgroundSettingsAdapter", "updateSelectedItem: return");
            return;
        }

        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            ColorSettingItem oldItem = items.get(selectedPosition);
            android.util.Log.d("ConversationBackgroundSettingsAdapter", "updateSelectedItem: oldItem position " + selectedPosition);
            oldItem.setSelected(false);
            // The old row has to be refreshed as well as the new one, or it keeps showing as
            // selected.
            notifyItemChanged(selectedPosition);
        }

        // 更新新选中项的状态
        ColorSettingItem newItem = items.get(position);
        android.util.Log.d("ConversationBackgroundSettingsAdapter", "updateSelectedItem: newItem position " + position);
        newItem.setSelected(true);
        notifyItemChanged(position);

        selectedPosition = position;
    }

    /**
     * Arrays.equals compares element by element and in order, so {"#FFF","#000"} does not match
     * {"#000","#FFF"}. The first matching plain or bubble swatch is selected. With no match, the
     * selection is unchanged.
     */
    public void selectByColors(String[] colors) {
        for (int i = 0; i < items.size(); i++) {
            ColorSettingItem item = items.get(i);
            if (item instanceof BaseColorSettingItem) {
                if (Arrays.equals(((BaseColorSettingItem) item).colors, colors)) {
                    updateSelectedItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Always leaves selectedPosition at -1, even when the old index no longer fits the list, in
     * which case no row is refreshed.
     */
    public void clearSelection() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            items.get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
        }
        selectedPosition = -1;
    }

    /**
     * Returns the selected row only when it is a colour swatch (type 1 or 3). If the reset row or
     * the custom-colour row is selected, or nothing is, it returns null.
     */
    public ColorSettingItem getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            ColorSettingItem selectedItem = items.get(selectedPosition);
            if (1 == selectedItem.getItemType()) {
                return selectedItem;
            }
            if (3 == selectedItem.getItemType()) {
                return selectedItem;
            }
        }
        return null;
    }
}
