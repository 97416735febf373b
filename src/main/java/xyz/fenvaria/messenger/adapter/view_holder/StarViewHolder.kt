/*
 * Binds one row of a starred-messages list. Its views are looked up lazily. Font sizes, compact
 * sizing and a black background come from Settings when the holder is built, and two click
 * handlers are wired. Tapping the row passes the current message to the listener. Tapping the star
 * removes the row from the adapter's list, notifies the adapter, unstars the message in
 * DataSource, shows a toast and tells the listener. The caller sets message before any tap, since
 * both handlers dereference it with !!.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.hdodenhof.circleimageview.CircleImageView

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.StarAdapter
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.util.DensityUtil
import xyz.fenvaria.messenger.shared.util.listener.StarClickedListener
import xyz.fenvaria.messenger.utils.ToastUtils

class StarViewHolder(itemView: View, adapter: StarAdapter) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each view is found on first access and is null if the layout lacks that id. The star view is
     * the exception: init dereferences it with !!, so every layout used here must contain it.
     */
    private val conversationImageHolder: View? by lazy { itemView.findViewById<View>(R.id.image_holder) }
    val color: CircleImageView? by lazy { itemView.findViewById<CircleImageView>(R.id.color) }
    val imageLetter: TextView? by lazy { itemView.findViewById<TextView>(R.id.image_letter) }
    val groupIcon: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.group_icon) }
    val image: CircleImageView? by lazy { itemView.findViewById<CircleImageView>(R.id.image) }
    val name: TextView? by lazy { itemView.findViewById<TextView>(R.id.name) }
    val summary: TextView? by lazy { itemView.findViewById<TextView>(R.id.summary) }
    val star: View? by lazy { itemView.findViewById<View>(R.id.star) }

    var starClickedListener: StarClickedListener? = null
    var message: Message? = null

    init {
        name?.setTextSize(Settings.largeFont.toFloat())
        summary?.setTextSize(Settings.mediumFont.toFloat())

        // Compact row and avatar when the smallest font size is selected
        if (Settings.smallFont == 10 && conversationImageHolder != null) {
            val dimension = DensityUtil.toDp(itemView.context, 40)
            conversationImageHolder!!.layoutParams.height = dimension
            conversationImageHolder!!.layoutParams.width = dimension
            conversationImageHolder!!.invalidate()

            itemView.layoutParams.height = DensityUtil.toDp(itemView.context, 66)
            itemView.invalidate()
        }

        if (Settings.baseTheme === BaseTheme.BLACK) {
            itemView.setBackgroundColor(Color.BLACK)
        }

        itemView.setOnClickListener {
            if (starClickedListener != null) {
                starClickedListener!!.onStarClicked(message!!)
            }
        }

        star!!.setOnClickListener {
            // The check skips taps while the holder has no position (adapterPosition is -1) or
            // when the position falls outside starList. The list entry is removed before
            // notifyItemRemoved, so the adapter's item count already matches when RecyclerView
            // handles the removal.
            if (adapterPosition >= 0 && adapterPosition < adapter.starList!!.size) {
                adapter.starList!!.removeAt(adapterPosition)
                adapter.notifyItemRemoved(adapterPosition)

                // False unstars the stored message. This runs only after the row has left the
                // list, and onStarDelete then lets the listener react to the smaller list.
                DataSource.starMessage(itemView.context, message!!, false)
                ToastUtils.makeToast(itemView.context, itemView.context.getString(R.string.cancel_star))
                starClickedListener?.onStarDelete()
            }
        }
    }

    fun setListener(listener: StarClickedListener) {
        this.starClickedListener = listener
    }
}
