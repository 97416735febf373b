/*
 * Shows the tab row's items and tracks which one is selected. A click on a row first updates the
 * selection, then reports the item and position to OnItemClickListener. The selection state is
 * stored on the ModuleAdapterItem objects themselves and read back in onBindViewHolder.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.panel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.databinding.ItemDigitalMediaPanelModuleBinding

class DigitalMediaPanelModuleAdapter(
    private val mData: List<ModuleAdapterItem>,
    private val mListener: OnItemClickListener,
) : RecyclerView.Adapter<DigitalMediaPanelModuleAdapter.ModuleViewHolder>() {

    /**
     * -1 means no tab is selected; selectedItem then returns null.
     */
    private var mSelectedIndex = -1

    val selectedItem: ModuleAdapterItem?
        get() {
            val itemCount = mData.size
            return if (mSelectedIndex in 0..<itemCount) {
                mData[mSelectedIndex]
            } else null
        }

    /**
     * Out-of-range or already-selected positions are ignored. For example, moving from 0 to 2
     * clears and rebinds item 0, then sets and rebinds item 2, and the index becomes 2.
     */
    fun updateSelectedItem(position: Int) {
        if (position !in mData.indices) return
        if (mSelectedIndex == position) return
        val itemCount = mData.size
        if (mSelectedIndex in 0..<itemCount) {
            mData[mSelectedIndex].isSelected = false
            notifyItemChanged(mSelectedIndex)
        }
        mData[position].isSelected = true
        notifyItemChanged(position)
        mSelectedIndex = position
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: ModuleViewHolder, position: Int) {
        val item = mData[position]
        // Setting isSelected on both the row and the icon lets their selector drawables show the
        // selected state.
        holder.itemView.isSelected = item.isSelected
        holder.binding.ivDigitalMediaPanelModuleItemIcon.isSelected = item.isSelected
        holder.binding.ivDigitalMediaPanelModuleItemIcon.setImageResource(item.type.iconResId)
        holder.itemView.setBackgroundResource(item.type.bgResId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleViewHolder {
        val binding = ItemDigitalMediaPanelModuleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val holder = ModuleViewHolder(binding)
        holder.itemView.setOnClickListener {
            // Can be NO_POSITION (-1) while layout changes are pending; the range check drops such
            // clicks.
            val position = holder.bindingAdapterPosition
            if (position in 0..<mData.size) {
                updateSelectedItem(position)
                mListener.onItemClick(mData[position], position)
            }
        }
        return holder
    }

    class ModuleViewHolder(
        val binding: ItemDigitalMediaPanelModuleBinding
    ) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {

        fun onItemClick(item: ModuleAdapterItem, position: Int)
    }

    /**
     * isSelected is mutable and is changed in place by updateSelectedItem.
     */
    data class ModuleAdapterItem(
        val type: DigitalMedialType,
        var isSelected: Boolean = false
    )

}
