/*
 * Shows BlacklistType items as rows and highlights the one at mCurrentPosition. That position
 * changes through setCurrentPosition or a tap on a row. Each change ends with
 * notifyDataSetChanged, so onBindViewHolder repaints every row as selected or not. Only a tap on a
 * different row reports the item and its position to the listener.
 */
package xyz.fenvaria.messenger.shared.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.BlacklistType

class SelectBlacklistTypeAdapter(
    private val selectBlacklistTypeListener: SelectBlacklistTypeClickListener
) : RecyclerView.Adapter<SelectBlacklistTypeAdapter.SelectBlacklistTypeViewHolder>() {

    private val mBlacklistTypeList: ArrayList<BlacklistType> = arrayListOf()

    /**
     * Starts at 0, so the first item shows as selected until another is chosen.
     */
    private var mCurrentPosition = 0
    /**
     * Holds the previous value of mCurrentPosition, written only when a tap changes the selection.
     */
    private var mLastSelectedPosition = 0

    override fun getItemCount(): Int {
        return mBlacklistTypeList.size
    }

    fun setCurrentPosition(position: Int) {
        // Passing the position that is already current returns early, which avoids a full rebind.
        if (position == mCurrentPosition) {
            return
        }

        mCurrentPosition = position
        notifyDataSetChanged()
    }


    /**
     * Appends to the items already held rather than replacing them, so two calls show both lists,
     * and mCurrentPosition is left as it was.
     */
    fun setData(blacklistTypeList: ArrayList<BlacklistType>) {
        mBlacklistTypeList.addAll(blacklistTypeList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SelectBlacklistTypeViewHolder, position: Int) {
        val blacklistType = mBlacklistTypeList[position]
        holder.ivSelectBlacklistTypeImage.setImageResource(blacklistType.imageRes)
        holder.ivSelectBlacklistTypeName.text = holder.itemView.context.getString(blacklistType.stringRes)

        // Both branches set the tint, text color and selected state, because a recycled holder
        // keeps whatever the previous row left on it.
        if (mCurrentPosition == position) {
            val colorPrimary =
                ContextCompat.getColor(holder.itemView.context, R.color.pulseColorPrimary)
            holder.ivSelectBlacklistTypeImage.setColorFilter(
                colorPrimary,
                PorterDuff.Mode.SRC_IN
            )

            holder.ivSelectBlacklistTypeName.setTextColor(colorPrimary)
            holder.flSelectBlacklistTypeContainer.isSelected = true
        } else {
            holder.ivSelectBlacklistTypeImage.clearColorFilter()

            holder.ivSelectBlacklistTypeName.setTextColor(holder.itemView.context.getColor(R.color.auto_reply_dialog_msg_hint))
            holder.flSelectBlacklistTypeContainer.isSelected = false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectBlacklistTypeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_blacklist, parent, false)

        return SelectBlacklistTypeViewHolder(view)
    }

    inner class SelectBlacklistTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // A tap on the row that is already current skips the listener but still rebinds
                // below.
                if (mCurrentPosition != bindingAdapterPosition) {
                    mLastSelectedPosition = mCurrentPosition
                    mCurrentPosition = bindingAdapterPosition

                    // Keeps the listener from being called for a holder that is no longer bound to
                    // a row, whose position is negative.
                    if (bindingAdapterPosition >= 0) {
                        selectBlacklistTypeListener.onClick(mBlacklistTypeList[absoluteAdapterPosition], absoluteAdapterPosition)
                    }
                }
                notifyDataSetChanged()
            }
        }

        val ivSelectBlacklistTypeImage: ImageView by lazy {
            itemView.findViewById(R.id.iv_blacklist_type_image)
        }

        val ivSelectBlacklistTypeName: TextView by lazy {
            itemView.findViewById(R.id.iv_blacklist_type_name)
        }

        val flSelectBlacklistTypeContainer: View by lazy {
            itemView.findViewById(R.id.fl_select_blacklist_item)
        }
    }

    interface SelectBlacklistTypeClickListener {
        fun onClick(blacklistType: BlacklistType, position: Int)
    }
}
