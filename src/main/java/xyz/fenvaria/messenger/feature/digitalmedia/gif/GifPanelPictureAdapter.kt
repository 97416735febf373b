/*
 * Shows GIF thumbnails in a RecyclerView and reports taps to a listener. Glide loads each row from
 * baseUrl joined to the item's url, with the same placeholder used while loading and on error.
 * setNewData replaces the whole list and redraws every row. Each holder gets one click listener
 * when it is created, and the companion onPictureItemClick turns a tap into a listener call using
 * the holder's position at tap time.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo
import xyz.fenvaria.messenger.shared.databinding.ItemStickerPanelPictureBinding

class GifPanelPictureAdapter(
    var baseUrl : String,
    private val mData : MutableList<PictureAdapterItem>,
    private val mListener : OnGifPanelPictureItemListener
) : RecyclerView.Adapter<GifPanelPictureAdapter.PictureViewHolder>() {

    interface OnGifPanelPictureItemListener {
        fun onClickGifPanelPictureItem(baseUrl: String, item: PictureAdapterItem, position: Int)
    }

    data class PictureAdapterItem(val info: GifItemInfo)

    class PictureViewHolder(val binding: ItemStickerPanelPictureBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Replaces every item and redraws every row without computing a diff.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<PictureAdapterItem>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PictureViewHolder, position: Int) {
        val item = mData[position]
        // The URL is plain concatenation with no separator added: baseUrl "base/" and url "a.gif"
        // give "base/a.gif". Rows already bound keep their old URL until rebound if baseUrl
        // changes.
        Glide.with(holder.itemView)
            .load(baseUrl + item.info.url)
            .placeholder(R.drawable.shape_placeholder_radius_bg)
            .error(R.drawable.shape_placeholder_radius_bg)
            .into(holder.binding.ivStickerPanelPictureItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureViewHolder {
        val binding = ItemStickerPanelPictureBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = PictureViewHolder(binding)
        // The listener is set once per holder, not on each bind, so the position is looked up when
        // the tap happens.
        viewHolder.itemView.setOnClickListener { onPictureItemClick(viewHolder, this, it) }
        return viewHolder
    }

    companion object {
        /** A tap on a GIF reports it with the panel's base URL and its current position. */
        @JvmStatic
        fun onPictureItemClick(holder: PictureViewHolder, adapter: GifPanelPictureAdapter, view: View) {
            // While layout is changing, bindingAdapterPosition can be NO_POSITION (-1). The range
            // check drops such taps.
            val adapterPosition = holder.bindingAdapterPosition
            if (adapterPosition >= 0 && adapterPosition < adapter.mData.size){
                adapter.mListener.onClickGifPanelPictureItem(
                    adapter.baseUrl,
                    adapter.mData[adapterPosition],
                    adapterPosition
                )
            }
        }
    }
}
