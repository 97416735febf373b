/*
 * Shows media messages as a grid of centre-cropped pictures, which Glide loads from each message's
 * data URI. The messages are wrapped once when the adapter is built, so later changes to the
 * source list are not seen. Each cell's height is fixed at creation from the parent's width and
 * span count. handleClick turns a tapped holder into its current position and gives the listener
 * the whole wrapped list.
 */
package xyz.fenvaria.messenger.adapter

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.background.DispatchClickListener
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.adapter.view_holder.ImageViewHolder
import xyz.fenvaria.messenger.shared.data.MediaMessage
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.listener.MediaSelectedListener

/**
 * A grid of media messages, one square picture per message; a tap hands the whole list and the
 * tapped position to the listener.
 */
class MediaGridAdapter(messages: List<Message>, private val listener: MediaSelectedListener?) :
    RecyclerView.Adapter<ImageViewHolder>() {

    private val mediaMessages: List<MediaMessage> = messages.map { MediaMessage(it) }

    override fun getItemCount() = mediaMessages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        // Takes the span count from a GridLayoutManager if the parent has one; any other layout
        // counts as a single column.
        val spanCount = (parent as? RecyclerView)?.layoutManager.let { (it as? GridLayoutManager)?.spanCount } ?: 1
        val image = ImageView(parent.context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        // The height is one column's share of the parent width. For example, 1080 px across 3
        // spans gives 360 px rows, so the cells come out about square.
        image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.width / spanCount)
        val holder = ImageViewHolder(image)
        image.setOnClickListener(DispatchClickListener(this, holder, 1))
        return holder
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val data = mediaMessages[position].message.data ?: return
        Glide.with(holder.image.context).load(Uri.parse(data)).into(holder.image)
    }

    companion object {
        @JvmStatic
        fun handleClick(adapter: MediaGridAdapter, holder: ImageViewHolder, view: View) {
            val position = holder.bindingAdapterPosition
            // A holder that no longer has an adapter position, such as one being removed, is
            // ignored.
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener?.onSelected(adapter.mediaMessages, position)
            }
        }
    }
}
