/*
 * Builds sticker panel data from locally stored sticker metadata. loadLocalStickerData reads a
 * cached StickerResponseInfo and falls back to parsing a bundled raw JSON resource with a lenient
 * Gson. getSpecifiedStickerGroupInfo looks up one group by guid and pairs it with the response's
 * base URL. getStickerItems flattens every group into one list of adapter items. Subclasses share
 * the single lazily created Gson through getGson.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker

import android.content.Context

import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlin.math.min

import xyz.fenvaria.messenger.feature.digitalmedia.sticker.category.StickerPanelContentAdapter
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import xyz.fenvaria.messenger.shared.ui.adapter.IMultiItem
import xyz.fenvaria.messenger.shared.util.FileUtils

open class BaseStickerViewModel: ViewModel() {

    /**
     * Created on first access and then reused. Lenient mode lets Gson accept JSON that is not
     * strictly well formed.
     */
    private val mGson: Gson by lazy {
        GsonBuilder().setLenient().create()
    }

    fun getGson(): Gson {
        return mGson
    }

    /**
     * Reloads the sticker data on every call. Returns null when no data could be loaded or no
     * group has this guid; otherwise returns the base URL paired with the first matching group.
     */
    fun getSpecifiedStickerGroupInfo(context: Context, guid: String): Pair<String, StickerGroupInfo>? {
        val stickerResponseInfo = loadLocalStickerData(context)
        return stickerResponseInfo?.groups?.firstOrNull {
            it.guid == guid
        }?.let {
            stickerResponseInfo.baseUrl to it
        }
    }

    /**
     * For each group in order, emits a title item, then its picture items, then one AddAdapterItem
     * counting the hidden rest when the group is not downloaded and has more than five items. A
     * single MoreAdapterItem closes the list. Example: an undownloaded group of 12 items yields a
     * title, 5 pictures and an add item with count 7.
     */
    fun getStickerItems(context: Context, stickerResponseInfo: StickerResponseInfo): List<IMultiItem> {
        val list = mutableListOf<IMultiItem>()
        stickerResponseInfo.groups.forEach {
            list.add(
                StickerPanelContentAdapter.TitleAdapterItem(
                    groupGuid = it.guid,
                    title = it.name
                )
            )
            // The group counts as downloaded when the file FileUtils resolves for "Sticker" and
            // the group guid exists. That flag is also passed to each picture item.
            val isDownloaded = FileUtils.getSourceSpecifiedFile(context, "Sticker", it.guid).exists()
            // 如果没有下载的话，默认展示前5个内容数据，其他数据需要下载后才能显示
            val items = if (!isDownloaded) {
                val showViewCount = DEFAULT_SHOW_STICKER_ITEM_MAX_COUNT
                // min keeps subList in range, so a group with fewer than five items is shown
                // whole.
                it.items.subList(0, min(it.items.size, showViewCount))
            } else {
                it.items
            }
            items.forEach { itemInfo ->
                list.add(
                    StickerPanelContentAdapter.PictureAdapterItem(
                        groupGuid = it.guid,
                        info = itemInfo,
                        isDownloaded = isDownloaded
                    )
                )
            }
            if (!isDownloaded) {
                // This is zero when the whole group fits within the limit, and then no add item is
                // appended.
                val lastCount = it.items.size - items.size
                if (lastCount > 0) {
                    list.add(
                        StickerPanelContentAdapter.AddAdapterItem(groupGuid = it.guid, count = lastCount)
                    )
                }
            }
        }
        // Appended even when there are no groups, so the list is never empty.
        list.add(StickerPanelContentAdapter.MoreAdapterItem)
        return list
    }

    fun loadLocalStickerData(context: Context): StickerResponseInfo? {
        // The cached file is tried first. The raw resource is parsed only when that yields null,
        // and if the raw read also returns null, the result stays null.
        var result: StickerResponseInfo? = FileUtils.getStickerInfoFromFile(context, false)
        if (result == null) {
            FileUtils.transformRawToString(context, R.raw.sticker_local_info)?.let {
                result = mGson.fromJson(it, StickerResponseInfo::class.java)
            }
        }
        return result
    }

    companion object {

        private const val DEFAULT_SHOW_STICKER_ITEM_MAX_COUNT = 5

    }
}
