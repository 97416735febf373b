/*
 * Shows the pictures of one sticker group from local files in a RecyclerView and reports taps
 * through an OnItemClickListener. Each item's relative path is resolved against the group's
 * directory, found through FileUtils using "Sticker" and mItemGuid. Glide then loads that file
 * into the item's image view.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.io.File

import xyz.fenvaria.messenger.shared.data.pojo.StickerItemInfo
import xyz.fenvaria.messenger.shared.databinding.ItemStickerPanelPictureBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener
import xyz.fenvaria.messenger.shared.util.FileUtils

class StickerPanelPictureAdapter(
    private val mItemGuid: String,
    private val mData: List<PictureAdapterItem>,
    private val mListener: OnItemClickListener<PictureAdapterItem>
) : RecyclerView.Adapter<StickerPanelPictureAdapter.PictureViewHolder>() {

    /**
     * Returns null when the group directory does not exist, and Glide then receives a null model.
     * Only the directory is checked, not the file: path "a.png" gives File(dir, "a.png") even if
     * that file is absent.
     */
    private fun getPicturePath(context: Context, path: String): File? {
        return FileUtils.getSourceSpecifiedFile(context, "Sticker", mItemGuid)
            .let {
                if (it.exists()) {
                    File(it, path)
                } else {
                    null
                }
            }
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        // Glide.with on the item view ties the request to that view's lifecycle. Loading into a
        // recycled image view replaces any earlier request on it.
        val requestManager = Glide.with(holder.itemView)
        requestManager.load(
            getPicturePath(holder.itemView.context, mData[position].info.path)
        ).into(holder.binding.ivStickerPanelPictureItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        return PictureViewHolder(
            ItemStickerPanelPictureBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ).apply {
            itemView.setOnClickListener { _ ->
                val position = bindingAdapterPosition
                // bindingAdapterPosition can be -1 (NO_POSITION) while an update is pending. The
                // bounds check drops such taps instead of indexing out of range.
                if (position >= 0 && position < mData.size) {
                    mListener.onItemClick(mData[position], position)
                }
            }
        }
    }

    class PictureViewHolder(
        val binding: ItemStickerPanelPictureBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Wraps a StickerItemInfo. Only its path is read here, while the listener receives the whole
     * item.
     */
    data class PictureAdapterItem(
        val info: StickerItemInfo
    )
}
