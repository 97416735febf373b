/*
 * Shows the available bubble themes as selectable rows, with a preview image and a label for each,
 * and marks one row as selected. setData fills the list, while setCurrentPosition or
 * updateSelectedItem moves the selection. A tap goes through handleItemClick, which updates
 * mSelectedIndex, reports the theme to the listener and redraws every row. The selection is kept
 * only as an index, so it still points at the same position after setData replaces the list.
 */
package xyz.fenvaria.messenger.feature.bubble.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Locale
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.BubbleTheme

class BubbleTypeAdapter(val onBubbleTypeItemClickListener: OnBubbleTypeItemClickListener
) : RecyclerView.Adapter<BubbleTypeAdapter.BubbleTypeViewHolder>() {

    /**
     * Position of the selected row, starting at 0. It is not checked against the list size when it
     * is set.
     */
    private var mSelectedIndex = 0
    private val mBubbleThemeList = ArrayList<BubbleTheme>()

    interface OnBubbleTypeItemClickListener {
        fun onBubbleTypeItemClick(type: BubbleTheme)
    }

    override fun getItemCount(): Int {
        return mBubbleThemeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BubbleTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bubble_type, null)
        return BubbleTypeViewHolder(view)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: BubbleTypeViewHolder, position: Int) {
        val bubbleTheme = mBubbleThemeList[position]
        // Only SQUARE, ROUNDED and CIRCLE get an image and a localized label. Every other theme
        // sets just its name text, built from its value.
        when (bubbleTheme) {
            BubbleTheme.SQUARE -> {
                holder.bubbleTypeImage.setImageDrawable(
                    holder.itemView.context.getDrawable(
                        R.drawable.img_bubble_square
                    )
                )
                holder.bubbleTypeName.text =
                    holder.itemView.context.getString(R.string.bubble_style_square)
            }

            BubbleTheme.ROUNDED -> {
                holder.bubbleTypeImage.setImageDrawable(
                    holder.itemView.context.getDrawable(
                        R.drawable.img_bubble_round
                    )
                )
                holder.bubbleTypeName.text =
                    holder.itemView.context.getString(R.string.bubble_style_round)
            }

            BubbleTheme.CIRCLE -> {
                holder.bubbleTypeImage.setImageDrawable(
                    holder.itemView.context.getDrawable(
                        R.drawable.img_bubble_circle
                    )
                )
                holder.bubbleTypeName.text =
                    holder.itemView.context.getString(R.string.bubble_style_circle)
            }

            else -> {
                // Turns the stored value into a label. For example, "abc" becomes "Abc".
                holder.bubbleTypeName.text = capitalizeFirstLetter(bubbleTheme.value)
            }
        }
        // Only the row whose position equals mSelectedIndex is marked as selected, so there is at
        // most one marked row.
        holder.bubbleTypeRadioButton.isSelected = mSelectedIndex == position
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(bubbleThemeList: ArrayList<BubbleTheme>) {
        mBubbleThemeList.clear()
        mBubbleThemeList.addAll(bubbleThemeList)
        notifyDataSetChanged()
    }

    /**
     * Redraws every row, because both the old and the new selected rows have to change.
     */
    fun setCurrentPosition(index: Int) {
        mSelectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * Selects the first row whose theme matches the value from BubbleTheme.fromValue. If no row
     * matches, the selection does not change.
     */
    fun updateSelectedItem(string: String) {
        val type = BubbleTheme.fromValue(string)
        mBubbleThemeList.forEachIndexed { index, bubbleTheme ->
            if (type == bubbleTheme) {
                setCurrentPosition(index)
                // Since forEachIndexed is inline, this return leaves updateSelectedItem itself, so
                // the search stops after the first match.
                return
            }
        }
    }

    private fun capitalizeFirstLetter(input: String): String {
        // An empty input is returned unchanged, which avoids the substring calls. Otherwise only
        // the first character is uppercased with the default locale.
        return if (TextUtils.isEmpty(input)) input else input.substring(0, 1)
            .uppercase(Locale.getDefault()) + input.substring(1)
    }

    /**
     * The three views are looked up on first use and then cached for the life of the holder.
     */
    inner class BubbleTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bubbleTypeName: TextView by lazy {
            itemView.findViewById(R.id.tv_bubble_type_name)
        }
        val bubbleTypeImage: ImageView by lazy {
            itemView.findViewById(R.id.iv_bubble_type_image)
        }
        val bubbleTypeRadioButton: ImageView by lazy {
            itemView.findViewById(R.id.rb_bubble_type_radio_btn)
        }

        init {
            // Every tap goes through the static handler, which receives both the adapter and this
            // holder.
            itemView.setOnClickListener { view -> handleItemClick(this@BubbleTypeAdapter, this, view) }
        }
    }

    companion object {
        /** A tap on a bubble type row selects it and reports it. */
        @JvmStatic
        fun handleItemClick(adapter: BubbleTypeAdapter, holder: BubbleTypeViewHolder, view: View) {
            // A tap on the row that is already selected does nothing. The index is stored before
            // the range check, so an out-of-range position is still saved even though it is not
            // reported.
            if (adapter.mSelectedIndex != holder.bindingAdapterPosition) {
                adapter.mSelectedIndex = holder.bindingAdapterPosition
                // holder.bindingAdapterPosition can be NO_POSITION while the list is changing. The
                // range check keeps the listener and redraw from running then.
                if (holder.bindingAdapterPosition in adapter.mBubbleThemeList.indices) {
                    adapter.onBubbleTypeItemClickListener.onBubbleTypeItemClick(adapter.mBubbleThemeList[holder.absoluteAdapterPosition])
                    // Redraws all rows so that the old selection is cleared and the new one is
                    // marked.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
