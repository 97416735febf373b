/*
 * Shows the sticker store as a list of sticker groups. Each row has a name, a horizontal strip of
 * preview pictures and a progress button. Clicks are passed to an OnStickerStoreClickListener
 * together with the row's current position. A download click also hands over a
 * StickerDownloadListener, which writes progress back into the same row item. Bind turns each
 * item's isDownloaded flag and progress value into the button state.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import kotlin.math.min

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.business.download.listener.OnResourceDownloadListener
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.databinding.ItemStickerStoreBinding
import xyz.fenvaria.messenger.shared.ui.adapter.ColorDividerItemDecoration
import xyz.fenvaria.messenger.shared.util.FileUtils
import xyz.fenvaria.messenger.shared.view.ProgressButton

class StickerStoreAdapter(
    private var mBaseUrl: String,
    private val mData: MutableList<StoreAdapterItem>,
    private val mListener: OnStickerStoreClickListener
) : RecyclerView.Adapter<StickerStoreAdapter.StoreViewHolder>() {

    /**
     * How progress is read at bind time: a negative value means failed, below 0.1 means not
     * started, and 0.1 or more means downloading. If isDownloaded is true, the progress value is
     * ignored.
     */
    data class StoreAdapterItem(
        val info: StickerGroupInfo,
        var isDownloaded: Boolean = false,
        var progress: Float = 0f
    )

    interface OnStickerStoreClickListener {
        fun onStickerItemClick(baseUrl: String, item: StoreAdapterItem, position: Int)

        fun onStickerDownloadClick(
            baseUrl: String,
            item: StoreAdapterItem,
            position: Int,
            listener: OnResourceDownloadListener
        )

        fun onFinishDownloadStickerClick(item: StoreAdapterItem, position: Int)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun refreshAllStickersStatus(context: Context) {
        // Checks the disk again for every group and resets progress to 0. Any row that is not on
        // disk, including one shown as downloading, falls back to the undownloaded state.
        mData.forEachIndexed { index, adapterItem ->
            adapterItem.isDownloaded = FileUtils.isStickerGroupDownloaded(
                context, adapterItem.info.guid
            )
            adapterItem.progress = 0.0f
            notifyItemChanged(index)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<StoreAdapterItem>) {
        // The list passed to the constructor is refilled in place, so the caller's list object now
        // holds the new data.
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateBaseUrl(url: String) {
        mBaseUrl = url
        // Every row is redrawn. The click handlers read mBaseUrl only when a click happens.
        notifyDataSetChanged()
    }

    fun updateStickerDownloadProgress(groupGuid: String, progress: Float) {
        val index = mData.indexOfFirst { it.info.guid == groupGuid }
        // indexOfFirst returns -1 when no group has that guid, and the range check rejects it, so
        // an unknown guid changes nothing.
        if (index in mData.indices) {
            mData[index].progress = progress
            notifyItemChanged(index)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder =
        StoreViewHolder(ItemStickerStoreBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )).apply {
            // Listeners are attached once for each holder. Because holders are recycled, each
            // handler looks up its position at click time rather than capturing it here.
            itemView.setOnClickListener { onStoreItemClick(this) }
            // Touches on the picture list are forwarded to the item view
            binding.rvStickerStorePicture.setOnTouchListener { _, event ->
                itemView.onTouchEvent(event)
                // Returning false leaves the touch unconsumed, so the picture list still scrolls
                // while the item view also receives the event.
                return@setOnTouchListener false
            }
            binding.pbStickerStoreDownload.setOnDownLoadClickListener(
                object : ProgressButton.OnDownLoadClickListener {
                    override fun onFeatureClick(v: View) {
                        // bindingAdapterPosition is -1 while the holder has no valid position, and
                        // this bounds check filters that case out.
                        val currentPosition = bindingAdapterPosition
                        if (currentPosition >= 0 && currentPosition < mData.size) {
                            mListener.onFinishDownloadStickerClick(
                                mData[currentPosition], currentPosition
                            )
                        }
                    }

                    override fun clickDownload(v: View, pr: ProgressButton) {
                        val currentPosition = bindingAdapterPosition
                        if (currentPosition >= 0 && currentPosition < mData.size) {
                            // The new listener holds this item and this position, so later
                            // progress updates redraw that exact index.
                            mListener.onStickerDownloadClick(
                                mBaseUrl,
                                mData[currentPosition],
                                currentPosition,
                                StickerDownloadListener(
                                    mData[currentPosition], this@StickerStoreAdapter, currentPosition, v.context
                                )
                            )
                        }
                    }
                }
            )
        }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val context = holder.itemView.context ?: return

        val adapterItem = mData[position]
        // The end index is exclusive. For 10 items, min(4, 9) gives items 0 to 3. For 3 items,
        // lastIndex 2 gives items 0 and 1. For 0 or 1 items, the result is coerced to 0, which
        // gives an empty list.
        val pItems = adapterItem.info.items.subList(0, min(4, adapterItem.info.items.lastIndex).coerceAtLeast(0)).map {
            StickerStorePictureAdapter.PictureAdapterItem(
                it, FileUtils.isStickerGroupDownloaded(context, it.groupGuid)
            )
        }

        holder.binding.apply {
            tvStickerStoreName.text = adapterItem.info.name

            // The strip is set up only the first time a holder is bound. Later binds on a recycled
            // holder reuse its picture adapter and only swap the data. The decoration count check
            // stops dividers from being added more than once.
            if (rvStickerStorePicture.adapter == null) {
                rvStickerStorePicture.layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.HORIZONTAL, false
                )
                // 禁用局部刷新时的动画
                (rvStickerStorePicture.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
                    false

                if (rvStickerStorePicture.itemDecorationCount == 0) {
                    rvStickerStorePicture.addItemDecoration(
                        ColorDividerItemDecoration(
                            Color.TRANSPARENT, rvStickerStorePicture.resources.getDimensionPixelSize(
                                R.dimen.dp_8
                            ), 1, 0
                        )
                    )
                }

                rvStickerStorePicture.adapter = StickerStorePictureAdapter(
                    mBaseUrl, adapterItem.info.guid, pItems.toMutableList()
                )
            } else {
                (rvStickerStorePicture.adapter as StickerStorePictureAdapter)
                    .setNewData(adapterItem.info.guid, pItems)
            }

            // Traced values: after refreshAllStickersStatus progress is 0, which gives
            // UN_DOWNLOAD. After onResourceDownloadStart it is 0.1, which gives DOWNLOADING. After
            // onResourceDownloadFailed it is -1, which gives UN_DOWNLOAD.
            if (adapterItem.isDownloaded) {
                pbStickerStoreDownload.state = ProgressButton.DownloadState.DOWNLOADED.state
            } else if (adapterItem.progress < 0) {
                pbStickerStoreDownload.state = ProgressButton.DownloadState.UN_DOWNLOAD.state
            } else {
                pbStickerStoreDownload.progress = adapterItem.progress
                pbStickerStoreDownload.state = if (adapterItem.progress >= 0.1) {
                    ProgressButton.DownloadState.DOWNLOADING.state
                } else {
                    ProgressButton.DownloadState.UN_DOWNLOAD.state
                }
            }
        }
    }

    fun onStoreItemClick(holder: StoreViewHolder) {
        // The position is read from the holder when the click happens, so it matches the row's
        // current index in mData.
        val currentPosition = holder.bindingAdapterPosition
        if (currentPosition >= 0 && currentPosition < mData.size) {
            mListener.onStickerItemClick(
                mBaseUrl, mData[currentPosition], currentPosition
            )
        }
    }

    class StoreViewHolder(val binding: ItemStickerStoreBinding) :
        RecyclerView.ViewHolder(binding.root)

}
