/*
 * Holds a tab list and the index of the selected tab; the first entry is always null for All,
 * followed by the given types. setData rebuilds the list and selects All. A tap on another tab
 * moves the selection, redraws the old and new tabs and tells the listener.
 */
package xyz.fenvaria.messenger.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.pojo.BlacklistType

/**
 * Tabs over the blocked list: "All", then one per report type found among the blocked numbers.
 */
class BlacklistTypeTabAdapter(private val listener: OnBlacklistTabClickListener) :
    RecyclerView.Adapter<BlacklistTypeTabAdapter.TabViewHolder>() {

    /** The type of the tab tapped; null is the "All" tab. */
    interface OnBlacklistTabClickListener {
        fun onBlacklistTabClick(currentBlacklistType: BlacklistType?, pos: Int)
    }

    /**
     * Null stands for the All tab, so index 0 is never a real type.
     */
    private val types = ArrayList<BlacklistType?>()
    private var selectedIndex = 0

    fun setData(list: ArrayList<BlacklistType?>?) {
        types.clear()
        types.add(null)
        // Null entries in the input are dropped and the rest are ordered by ids, so tab order does
        // not depend on the order given. A null list gives only the All tab.
        list?.filterNotNull()?.sortedBy { it.ids }?.let { types.addAll(it) }
        selectedIndex = 0
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = types.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_conversation_tab, parent, false)
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val type = types[position]
        holder.tab.setText(type?.tabName ?: R.string.all_tab)
        holder.tab.isSelected = position == selectedIndex
    }

    inner class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tab: TextView = view.requireViewById(R.id.tvTab)

        init {
            view.setOnClickListener {
                val position = bindingAdapterPosition
                // Tapping the tab already selected does nothing. For example, with tab 0 selected,
                // tapping tab 2 sets selectedIndex to 2, redraws rows 0 and 2, and reports
                // types[2] with position 2.
                if (position == RecyclerView.NO_POSITION || position == selectedIndex) return@setOnClickListener
                val last = selectedIndex
                selectedIndex = position
                notifyItemChanged(last)
                notifyItemChanged(position)
                listener.onBlacklistTabClick(types[position], position)
            }
        }
    }
}
