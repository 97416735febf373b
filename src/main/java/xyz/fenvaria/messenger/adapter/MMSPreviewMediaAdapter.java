/*
 * Shows the media attached to an outgoing MMS as a row of thumbnails, and its own selection
 * methods keep at most one of them flagged as selected. Each item wraps a media message and
 * carries its own selected flag, which binding copies onto the status view. mSelectedIndex records
 * which item holds that flag, so the old item can be cleared and redrawn when the selection moves.
 * The selection changes either from a tap on a thumbnail, which first tells the listener and then
 * moves the selection, or from callers passing a position or a media Uri.
 */
package xyz.fenvaria.messenger.adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.ItemMmsPreviewMediaBinding;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

public class MMSPreviewMediaAdapter extends RecyclerView.Adapter<MMSPreviewMediaAdapter.PreviewMediaViewHolder> {
    private final List<PreviewMediaAdapterItem> mItems;
    private final OnItemClickListener mListener;
    /**
     * -1 means nothing is selected yet, so the first selection has no old item to clear.
     */
    private int mSelectedIndex = -1;

    public MMSPreviewMediaAdapter(List<PreviewMediaAdapterItem> data, @NonNull OnItemClickListener listener) {
        mItems = data;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public PreviewMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PreviewMediaViewHolder holder = new PreviewMediaViewHolder(ItemMmsPreviewMediaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        // The click handler reads the holder's current binding position at click time rather than
        // a position captured here, so it stays correct after items move.
        holder.itemView.setOnClickListener(view -> onPreviewItemClick(holder, view));
        return holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateSelectedItem(Uri uri) {
        // Only the first item whose Uri equals the given one is selected; with no match nothing
        // changes.
        if (uri == null) return;
        for (PreviewMediaAdapterItem item : mItems) {
            if (item.message.getUri().equals(uri)) {
                updateSelectedItem(mItems.indexOf(item));
                break;
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateSelectedItem(int position) {
        // Out-of-range positions and reselecting the current item are ignored, which avoids
        // redrawing the same row for nothing. Example: with three items and mSelectedIndex 1, a
        // call with 1 or 3 returns at once, while a call with 2 clears item 1 and flags item 2.
        if (position < 0 || position >= mItems.size() || mSelectedIndex == position) return;
        // 取消当前的选中状态
        if (mSelectedIndex >= 0 && mSelectedIndex < mItems.size()) {
            // The bounds check covers a stored index that no longer fits the list.
            mItems.get(mSelectedIndex).setSelected(false);
            notifyItemChanged(mSelectedIndex);
        }
        // 设置新的选中状态
        mItems.get(position).setSelected(true);
        notifyItemChanged(position);
        mSelectedIndex = position;
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewMediaViewHolder holder, int position) {
        PreviewMediaAdapterItem item = mItems.get(position);
        if (item == null) return;

        // Holders are reused, so the play badge is hidden first and only the video branch shows it
        // again; every branch also sets the cover so no earlier image is left behind.
        holder.binding.ivMmsPreviewMediaItemPlay.setVisibility(View.GONE);

        holder.binding.vMmsPreviewMediaItemStatus.setSelected(item.isSelected);

        // The cover is chosen by MIME prefix: images and videos load the media Uri through Glide,
        // audio gets a fixed audio icon, and anything else gets a fallback drawable.
        String mimeType = item.message.getMimeType();
        if (mimeType.startsWith("image/")) {
            // 处理图片类型
            Glide.with(holder.itemView)
                    .load(item.message.getUri())
                    .into(holder.binding.ivMmsPreviewMediaItemCover);
        } else if (mimeType.startsWith("video/")) {
            Glide.with(holder.itemView)
                    .load(item.message.getUri())
                    .into(holder.binding.ivMmsPreviewMediaItemCover);
            holder.binding.ivMmsPreviewMediaItemPlay.setVisibility(View.VISIBLE);
        } else if (mimeType.startsWith("audio/")) {
            holder.binding.ivMmsPreviewMediaItemCover.setImageResource(R.drawable.ic_audio_sent);
        } else {
            holder.binding.ivMmsPreviewMediaItemCover.setImageResource(R.drawable.ic_vector_add_contact);
        }
    }

    public void onPreviewItemClick(@NonNull PreviewMediaViewHolder holder, View view) {
        // The position can be NO_POSITION (-1) while the holder is being removed or rebound, so it
        // is checked against the list before use.
        int position = holder.getBindingAdapterPosition();
        if (position < 0 || position >= mItems.size()) return;
        PreviewMediaAdapterItem item = mItems.get(position);
        if (item == null) return;
        // The listener runs before updateSelectedItem, so while it runs the tapped item is not yet
        // flagged unless it already was.
        mListener.onItemClick(item, position);
        updateSelectedItem(position);
    }

    /**
     * Pairs one media message with a selection flag; the flag is the only mutable part, and
     * onBindViewHolder reads it directly.
     */
    public static final class PreviewMediaAdapterItem {
        private final SendMessageManager.MediaMessage message;
        private boolean isSelected;

        public PreviewMediaAdapterItem(SendMessageManager.MediaMessage message) {
            this.message = message;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    // Interface to handle item click events
    public interface OnItemClickListener {
        void onItemClick(PreviewMediaAdapterItem item, int position);
    }

    /**
     * Keeps the generated view binding so that binding code reaches the cover, play badge and
     * status views without lookups.
     */
    public static final class PreviewMediaViewHolder extends RecyclerView.ViewHolder {
        private final ItemMmsPreviewMediaBinding binding;

        public PreviewMediaViewHolder(ItemMmsPreviewMediaBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
