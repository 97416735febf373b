/*
 * Draws a horizontal row of bubble tabs. The selected tab gets the primary text color and an
 * underline, and the other tabs get a muted color with no underline. setData replaces the tabs,
 * and setCurrentPosition moves the highlight from code. A tap moves the highlight, reports the tab
 * and its position to onTabClickListener, and redraws every tab.
 */
package xyz.fenvaria.messenger.feature.bubble.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.feature.bubble.model.BubbleTab

class TabAdapter(val onTabClickListener: OnTabClickListener
) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    /**
     * Index of the highlighted tab, starting at 0. setCurrentPosition does not check it against
     * the number of tabs.
     */
    private var mSelectedIndex = 0
    private val mItems = ArrayList<BubbleTab>()

    interface OnTabClickListener {
        fun onTabClick(type: BubbleTab, position: Int)
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tab, parent, false)
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val bubbleTab = mItems[position]
        // The tab's value is used as a string resource id, which is resolved for its title.
        holder.tabTitle.text = holder.itemView.context.getString(bubbleTab.value)
        // Both branches set the color and the line visibility, so a recycled view does not keep
        // the look of the tab it showed before.
        if(mSelectedIndex == position) {
            holder.tabTitle.setTextColor(holder.itemView.context.getColor(R.color.pulseColorPrimary))
            holder.tabBottomLine.visibility = View.VISIBLE
        } else {
            holder.tabTitle.setTextColor(holder.itemView.context.getColor(R.color.quick_popup_input))
            holder.tabBottomLine.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(bubbleTabList: ArrayList<BubbleTab>) {
        mItems.clear()
        mItems.addAll(bubbleTabList)
        notifyDataSetChanged()
    }

    /**
     * Redraws every tab, because both the old and the new highlighted tabs change.
     */
    fun setCurrentPosition(index: Int) {
        mSelectedIndex = index
        notifyDataSetChanged()
    }

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tabTitle: TextView by lazy {
            itemView.findViewById(R.id.tv_tab_title)
        }
        val tabBottomLine: View by lazy {
            itemView.findViewById(R.id.view_bottom_line)
        }

        init {
            itemView.setOnClickListener { handleClick(it) }
        }

        /**
         * A tap on the tab that is already highlighted does nothing. The new index is stored
         * before the range check, so a position outside the list, for example NO_POSITION while
         * the list is changing, is stored without notifying the listener or redrawing.
         */
        fun handleClick(view: View?) {
            if (mSelectedIndex != bindingAdapterPosition) {
                mSelectedIndex = bindingAdapterPosition
                if (bindingAdapterPosition in mItems.indices) {
                    onTabClickListener.onTabClick(mItems[bindingAdapterPosition], bindingAdapterPosition)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
