/*
 * Shows editable quick popup entries, each an icon and a title taken from resource ids, and
 * reports which entry was tapped. setData replaces the adapter's own list and redraws all rows.
 * Each holder registers its click listener once in init. As an inner class, the holder reads the
 * adapter's current list and listener when the tap happens.
 */
package xyz.fenvaria.messenger.shared.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.PopupEditModel
import java.util.ArrayList

class QuickMessagePopupEditAdapter(
    private val onPopupEditItemClickListener: OnPopupEditItemClickListener
) : RecyclerView.Adapter<QuickMessagePopupEditAdapter.QuickMessagePopupEditViewHolder>() {

    /**
     * This is the adapter's own list. setData copies elements into it, so later edits to the
     * caller's list stay hidden until setData is called again.
     */
    private val quickEditModelList = ArrayList<PopupEditModel>()

    interface OnPopupEditItemClickListener {
        fun onPopupEditItemClick(popupEditItem: PopupEditModel)
    }

    override fun getItemCount(): Int = quickEditModelList.size

    fun setData(quickPopupModels: ArrayList<PopupEditModel>) {
        quickEditModelList.clear()
        quickEditModelList.addAll(quickPopupModels)
        // A full refresh is used because the new list may differ in length and content from the
        // old one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: QuickMessagePopupEditViewHolder, position: Int) {
        val data = quickEditModelList[position]
        holder.quickPopupIcon.setImageResource(data.imageRes)
        // The title is resolved through the row's context from the model's string resource id.
        holder.quickPopupTitle.text = holder.itemView.context.getString(data.stringRes)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickMessagePopupEditViewHolder {
        val mainView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_quick_message_popup_view,
                parent, false
            )
        return QuickMessagePopupEditViewHolder(mainView)
    }

    inner class QuickMessagePopupEditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val quickPopupIcon: AppCompatImageView = itemView.findViewById(R.id.iv_popup_icon)
        val quickPopupTitle: TextView = itemView.findViewById(R.id.tv_popup_title)

        init {
            itemView.setOnClickListener { onPopupItemClick(it) }
        }

        fun onPopupItemClick(view: View?) {
            // The position is read at tap time, so a recycled holder reports the model it
            // currently shows rather than the one it was created for.
            onPopupEditItemClickListener.onPopupEditItemClick(quickEditModelList[absoluteAdapterPosition])
        }
    }
}
