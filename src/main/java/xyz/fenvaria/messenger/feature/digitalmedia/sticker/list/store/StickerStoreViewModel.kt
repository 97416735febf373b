/*
 * Supplies the sticker store list. A cached file modified today is used when it can be read;
 * otherwise the list is fetched through OkHttp, parsed, and saved before success is reported. Only
 * one network call is tracked: a new request cancels the previous one, and onCleared cancels
 * whatever is outstanding. Cache hits call back before requestStickerList returns, while network
 * results arrive on whatever thread runs the OkHttp Callback, so the caller must switch threads
 * itself.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import xyz.fenvaria.messenger.shared.util.FileUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils

class StickerStoreViewModel : ViewModel() {

    /**
     * The in-flight list request, kept so it can be cancelled by a newer request or by onCleared.
     */
    private var mQueryStickerListCall: Call? = null

    companion object {
        private const val TAG = "StickerStoreViewModel"
    }

    interface RequestStickerListCallback {
        fun onSuccess(info: StickerResponseInfo)
        fun onFailure()
    }

    fun requestStickerList(context: Context, callback: RequestStickerListCallback) {
        // Stays 0 when no cache file exists, so freshness is judged by the file's last-modified
        // time only when it exists.
        var lastUpdateTime = 0L
        val queryFile = FileUtils.getStickerOnlineFile(context)
        if (queryFile.exists()) {
            lastUpdateTime = queryFile.lastModified()
        }

        // Use the locally cached list if it was fetched today
        if (TimeUtils.isToday(lastUpdateTime)) {
            val stickerInfoFromFile = FileUtils.getStickerInfoFromFile(context, true)
            // A cache file from today that cannot be read falls through to the network request.
            if (stickerInfoFromFile != null) {
                callback.onSuccess(stickerInfoFromFile)
                return
            }
        }

        // In OkHttp a cancelled call usually reports through its own onFailure, so the earlier
        // request's callback may still receive a failure.
        mQueryStickerListCall?.cancel()
        mQueryStickerListCall =
            OkHttpClientManager.getInstance().requestStickerList(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(TAG, "requestStickerList error: ${e.message}")
                    callback.onFailure()
                }

                override fun onResponse(call: Call, response: Response) {
                    // Only status 200 counts as success; any other code, including other 2xx codes
                    // such as 204, reports failure.
                    if (response.code == 200) {
                        val body = response.body
                        if (body != null) {
                            // Reading the body can throw IOException, which is caught here and
                            // turned into a failure callback.
                            try {
                                updateLocalStickerFile(
                                    body.string(),
                                    callback,
                                    context
                                )
                            } catch (e: IOException) {
                                Log.e(TAG, "requestStickerList error: ${e.message}")
                                callback.onFailure()
                            }
                        } else {
                            Log.e(TAG, "requestStickerList onResponse error: response body is null")
                            callback.onFailure()
                        }
                    } else {
                        Log.e(TAG, "requestStickerList onResponse error code: ${response.code}")
                        callback.onFailure()
                    }
                }
            })
    }


    /**
     * Reports success only after the JSON is non-empty, parses, and is saved. For example, an
     * empty body fails at the first check, and a list that parses but cannot be written still
     * reports failure.
     */
    private fun updateLocalStickerFile(
        jsonStr: String?,
        callback: RequestStickerListCallback,
        context: Context
    ) {
        if (jsonStr.isNullOrEmpty()) {
            callback.onFailure()
            return
        }

        val stickerResponseInfo = FileUtils.transformJsonToStickerResponseInfo(jsonStr)
        if (stickerResponseInfo == null) {
            callback.onFailure()
            return
        }

        if (FileUtils.saveStickerInfoToFile(context, stickerResponseInfo, true)) {
            callback.onSuccess(stickerResponseInfo)
        } else {
            callback.onFailure()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any outstanding request once the owning fragment is finished with this view
        // model.
        mQueryStickerListCall?.cancel()
    }
}
