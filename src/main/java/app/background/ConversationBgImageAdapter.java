/*
 * Backs a grid of conversation background choices made of two kinds of rows: an "add" tile (type
 * 0) and image tiles (type 1). Image tiles load their picture with Glide and show a selection
 * mark. Selection is single: updateSelectedItem clears the old row's flag, sets the new one, and
 * refreshes both rows. A row can be selected by index or by matching an image URI. Row clicks go
 * to a MultiActionClickListener attached once per created holder.
 */
package app.background;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welvelix.message.common.model.ConversationBackgroundImageInfo;

import java.util.List;

import app.ui.listener.MultiActionClickListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.ItemConversationBgImageSelectorAddBinding;
import xyz.fenvaria.messenger.databinding.ItemConversationBgImageSelectorImageBinding;
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder;

public class ConversationBgImageAdapter extends RecyclerView.Adapter<MultiViewHolder> {
    public static final class AddImageViewHolder extends MultiViewHolder {
        public AddImageViewHolder(ItemConversationBgImageSelectorAddBinding binding) {
            super(binding.getRoot());
        }
    }

    public static final class ImageViewHolder2 extends MultiViewHolder {
        public final ItemConversationBgImageSelectorImageBinding binding;

        public ImageViewHolder2(ItemConversationBgImageSelectorImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The value returned by getItemType is used directly as the RecyclerView view type: 0 for the
     * add tile, 1 for an image tile.
     */
    public interface BgImageItem {
        int getItemType();
    }

    public static final class AddImageItem implements BgImageItem {
        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static final class BgImageItemImpl implements BgImageItem {
        public final boolean enabled;
        /**
         * The only mutable state on an item: updateSelectedItem changes it and onBindViewHolder
         * reads it to draw the mark.
         */
        public boolean selected = false;

        public final ConversationBackgroundImageInfo info;

        public BgImageItemImpl(ConversationBackgroundImageInfo info, boolean enabled, boolean selected) {
            this.info = info;
            this.enabled = enabled;
            this.selected = selected;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }

    public interface TemplateItemSelectedListener {//提供回調
    }

    public final List<BgImageItem> items;

    public final TemplateItemSelectedListener listener;
    /**
     * Index of the row currently flagged as selected; -1 means none. The adapter keeps this in
     * step with the items' selected flags through updateSelectedItem.
     */
    public int selectedPosition = -1;

    public ConversationBgImageAdapter(List<BgImageItem> items, TemplateItemSelectedListener listener) {
        this.items = items;
        this.listener = listener;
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
        // Any view type other than 0 inflates an image holder, so a new item type would be laid
        // out as an image row.
        switch (viewType) {
            case 0: {
                holder = new AddImageViewHolder(ItemConversationBgImageSelectorAddBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            }
            default: {
                holder = new ImageViewHolder2(ItemConversationBgImageSelectorImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }
        }
        // The listener is attached when the holder is created, not on each bind, so every holder
        // gets exactly one listener no matter how often it is rebound. It receives this adapter,
        // the holder and action code 1.
        holder.itemView.setOnClickListener(new MultiActionClickListener(this, holder, 1));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MultiViewHolder holder, int position) {
        BgImageItem item = items.get(position);
        // Only image rows are bound. The add tile has no per-item data, so binding leaves it as
        // inflated.
        switch (item.getItemType()) {
            case 1: {
                ImageViewHolder2 holder2 = (ImageViewHolder2) holder;
                BgImageItemImpl impl = (BgImageItemImpl) item;

                // Glide.with(itemView) ties the request to the view's lifecycle. A new load into
                // the same ImageView replaces that view's earlier request, so a recycled tile does
                // not show an older image. The placeholder is shown until the load completes.
                RequestBuilder<Drawable> load = (RequestBuilder) Glide.with(holder2.itemView)
                        .load(impl.info.getUri())
                        .placeholder(R.drawable.ic_vector_conversation_bg_placeholder);

                // cross-fade over 500 ms
                TransitionOptions options = DrawableTransitionOptions.withCrossFade(500);

                load.transition(options).into(holder2.binding.ivConversationBgImageSelectorImageItem);

                // The check mark uses GONE when unselected, and the status view's selected state
                // drives its selector drawable.
                holder2.binding.ivMsgBgImageSelectorImageItemSelected.setVisibility(impl.selected ? View.VISIBLE : View.GONE);
                holder2.binding.vConversationBgImageSelectorImageItemStatus.setSelected(impl.selected);

                break;
            }
        }
    }

    /**
     * Ignores positions outside the list and a repeat of the current selection. For example, with
     * selectedPosition 2, calling with 5 clears item 2 and refreshes it, then flags item 5 and
     * refreshes it, then stores 5. The add tile can become selectedPosition, but it has no flag to
     * set.
     */
    public void updateSelectedItem(int position) {
        if (position < 0 || position >= items.size() || selectedPosition == position) {
            return;
        }

        if (selectedPosition >= 0 && selectedPosition < items.size()) {
            BgImageItem oldItem = items.get(selectedPosition);
            if (oldItem instanceof BgImageItemImpl) {
                ((BgImageItemImpl) oldItem).selected = false;
            }

            // The old row is refreshed so its check mark is removed on the next bind.
            notifyItemChanged(selectedPosition);
        }

        BgImageItem newItem = items.get(position);
        if (newItem instanceof BgImageItemImpl) {
            ((BgImageItemImpl) newItem).selected = true;
        }
        notifyItemChanged(position);

        // The new index is stored only after both rows are updated, so the old-row step above
        // still sees the previous index.
        selectedPosition = position;
    }

    /**
     * Looks for the first image item whose URI equals name and selects it by index. A null or
     * empty name, or no match, leaves the current selection as it is.
     */
    public void updateSelectedItem(String name) {
        if (name == null || name.isEmpty()) {
            return;
        }

        int size = items.size();
        for (int i = 0; i < size; i++) {
            BgImageItem item = items.get(i);
            if (item instanceof BgImageItemImpl) {
                if (name.equals(((BgImageItemImpl) item).info.getUri())) {
                    updateSelectedItem(i);
                    return;
                }
            }
        }

    }

}
