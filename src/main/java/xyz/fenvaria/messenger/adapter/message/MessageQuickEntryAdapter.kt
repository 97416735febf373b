/*
 * Shows a list of quick-entry items, each as an icon and a label taken from resource ids, and
 * reports taps back to the caller. setData replaces the whole list and redraws every row.
 * onCreateViewHolder inflates a row and onBindViewHolder fills it by position. The view holder's
 * click handler looks up the tapped item in that same list and hands it to the listener passed in
 * at construction.
 */
package xyz.fenvaria.messenger.adapter.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.model.QuickEntryType

class MessageQuickEntryAdapter(
    val quickEntryItemClickListener: QuickEntryItemClickListener
) : RecyclerView.Adapter<MessageQuickEntryAdapter.MessageQuickEntryViewHolder>() {

    /**
     * The adapter's own copy of the entries: setData refills it instead of keeping the caller's
     * list, so later changes to that list are not seen here.
     */
    private val quickEntryData = ArrayList<QuickEntryType>()

    override fun getItemCount(): Int {
        return quickEntryData.size
    }

    fun setData(quickEntryList: ArrayList<QuickEntryType>) {
        quickEntryData.clear()
        quickEntryData.addAll(quickEntryList)
        // Every row is redrawn because no finer change is reported; for example, going from 3 to 5
        // entries rebinds all 5 rows.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MessageQuickEntryViewHolder, position: Int) {
        quickEntryData[position].let {
            holder.tvQuickEntryName.setText(it.stringRes)
            holder.ivQuickEntryIcon.setImageResource(it.drawableRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageQuickEntryViewHolder {
        val viewMessageQuickEntry = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_message_quick_entry, parent, false)
        return MessageQuickEntryViewHolder(viewMessageQuickEntry)
    }

    /**
     * Declared inner so the click handler can read the adapter's list and listener.
     */
    inner class MessageQuickEntryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up once on first use, then reused each time the holder is rebound to another
         * entry.
         */
        val ivQuickEntryIcon: AppCompatImageView by lazy {
            itemView.findViewById<AppCompatImageView>(R.id.iv_quick_entry_icon)
        }

        val tvQuickEntryName: AppCompatTextView by lazy {
            itemView.findViewById<AppCompatTextView>(R.id.tv_quick_entry_name)
        }

        init {
            itemView.setOnClickListener { dispatchItemClick(it) }
        }

        fun dispatchItemClick(view: View?) {
            // The position is read when the click happens, so it names the entry the row shows now
            // rather than the one it was first bound to.
            quickEntryItemClickListener.onQuickEntryItemClick(
                quickEntryType = quickEntryData[absoluteAdapterPosition]
            )
        }
    }


    interface QuickEntryItemClickListener {
        fun onQuickEntryItemClick(quickEntryType: QuickEntryType)
    }
}
