/*
 * Shows a fixed list of menu items, each an icon and a label, in a RecyclerView and reports taps
 * to a listener. The click handler is attached once per holder in onCreateViewHolder. It looks up
 * the tapped item from the holder's position at the moment of the click, so a recycled holder that
 * is bound to a different item needs no new listener.
 */
package xyz.fenvaria.messenger.shared.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.databinding.ItemConversationMenuBinding

class ConversationMenuAdapter(
    private val mItems: List<MenuAdapterItem>,
    private val mListener: OnItemClickListener
) : RecyclerView.Adapter<ConversationMenuAdapter.MenuViewHolder>() {

    class MenuViewHolder(val binding: ItemConversationMenuBinding) : RecyclerView.ViewHolder(binding.root)

    data class MenuAdapterItem(
        val id: Int,
        @DrawableRes val iconResId: Int,
        @StringRes val nameResId: Int
    )

    interface OnItemClickListener {
        fun onItemClick(item: MenuAdapterItem, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = ItemConversationMenuBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        val holder = MenuViewHolder(binding)
        // Set here rather than in onBindViewHolder, so each holder keeps one listener across
        // rebinds.
        holder.itemView.setOnClickListener { view -> handleItemClick(holder, this, view) }
        return holder
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = mItems[position]
        holder.binding.ivConversationMenuItemIcon.setImageResource(item.iconResId)
        holder.binding.tvConversationMenuItemName.setText(item.nameResId)
    }

    override fun getItemCount(): Int = mItems.size

    companion object {
        @JvmStatic
        fun handleItemClick(holder: MenuViewHolder, adapter: ConversationMenuAdapter, view: View) {
            // Read at click time; it is NO_POSITION (-1) when the holder has no adapter position,
            // and the range check below ignores such taps.
            val position = holder.bindingAdapterPosition
            if (position >= 0 && position < adapter.mItems.size) {
                adapter.mListener.onItemClick(adapter.mItems[position], position)
            }
        }
    }
}
