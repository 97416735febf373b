/*
 * Shows search results as a list of time-labelled sections, each with its own nested media grid.
 * setData replaces the section list and redraws every row. Binding a row sets its time label, then
 * builds a new MediaGridAdapter and GridLayoutManager for that row's messages. Taps inside any
 * nested grid come back through onSelected and are passed unchanged to the listener given to the
 * constructor.
 */
package xyz.fenvaria.messenger.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.adapter.MediaGridAdapter
import xyz.fenvaria.messenger.model.SearchMediaInfo
import xyz.fenvaria.messenger.shared.data.MediaMessage
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.util.listener.MediaSelectedListener

class SearchMediaAdapter(val onSearchMediaClickListener: OnSearchMediaClickListener) :
    RecyclerView.Adapter<SearchMediaAdapter.SearchMediaViewHolder>(), MediaSelectedListener {
    /**
     * Holds only the grid adapter built by the latest bind; each bind overwrites it, so it is not
     * tied to any particular row.
     */
    private var mediaGridAdapter: MediaGridAdapter? = null

    private var searchMediaInfoList: List<SearchMediaInfo>? = null

    /**
     * Returns 0 until setData has been called.
     */
    override fun getItemCount(): Int {
        if (searchMediaInfoList == null) {
            return 0
        } else {
            return searchMediaInfoList!!.size
        }
    }

    override fun onSelected(messageList: List<MediaMessage>, position: Int) {
        onSearchMediaClickListener.onSearchMediaClick(messageList, position)
    }

    /**
     * Drag starts from the nested grids are ignored.
     */
    override fun onStartDrag(position: Int) {
    }

    fun setData(searchMediaInfoList: List<SearchMediaInfo>) {
        this.searchMediaInfoList = searchMediaInfoList
        // Rebinds every row, so every visible nested grid gets a new adapter.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SearchMediaViewHolder, position: Int) {
        val searchMediaInfo = searchMediaInfoList?.get(position)
        if (searchMediaInfo != null) {
            val searchMediaTime = searchMediaInfo.searchMediaTime
            val messageList = searchMediaInfo.searchMediaData
            holder.tvSearchMediaTime.text = searchMediaTime
            // Passing this as the listener sends grid taps to onSelected above.
            mediaGridAdapter = MediaGridAdapter(messageList as List<Message>, this)
            // The column count comes from the images_column_count integer resource, so it can
            // differ by device configuration.
            holder.rvSearchMedia.layoutManager = GridLayoutManager(
                holder.itemView.context,
                holder.itemView.resources.getInteger(R.integer.images_column_count)
            )
            holder.rvSearchMedia.adapter = mediaGridAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchMediaViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_media, parent, false)
        return SearchMediaViewHolder(view)
    }

    inner class SearchMediaViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder, on first access, and reused on later binds.
         */
        val tvSearchMediaTime: TextView by lazy { itemView.findViewById(R.id.tv_search_media_time) }
        val rvSearchMedia: RecyclerView by lazy { itemView.findViewById(R.id.rv_search_media) }
    }

    interface OnSearchMediaClickListener {
        fun onSearchMediaClick(messageList: List<MediaMessage>, position: Int)
    }
}
