/*
 * Shows the pictures of one sticker group. Glide loads each picture from the local group file when
 * the item is marked downloaded, and otherwise from the base URL joined with the item's url.
 * setNewData swaps the whole list only when the group guid changes.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerItemInfo
import xyz.fenvaria.messenger.shared.databinding.ItemStickerStorePictureBinding
import xyz.fenvaria.messenger.shared.util.FileUtils

class StickerStorePictureAdapter(
    private val mBaseUrl: String,
    private var mCurrentGroupGuid: String,
    private val mData: MutableList<PictureAdapterItem>
) : RecyclerView.Adapter<StickerStorePictureAdapter.PictureViewHolder>() {

    /**
     * isDownloaded picks the image source in onBindViewHolder: the local file when true, the
     * network URL when false.
     */
    data class PictureAdapterItem(val info: StickerItemInfo, val isDownloaded: Boolean)

    override fun getItemCount(): Int = mData.size

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(groupGuid: String, data: List<PictureAdapterItem>) {
        // Calling this again with the current group keeps the old items even if the new list
        // differs.
        if (groupGuid == mCurrentGroupGuid) return
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
        // The guid is recorded only after the list has been swapped, so the next call compares
        // against the group now on screen.
        mCurrentGroupGuid = groupGuid
    }

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        val item = mData[position]
        // The placeholder and error drawables are the same, so a failed load looks identical to
        // one still in progress.
        Glide.with(holder.itemView)
            .load(
                if (item.isDownloaded) {
                    FileUtils.getSpecifiedGroupResourceFile(
                        holder.itemView.context,
                        "Sticker",
                        item.info.groupGuid,
                        item.info.path
                    )
                } else {
                    // Plain concatenation with no separator added; a base URL of "base/" and a url
                    // of "a.png" give "base/a.png".
                    mBaseUrl + mData[position].info.url
                }
            )
            .placeholder(R.drawable.shape_placeholder_radius_bg)
            .error(R.drawable.shape_placeholder_radius_bg)
            .into(holder.binding.ivStickerStorePicture)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        return PictureViewHolder(
            ItemStickerStorePictureBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    class PictureViewHolder(val binding: ItemStickerStorePictureBinding) :
        RecyclerView.ViewHolder(binding.root)
}
