/*
 * Shows message menu entries in a RecyclerView, each either a plain action or a checkbox entry,
 * picked per row by the item's itemType. onCreateViewHolder inflates the layout for the view type
 * and attaches the click handler, and onBindViewHolder casts holder and item by the same type to
 * fill the icon, the tinted colour, the name and, for checkboxes, the checked state. Taps go
 * through handleNormalClick or handleCheckboxClick, which check the position and then call the
 * listener. A checkbox tap first flips isChecked on the item in the list the caller passed in, so
 * that list changes in place.
 */
package xyz.fenvaria.messenger.shared.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.databinding.ItemMessageMenuCheckboxBinding
import xyz.fenvaria.messenger.shared.databinding.ItemMessageMenuNormalBinding
import xyz.fenvaria.messenger.shared.ui.adapter.IMultiItem

class MessageMenuAdapter(
    private val mItems: List<IMultiItem>,
    private val mListener: OnMessageMenuClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks receive both the item and its adapter position at tap time.
     */
    interface OnMessageMenuClickListener {
        fun onClickCheckboxMenu(adapterItem: CheckboxAdapterItem, position: Int)
        fun onClickNormalMenu(adapterItem: NormalAdapterItem, position: Int)
    }

    companion object {
        /**
         * These values are also returned by the items' itemType, so they link each data class to
         * its layout and holder.
         */
        private const val ITEM_TYPE_NORMAL = 0
        private const val ITEM_TYPE_CHECKBOX = 1
    }

    override fun getItemCount(): Int = mItems.size

    override fun getItemViewType(position: Int): Int {
        return mItems[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mItems[position]
        // The casts need any item whose itemType is 0 to be a NormalAdapterItem and any whose
        // itemType is 1 to be a CheckboxAdapterItem. Otherwise a ClassCastException is thrown.
        // Rows with other type values are left unbound.
        when (item.itemType) {
            ITEM_TYPE_NORMAL -> handleNormalItem(holder as NormalViewHolder, item as NormalAdapterItem)
            ITEM_TYPE_CHECKBOX -> handleCheckboxItem(holder as CheckboxViewHolder, item as CheckboxAdapterItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_NORMAL -> {
                ItemMessageMenuNormalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { NormalViewHolder(it) }
                    .apply {
                        itemView.setOnClickListener { handleNormalClick(this) }
                    }
            }

            else -> {
                ItemMessageMenuCheckboxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { CheckboxViewHolder(it) }
                    .apply {
                        itemView.setOnClickListener { handleCheckboxClick(this) }
                    }
            }
        }
    }

    fun handleNormalClick(holder: NormalViewHolder) {
        // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) when the holder is no longer
        // tied to a row, so the range check drops such taps.
        val position = holder.bindingAdapterPosition
        if (position >= 0 && position < mItems.size) {
            mListener.onClickNormalMenu(mItems[position] as NormalAdapterItem, position)
        }
    }

    fun handleCheckboxClick(holder: CheckboxViewHolder) {
        val position = holder.bindingAdapterPosition
        if (position >= 0 && position < mItems.size) {
            val item = mItems[position] as CheckboxAdapterItem
            // The item is toggled before the listener runs, so the callback sees the new value.
            // For example, an unchecked item arrives with isChecked true. notifyItemChanged
            // rebinds the row so the status view shows it.
            item.isChecked = !item.isChecked
            notifyItemChanged(position)
            mListener.onClickCheckboxMenu(mItems[position] as CheckboxAdapterItem, position)
        }
    }

    private fun handleCheckboxItem(holder: CheckboxViewHolder, item: CheckboxAdapterItem) {
        holder.binding.ivMessageMenuCheckboxItemIcon.setImageResource(item.iconResId)
        holder.binding.ivMessageMenuCheckboxItemIcon.setColorFilter(
            ContextCompat.getColor(
                holder.itemView.context,
                R.color.quick_popup_received_msg
            )
        )
        holder.binding.tvMessageMenuCheckboxItemName.setText(item.nameResId)
        // The checked state is shown through the status view's selected state, not through a
        // checkbox widget.
        holder.binding.ivMessageMenuCheckboxItemStatus.isSelected = item.isChecked
    }

    private fun handleNormalItem(holder: NormalViewHolder, item: NormalAdapterItem) {
        holder.binding.ivMessageMenuNormalItemIcon.setImageResource(item.iconResId)
        holder.binding.ivMessageMenuNormalItemIcon.setColorFilter(
            ContextCompat.getColor(
                holder.itemView.context,
                R.color.quick_popup_received_msg
            )
        )
        holder.binding.tvMessageMenuNormalItemName.setText(item.nameResId)
    }

    class NormalViewHolder(val binding: ItemMessageMenuNormalBinding) :
        RecyclerView.ViewHolder(binding.root)

    class CheckboxViewHolder(val binding: ItemMessageMenuCheckboxBinding) :
        RecyclerView.ViewHolder(binding.root)

    data class CheckboxAdapterItem(
        val id: Int,
        @DrawableRes
        val iconResId: Int,
        @StringRes
        val nameResId: Int,
        var isChecked: Boolean
    ) : IMultiItem {
        /**
         * Getters return the constants, so the view type cannot change even though the data class
         * can be copied or edited.
         */
        override val itemType: Int
            get() = ITEM_TYPE_CHECKBOX
    }

    data class NormalAdapterItem(
        val id: Int,
        @DrawableRes
        val iconResId: Int,
        @StringRes
        val nameResId: Int
    ) : IMultiItem {
        override val itemType: Int
            get() = ITEM_TYPE_NORMAL
    }
}
