/*
 * Lists cache folders as selectable rows, keeping each row's selection in the mutable isSelected
 * flag of its item rather than in the adapter. A row tap flips that flag and rebinds the row, and
 * getSelectedItems later collects the flagged items in list order.
 */
package xyz.fenvaria.messenger.feature.advance

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.databinding.ItemAppCacheClearBinding
import xyz.fenvaria.messenger.shared.util.FileUtils
import java.io.File

class AppCacheClearAdapter(private val mData: List<ResourceAdapterItem>) : RecyclerView.Adapter<AppCacheClearAdapter.ResourceViewHolder>() {
    override fun getItemCount(): Int {
        return mData.size
    }

    fun getSelectedItems(): List<ResourceAdapterItem> {
        val selectedItems = ArrayList<ResourceAdapterItem>()
        for (resource in mData) {
            if (resource.isSelected) {
                selectedItems.add(resource)
            }
        }
        return selectedItems
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ResourceViewHolder {
        val binding = ItemAppCacheClearBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = ResourceViewHolder(binding)
        viewHolder.binding.root
            .setOnClickListener {
                val position = viewHolder.bindingAdapterPosition
                // bindingAdapterPosition is -1 (NO_POSITION) while the holder isn't bound to a
                // position, for example during a removal; such taps are ignored.
                if (position < 0 || position >= mData.size) {
                    return@setOnClickListener
                }
                mData[position].isSelected = !mData[position].isSelected
                notifyItemChanged(position)
            }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ResourceViewHolder, position: Int) {
        val data = mData[position]
        holder.binding.ivAppCacheClearItemStatus.isSelected = data.isSelected
        holder.binding.tvAppCacheClearItemName.setText(data.name)
        val context = holder.itemView.context
        if (context != null) {
            // The folder size is worked out again on every bind, so toggling a row also recomputes
            // it; the context check guards Formatter, which takes a context.
            val size = FileUtils.calculateFolderSize(data.file)
            holder.binding.tvAppCacheClearItemSize.text = Formatter.formatFileSize(context, size)
        }
    }

    data class ResourceAdapterItem(
        val name: String,
        val file: File,
        var isSelected: Boolean
    )

    class ResourceViewHolder(val binding: ItemAppCacheClearBinding) : RecyclerView.ViewHolder(binding.root)
}
