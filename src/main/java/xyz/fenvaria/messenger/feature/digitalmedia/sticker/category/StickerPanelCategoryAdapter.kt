/*
 * RecyclerView adapter for the grid of sticker group icons, tracking at most one selected group.
 * Selection lives both in mSelectedIndex and in each item's isSelected flag. updateSelectedItem
 * clears the old item, sets the new one and refreshes only those two rows. Clicks go through
 * handleItemClick, which selects the row before notifying the listener. Icons load with Glide
 * either from the app's assets or from baseUrl plus the icon path.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.ItemStickerPanelCategoryBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener

class StickerPanelCategoryAdapter(
    var baseUrl: String,
    private val mData: MutableList<CategoryAdapterItem>,
    private val mListener: OnItemClickListener<CategoryAdapterItem>,
): RecyclerView.Adapter<StickerPanelCategoryAdapter.CategoryViewHolder>() {

    /**
     * -1 means nothing is selected. Otherwise this is the index in mData of the item whose
     * isSelected is true.
     */
    private var mSelectedIndex = -1

    /**
     * Returns the first index whose group guid matches, or -1. The selection is left untouched.
     */
    fun findSpecifiedItemPosition(groupGuid: String): Int {
        mData.forEachIndexed { index, item ->
            if (item.info.guid == groupGuid) {
                return index
            }
        }
        return -1
    }

    /**
     * Uses the same lookup as findSpecifiedItemPosition but also selects the match. When no group
     * matches, -1 is returned and the index overload ignores it.
     */
    fun updateSelectedItem(groupGuid: String): Int {
        var targetIndex = -1
        for ((index, item) in mData.withIndex()) {
            if (item.info.guid == groupGuid) {
                targetIndex = index
                break
            }
        }
        updateSelectedItem(targetIndex)
        return targetIndex
    }

    fun updateSelectedItem(selectedIndex: Int) {
        // Out-of-range indexes, including -1, leave the selection unchanged. Reselecting the
        // current index triggers no redraw.
        if (selectedIndex < 0 || selectedIndex >= mData.size) return
        if (mSelectedIndex == selectedIndex) return
        val itemCount = mData.size
        // This range check covers the first selection (index -1) and an index that no longer fits
        // after setNewData has shortened the list.
        if (mSelectedIndex in 0 until itemCount) {
            mData[mSelectedIndex].isSelected = false
            notifyItemChanged(mSelectedIndex)
        }
        mData[selectedIndex].isSelected = true
        notifyItemChanged(selectedIndex)
        mSelectedIndex = selectedIndex
    }

    /**
     * Replaces the contents in place. mSelectedIndex is not reset here, and the new items carry
     * their own isSelected flags.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<CategoryAdapterItem>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val holder = CategoryViewHolder(
            ItemStickerPanelCategoryBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
        // The listener is attached once per holder, and the position is read when the click
        // happens rather than when the view is bound.
        holder.itemView.setOnClickListener { handleItemClick(holder) }
        return holder
    }

    fun handleItemClick(holder: CategoryViewHolder) {
        // bindingAdapterPosition is NO_POSITION (-1) when the holder is not currently bound to a
        // position in this adapter. The range check drops such clicks.
        val adapterPosition = holder.bindingAdapterPosition
        if (adapterPosition in 0 until mData.size) {
            updateSelectedItem(adapterPosition)
            mListener.onItemClick(mData[adapterPosition], adapterPosition)
        }
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.run {
            val item = mData[position]
            val requestManager = Glide.with(itemView.context)
            val iconUrl = if (item.info.iconUrl.startsWith("assets://")) {
                "file:///android_asset/${item.info.iconUrl.substringAfter("assets://")}"
            }else {
                "${baseUrl}${item.info.iconUrl}"
            }
            requestManager.load(iconUrl).into(binding.ivStickerPanelCategoryItemIcon)
            // Only the selected row shows the status view.
            binding.vStickerPanelCategoryItemStatus.isVisible = item.isSelected
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * isSelected is a var so the adapter can flip it in place when the selection moves.
     */
    data class CategoryAdapterItem(
        val info: StickerGroupInfo,
        var isSelected: Boolean = false,
    )

    class CategoryViewHolder(val binding: ItemStickerPanelCategoryBinding): RecyclerView.ViewHolder(binding.root)
}
