/*
 * Shows sticker groups as rows with a banner image loaded by Glide and a name, and reports taps to
 * a listener. setData copies the given groups into the adapter's own list and redraws all rows.
 * sortByName reorders that copy in place. Click handlers are set once per holder and find their
 * group from the holder's position at tap time, so a tap after sorting or new data still reports
 * the row shown.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo

class StickerStoreAdapter(
    private val onStickerItemClickListener: OnStickerItemClickListener
) : RecyclerView.Adapter<StickerStoreViewHolder>() {

    interface OnStickerItemClickListener {
        fun onStickerItemClicked(stickerItem: StickerGroupInfo)
    }

    /**
     * Stays null until the first setData. While it is null, the list shows zero rows and taps do
     * nothing. It holds its own copy, so later changes to the caller's list do not show here.
     */
    private var stickerGroupInfoList: ArrayList<StickerGroupInfo>? = null

    override fun getItemCount(): Int {
        return stickerGroupInfoList?.size ?: 0
    }

    /** Puts the groups in alphabetical order of their names. */
    fun sortByName() {
        // Sorting on lowercased names ignores case, so "apple" comes before "Banana". With no data
        // yet the sort is skipped, but the redraw still runs.
        stickerGroupInfoList?.sortBy { it.name.lowercase() }
        notifyDataSetChanged()
    }

    /**
     * The caller's list is not kept. Its entries are copied, so the caller may reuse or change it
     * after this call.
     */
    fun setData(stickerModels: ArrayList<StickerGroupInfo>) {
        if (stickerGroupInfoList == null) {
            stickerGroupInfoList = ArrayList()
            stickerGroupInfoList?.addAll(stickerModels)
        } else {
            stickerGroupInfoList?.clear()
            stickerGroupInfoList?.addAll(stickerModels)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: StickerStoreViewHolder, position: Int) {
        val stickerGroupInfo = stickerGroupInfoList?.get(position)
        Glide.with(holder.itemView.context)
            .load(stickerGroupInfo?.bannerUrl)
            .into(holder.ivStickerStoreImage)
        holder.tvStickerStoreName.text = stickerGroupInfo?.name ?: ""
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): StickerStoreViewHolder {
        val stickerStoreView = LayoutInflater.from(
            group.context
        ).inflate(R.layout.item_sticker_store_view, group, false)
        val stickerStoreViewHolder = StickerStoreViewHolder(stickerStoreView)
        stickerStoreViewHolder.itemView.setOnClickListener { handleItemClick(stickerStoreViewHolder) }
        return stickerStoreViewHolder
    }

    fun handleItemClick(stickerStoreViewHolder: StickerStoreViewHolder) {
        // The position is read at tap time rather than bind time. NO_POSITION shows up while the
        // holder is being removed or right after a data change, and such taps are dropped.
        val position = stickerStoreViewHolder.absoluteAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        stickerGroupInfoList?.let { stickers ->
            onStickerItemClickListener.onStickerItemClicked(stickers[position])
        }
    }
}
