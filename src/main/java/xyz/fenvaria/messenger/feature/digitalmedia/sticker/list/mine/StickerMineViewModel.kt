/*
 * Loads and deletes the locally stored sticker groups. loadLocalData prefers the saved sticker
 * file and falls back to JSON bundled as a raw resource. deleteSticker removes one group from
 * storage and announces the change on EventBus.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine

import android.content.Context
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.greenrobot.eventbus.EventBus
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import xyz.fenvaria.messenger.shared.util.FileUtils

class StickerMineViewModel : ViewModel() {

    /**
     * Lenient mode lets Gson accept bundled JSON that is not strictly well-formed; the instance is
     * built once, on first use.
     */
    private val mGson: Gson by lazy {
        GsonBuilder()
            .setLenient()
            .create()
    }

    /**
     * Returns null only when there is no saved info and the raw resource is null or empty;
     * malformed JSON makes fromJson throw instead.
     */
    fun loadLocalData(context: Context): StickerResponseInfo? {
        val responseInfo = FileUtils.getStickerInfoFromFile(context, false)
        if (responseInfo != null) {
            return responseInfo
        }
        // Fall back to the sticker info bundled as a raw resource
        val initData =
            FileUtils.transformRawToString(context, R.raw.sticker_local_info)
        return if (initData.isNullOrEmpty()) {
            null
        } else {
            mGson.fromJson(initData, StickerResponseInfo::class.java)
        }
    }

    /**
     * The event is posted after the file change, so subscribers that reload see the group already
     * gone.
     */
    fun deleteSticker(context: Context, groupInfo: StickerGroupInfo) {
        FileUtils.deleteStickerGroupInfo(context, groupInfo)
        EventBus.getDefault().post(UpdateLocalStickerInfoEvent(false, false, true))
    }
}
