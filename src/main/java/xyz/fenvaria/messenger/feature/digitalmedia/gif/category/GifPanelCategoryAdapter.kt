/*
 * Shows GIF category tags as a list in which a selected row is drawn with bold text, the selected
 * state and a visible status view. Taps are passed to the listener with the item and its position;
 * a tap does not move the highlight. The caller moves it by calling updateSelectedItem, which
 * tracks the highlighted index and rebinds only the old and new rows.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.category

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.data.pojo.GifTagItemInfo
import xyz.fenvaria.messenger.shared.databinding.ItemGifPanelCategoryBinding
import xyz.fenvaria.messenger.shared.listener.OnItemClickListener

class GifPanelCategoryAdapter(
    private val mData: MutableList<CategoryAdapterItem>,
    private val mListener: OnItemClickListener<CategoryAdapterItem>,
) : RecyclerView.Adapter<GifPanelCategoryAdapter.CategoryViewHolder>() {

    /**
     * isSelected is mutable so updateSelectedItem can flip it in place and rebind just the
     * affected rows.
     */
    data class CategoryAdapterItem(val info: GifTagItemInfo, var isSelected: Boolean = false)

    /**
     * -1 means nothing is highlighted yet; the bounds check in updateSelectedItem skips clearing
     * in that case.
     */
    private var mSelectedIndex: Int = -1

    class CategoryViewHolder(val binding: ItemGifPanelCategoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<CategoryAdapterItem>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun updateSelectedItem(index: Int) {
        // An out-of-range index or the index already selected returns at once, so repeated calls
        // do not trigger rebinds.
        if (index < 0 || index >= mData.size || mSelectedIndex == index) {
            return
        }

        val size = mData.size
        // Example: with mSelectedIndex 2, updateSelectedItem(5) clears item 2 and rebinds it, sets
        // item 5 and rebinds it, then stores 5.
        if (mSelectedIndex in 0..<size) {
            mData[mSelectedIndex].isSelected = false
            notifyItemChanged(mSelectedIndex)
        }
        mData[index].isSelected = true
        notifyItemChanged(index)
        mSelectedIndex = index
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = mData[position]
        holder.binding.tvGifPanelCategoryItemName.text = item.info.name
        // Every bind sets all three highlight states, so a recycled holder never keeps the look of
        // its previous row.
        holder.binding.tvGifPanelCategoryItemName.paint.isFakeBoldText = item.isSelected
        holder.binding.tvGifPanelCategoryItemName.isSelected = item.isSelected
        holder.binding.vStickerPanelCategoryItemStatus.visibility = if (item.isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val binding =
            ItemGifPanelCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CategoryViewHolder(binding).apply {
            // The listener is attached once per holder, and the row's position is looked up only
            // when it is clicked.
            itemView.setOnClickListener {
                handleItemClick(this)
            }
        }
    }

    fun handleItemClick(holder: CategoryViewHolder) {
        // While a layout is pending this can be -1 (NO_POSITION); the range check drops such
        // clicks.
        val position = holder.bindingAdapterPosition
        if (position >= 0 && position < mData.size) {
            mListener.onItemClick(mData[position], position)
        }
    }
}
