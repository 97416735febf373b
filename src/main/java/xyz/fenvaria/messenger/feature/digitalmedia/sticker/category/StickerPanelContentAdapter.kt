/*
 * Drives a sticker panel list from a shared, mutable list of entries: group titles, sticker
 * pictures, add rows with a count, and a single more row. getItemViewType reports each entry's
 * itemType. onCreateViewHolder builds the matching binding-backed holder and attaches its click
 * handler once. onBindViewHolder then casts both holder and entry by that same type. Clicks look
 * up the holder's current position in mData and report to StickerPanelContentClickListener,
 * passing baseUrl when a download is requested.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerItemInfo
import xyz.fenvaria.messenger.shared.databinding.ItemStickerPanelContentAddBinding
import xyz.fenvaria.messenger.shared.databinding.ItemStickerPanelContentMoreBinding
import xyz.fenvaria.messenger.shared.databinding.ItemStickerPanelContentPictureBinding
import xyz.fenvaria.messenger.shared.databinding.ItemStickerPanelContentTitleBinding
import xyz.fenvaria.messenger.shared.ui.adapter.IMultiItem
import xyz.fenvaria.messenger.shared.ui.adapter.MultiViewHolder
import xyz.fenvaria.messenger.shared.util.FileUtils

/**
 * baseUrl is mutable and is read only when a picture binds or a row is clicked, so changing it
 * affects only rows bound or clicked afterwards.
 */
class StickerPanelContentAdapter(
    var baseUrl: String,
    private val mData: MutableList<IMultiItem>,
    private val mListener: StickerPanelContentClickListener,
) : RecyclerView.Adapter<MultiViewHolder>() {

    /**
     * Each item class returns one of these as its itemType, and onCreateViewHolder rejects any
     * other value.
     */
    companion object {
        const val ITEM_TYPE_TITLE = 0
        const val ITEM_TYPE_PICTURE = 1
        const val ITEM_TYPE_ADD = 2
        const val ITEM_TYPE_MORE = 3

        /** A tap on a sticker applies it when downloaded, else asks for its group's download. */
        @JvmStatic
        fun onPictureViewHolderClick(holder: PictureViewHolder, adapter: StickerPanelContentAdapter, view: View) {
            // bindingAdapterPosition is -1 while the holder is unbound or its row was just
            // removed, so takeIf turns such a click into a no-op. The cast below relies on picture
            // holders only being bound to PictureAdapterItem entries.
            holder.bindingAdapterPosition.takeIf { it in 0..<adapter.mData.size }?.let { position ->
                adapter.mData[position].let { item ->
                    if ((item as PictureAdapterItem).isDownloaded) {
                        // 点击应用项目贴纸
                        adapter.mListener.onClickApplySticker(adapter.mData[position] as PictureAdapterItem, position)
                    } else {
                        // 下载贴纸项目
                        adapter.mListener.onClickAddSticker(adapter.baseUrl, item.groupGuid, position)
                    }
                }

            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(data: List<IMultiItem>) {
        // The list is refilled in place because mData is a private val reference; the caller's
        // list is copied in, not kept.
        mData.clear()
        mData.addAll(data)
        // Every row is rebound at once, with no per-item change animations.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): IMultiItem {
        // Positions outside 0 until getItemCount() throw IndexOutOfBoundsException.
        return mData[position]
    }

    override fun getItemViewType(position: Int): Int {
        // An entry reporting any value other than the four constants makes onCreateViewHolder
        // throw.
        return mData[position].itemType
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiViewHolder {
        return when (viewType) {
            ITEM_TYPE_TITLE -> {
                createTitleViewHolder(parent)
            }

            ITEM_TYPE_PICTURE -> {
                createPictureViewHolder(parent)
            }

            ITEM_TYPE_ADD -> {
                createAddViewHolder(parent)
            }

            ITEM_TYPE_MORE -> {
                createMoreViewHolder(parent)
            }

            else -> {
                // Thrown for a view type that none of the four constants matches.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun onBindViewHolder(holder: MultiViewHolder, position: Int) {
        val item = mData[position]
        // More rows have no branch because their view is static; their click handler is attached
        // when the holder is created.
        when (item.itemType) {
            ITEM_TYPE_TITLE -> {
                handleTitleItem(holder as TitleViewHolder, item as TitleAdapterItem)
            }

            ITEM_TYPE_PICTURE -> {
                handlePictureItem(holder as PictureViewHolder, item as PictureAdapterItem)
            }

            ITEM_TYPE_ADD -> {
                handleAddItem(holder as AddViewHolder, item as AddAdapterItem)
            }
        }
    }

    private fun createTitleViewHolder(group: ViewGroup): TitleViewHolder {
        val binding =
            ItemStickerPanelContentTitleBinding.inflate(LayoutInflater.from(group.context), group, false)
        val viewHolder = TitleViewHolder(binding)
        return viewHolder
    }

    private fun createPictureViewHolder(group: ViewGroup): PictureViewHolder {
        val binding =
            ItemStickerPanelContentPictureBinding.inflate(LayoutInflater.from(group.context), group, false)
        val viewHolder = PictureViewHolder(binding)
        // The handler is attached once per holder rather than per bind, so it reads the position
        // at click time and follows recycling.
        viewHolder.itemView.setOnClickListener { onPictureViewHolderClick(viewHolder, this, it) }
        return viewHolder
    }

    private fun createAddViewHolder(group: ViewGroup): AddViewHolder {
        val binding =
            ItemStickerPanelContentAddBinding.inflate(LayoutInflater.from(group.context), group, false)
        val viewHolder = AddViewHolder(binding)
        viewHolder.itemView.setOnClickListener { handleAddClick(viewHolder) }
        return viewHolder
    }

    fun handleAddClick(viewHolder: AddViewHolder) {
        // Any sticker entry at this position triggers a download of its groupGuid, so an add row
        // requests the whole group it belongs to.
        viewHolder.bindingAdapterPosition.takeIf { it in 0..<mData.size }?.let { position ->
            mData[position].let { item ->
                // 下载贴纸项目
                if (item is IStickerMultiItem) {
                    mListener.onClickAddSticker(baseUrl, item.groupGuid, position)
                }
            }
        }
    }

    private fun createMoreViewHolder(group: ViewGroup): MoreViewHolder {
        val binding =
            ItemStickerPanelContentMoreBinding.inflate(LayoutInflater.from(group.context), group, false)
        val viewHolder = MoreViewHolder(binding)
        // Only the text view reacts to taps, not the whole row.
        viewHolder.binding.tvStickerPanelContentMoreItem.setOnClickListener { handleMoreClick(viewHolder) }
        return viewHolder
    }

    fun handleMoreClick(viewHolder: MoreViewHolder) {
        // The position is checked for validity only; the listener takes no arguments.
        viewHolder.bindingAdapterPosition.takeIf { it in 0..<mData.size }?.let {
            // 查看更多项目贴纸
            mListener.onClickBrowseMore()
        }
    }

    private fun handleTitleItem(holder: TitleViewHolder, item: TitleAdapterItem) {
        holder.binding.tvStickerPanelContentTitleItemName.text = item.title
    }

    private fun handlePictureItem(holder: PictureViewHolder, item: PictureAdapterItem) {
        // A downloaded sticker loads from the local file found by its group guid and path under
        // "Sticker". Otherwise it loads baseUrl joined directly to info.url, with no separator
        // added, so one of the two must supply it. The same drawable is shown while loading and on
        // error.
        Glide.with(holder.itemView.context)
            .load(if (item.isDownloaded) FileUtils.getSpecifiedGroupResourceFile(holder.itemView.context, "Sticker", item.info.groupGuid, item.info.path) else "$baseUrl${item.info.url}")
            .placeholder(R.drawable.shape_placeholder_radius_bg)
            .error(R.drawable.shape_placeholder_radius_bg)
            .into(holder.binding.ivStickerPanelContentPictureItemThumbnail)
    }

    private fun handleAddItem(holder: AddViewHolder, item: AddAdapterItem) {
        // The count is formatted through the fill_digital_media_count string resource.
        holder.binding.tvStickerPanelContentAddItemCount.text = holder.itemView.context.getString(R.string.fill_digital_media_count, item.count)
    }

    /**
     * 查找特定项目的索引位置
     */
    fun findSpecifiedItemPosition(groupGuid: String): Int {
        // Returns the first matching index, so a title row placed before its pictures wins.
        // MoreAdapterItem is skipped because the safe cast gives null. For example, [Title g1,
        // Picture g1, Add g2] searched for g2 gives 2; an unknown guid gives -1.
        mData.forEachIndexed { index, item ->
            val targetItem = item as? IStickerMultiItem
            if (targetItem?.groupGuid == groupGuid) {
                return index
            }
        }
        return -1
    }

    /**
     * 声明一个抽象接口IStickerMultiItem用于持有 GroupGuid
     */
    interface IStickerMultiItem : IMultiItem {
        /**
         * Links a row to its sticker group for download requests and for
         * findSpecifiedItemPosition.
         */
        val groupGuid: String
    }

    // 延伸 Adapter Item 类型
    data class TitleAdapterItem(
        override val groupGuid: String,
        val title: String,
    ) : IStickerMultiItem {
        override val itemType: Int = ITEM_TYPE_TITLE
    }

    /**
     * isDownloaded is a var so callers can flip it after a download; binding picks local file or
     * remote URL from it, and a click picks apply or download.
     */
    data class PictureAdapterItem(
        override val groupGuid: String,
        val info: StickerItemInfo,
        var isDownloaded: Boolean = false,
    ) : IStickerMultiItem {
        override val itemType: Int = ITEM_TYPE_PICTURE
    }

    data class AddAdapterItem(
        override val groupGuid: String,
        val count: Int,
    ) : IStickerMultiItem {
        override val itemType: Int = ITEM_TYPE_ADD
    }

    /**
     * A single shared instance with no groupGuid, so add clicks and the guid lookup never match
     * it.
     */
    object MoreAdapterItem : IMultiItem {
        override val itemType: Int = ITEM_TYPE_MORE
    }

    // 声明 Adapter 中使用的 ViewHolder 类型
    class TitleViewHolder(val binding: ItemStickerPanelContentTitleBinding) : MultiViewHolder(binding.root)
    /**
     * Each holder keeps its binding so bind and click code reach child views directly.
     */
    class PictureViewHolder(val binding: ItemStickerPanelContentPictureBinding) :
        MultiViewHolder(binding.root)
    class AddViewHolder(val binding: ItemStickerPanelContentAddBinding) :
        MultiViewHolder(binding.root)
    class MoreViewHolder(val binding: ItemStickerPanelContentMoreBinding) : MultiViewHolder(binding.root)



    /**
     * 声明点击事件处理的接口
     */
    interface StickerPanelContentClickListener {
        // 查看更多点击
        fun onClickBrowseMore()
        // 下载更多点击
        fun onClickAddSticker(hostUrl: String, bagName: String, position: Int)
        // 应用贴纸
        fun onClickApplySticker(item: PictureAdapterItem, position: Int)
    }


}
