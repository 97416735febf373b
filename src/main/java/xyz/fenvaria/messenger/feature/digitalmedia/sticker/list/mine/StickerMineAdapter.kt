/*
 * Lists the user's own sticker groups. Each row shows the group name and a horizontal strip of up
 * to four pictures, built by a nested StickerStorePictureAdapter. mData is the caller's list and
 * is edited in place by moveData, removeAt and setNewData, while getData returns a snapshot.
 * mBaseUrl is passed to each nested adapter and to click callbacks. Taps on the row or the picture
 * strip report onStickerClick, and the delete icon reports onStickerDeleteClick, each with the
 * holder's current position.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import java.util.Collections

import kotlin.math.min


import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store.StickerStorePictureAdapter
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.ItemStickerMineBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration
import xyz.fenvaria.messenger.shared.util.FileUtils

class StickerMineAdapter(
    private var mBaseUrl: String,
    private val mData: MutableList<StickerAdapterItem>,
    private val mListener: OnStickerMineClickListener,
) : RecyclerView.Adapter<StickerMineAdapter.StickerViewHolder>() {

    interface OnStickerMineClickListener {
        fun onStickerClick(baseUrl: String, data: StickerAdapterItem, position: Int)
        fun onStickerDeleteClick(data: StickerAdapterItem, position: Int)
    }

    data class StickerAdapterItem(
        val info: StickerGroupInfo
    )

    class StickerViewHolder(val binding: ItemStickerMineBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns a copy, so the caller can iterate it while the adapter keeps changing mData.
     */
    fun getData() = mData.toList()

    override fun getItemCount(): Int = mData.size

    fun moveData(from: Int, to: Int) {
        // Called by the drag helper with neighbouring positions. For those, swapping the two
        // entries gives the same order as moving one of them, which matches the move animation.
        Collections.swap(mData, from, to)
        notifyItemMoved(from, to)
    }

    fun removeAt(position: Int) {
        // Positions out of range, such as NO_POSITION (-1) from a stale holder, are ignored
        // instead of throwing.
        if (position < 0 || position >= mData.size) return
        mData.removeAt(position)
        notifyItemRemoved(position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<StickerAdapterItem>) {
        // Replaces the contents of the same list object, so the reference the caller passed in
        // stays the one shown.
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateBaseUrl(url: String) {
        // The full rebind makes every strip's tag differ from the new mBaseUrl, so
        // onBindViewHolder builds each nested adapter again with this URL.
        mBaseUrl = url
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val context = holder.itemView.context ?: return

        val item = mData[position]
        // A group with 7 items shows items 0 to 3, a group with 2 shows both, and an empty group
        // gives an empty strip.
        val picData = item.info.items
            .subList(0, min(4, item.info.items.size)) // Max show 4 photos for every sticker group
            .map {
                // The downloaded flag is worked out from each picture's own groupGuid, and it is
                // checked again on every bind.
                StickerStorePictureAdapter.PictureAdapterItem(it, FileUtils.isStickerGroupDownloaded(context, it.groupGuid))
            }
            .toMutableList()
        holder.binding.tvStickerStoreName.text = item.info.name

        // The nested list is set up once per holder. A recycled holder keeps its layout manager,
        // divider and adapter and only gets new data, unless the base URL has changed since.
        holder.binding.rvStickerMinePicture.let { rv ->
            if (rv.adapter == null) {
                rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                (rv.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
                // This check avoids stacking a second divider on a strip that already has one.
                if (rv.itemDecorationCount == 0) {
                    rv.addItemDecoration(
                        ColorDividerItemDecoration(
                            0,
                            rv.resources.getDimensionPixelSize(R.dimen.dp_8),
                            1,
                            0
                        )
                    )
                }
                rv.adapter = StickerStorePictureAdapter(mBaseUrl, item.info.guid, picData)
                // The tag records which base URL the nested adapter was built with, and later
                // binds compare against it.
                rv.tag = mBaseUrl
            } else if (rv.tag != mBaseUrl) {
                rv.adapter = StickerStorePictureAdapter(mBaseUrl, item.info.guid, picData)
                rv.tag = mBaseUrl
            } else {
                (rv.adapter as StickerStorePictureAdapter).setNewData(item.info.guid, picData)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val binding = ItemStickerMineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = StickerViewHolder(binding)
        viewHolder.itemView.setOnClickListener {
            // A position outside 0 until mData.size means the holder no longer maps to a row, so
            // the tap is dropped.
            viewHolder.bindingAdapterPosition.let { pos ->
                if (pos >= 0 && pos < mData.size) {
                    mListener.onStickerClick(mBaseUrl, mData[pos], pos)
                }
            }
        }
        // Passes each touch on the strip to the row view, so the row also receives it. Returning
        // false lets the RecyclerView handle the event as well, so the strip can still scroll.
        viewHolder.binding.rvStickerMinePicture.setOnTouchListener { _, event ->
            viewHolder.itemView.onTouchEvent(event)
            false
        }
        viewHolder.binding.rvStickerMinePicture.setOnClickListener {
            viewHolder.bindingAdapterPosition.let { pos ->
                if (pos >= 0 && pos < mData.size) {
                    mListener.onStickerClick(mBaseUrl, mData[pos], pos)
                }
            }
        }
        // Only reports the request. The row stays in the list until removeAt or setNewData is
        // called.
        viewHolder.binding.ivStickerMineDelete.setOnClickListener {
            viewHolder.bindingAdapterPosition.let { pos ->
                if (pos >= 0 && pos < mData.size) {
                    mListener.onStickerDeleteClick(mData[pos], pos)
                }
            }
        }
        return viewHolder
    }
}
