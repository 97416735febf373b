/*
 * Runs GIF searches through the shared OkHttp client and hands parsed results to callbacks on the
 * main thread. Each response is checked on OkHttp's callback thread, and its body is read there.
 * Parsing and the success or failure action are then posted through mHandler. Only a successful
 * search whose key matches "trending" is also written to disk. Both a new request and onCleared
 * drop any posts still queued on mHandler.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import app.core.AppGlobals
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonSyntaxException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo
import xyz.fenvaria.messenger.shared.data.pojo.GifSearchedInfo
import xyz.fenvaria.messenger.shared.util.FileUtils
import java.io.IOException

open class BaseGifSearchViewModel : ViewModel() {
    companion object {
        private const val TAG = "BaseGifViewModel"

        /**
         * The key is compared ignoring case, so "Trending" is cached too.
         */
        const val GIF_TAG_TRENDING = "trending"
    }

    /**
     * Because this handler uses the main looper, successAction and failureAction always run on the
     * main thread.
     */
    protected val mHandler = Handler(Looper.getMainLooper())

    /**
     * Any other type returns at once. Otherwise the raw JSON goes to FileUtils.saveJsonToFile with
     * two target files.
     */
    protected fun cacheTrendingGifInfo(type : String, json : String) {
        // Only the trending result set is written to disk
        if (!GIF_TAG_TRENDING.equals(type, true)) {
            return
        }
        val targetFile =
            FileUtils.getSourceSpecifiedFile(
                AppGlobals.application,
                "Gif",
                "gif_trending_info.backup"
            )
        FileUtils.saveJsonToFile(
            json,
            FileUtils.getGifTrendingJsonFile(AppGlobals.application),
            targetFile
        )
    }

    fun requestSearchGifInternal(
        key: String,
        successAction: (baseUrl: String, items: List<GifItemInfo>) -> Unit,
        failureAction: () -> Unit
    ): Call {
        // This removes results an earlier request has queued but not yet run. A response that
        // arrives after this point is still posted. The returned Call lets the caller cancel the
        // request.
        mHandler.removeCallbacksAndMessages(null)
        return OkHttpClientManager.getInstance().requestSearchGif(key, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "onFailure : ${e.message}")
                mHandler.post { failureAction() }
            }

            override fun onResponse(call: Call, response: Response) {
                Log.d(TAG, "onResponse success")
                // Only status 200 counts as success, so every other code, including other 2xx
                // codes, goes to failureAction.
                if (200 != response.code) {
                    Log.e(TAG, "onResponse error code: ${response.code}")
                    mHandler.post { failureAction() }
                    return
                }
                // The body is read here, off the main thread, before posting. A missing body gives
                // null.
                val json = response.body?.string()
                mHandler.post {
                    // A null or empty body counts as a failure and is never parsed.
                    if (json.isNullOrEmpty()) {
                        Log.e(TAG, "onResponse error: json is empty")
                        failureAction()
                        return@post
                    }
                    try {
                        val info = GsonUtils.getGson().fromJson(json, GifSearchedInfo::class.java)
                        if (info == null) {
                            Log.e(TAG, "onResponse error: info is empty")
                            failureAction()
                            return@post
                        }
                        // Caching comes only after a non-null parse and before successAction, so
                        // unparsable JSON is never stored.
                        cacheTrendingGifInfo(key, json)
                        successAction(info.baseUrl, info.items)
                    } catch (e: JsonSyntaxException) {
                        Log.e(TAG, "onResponse error: parse json failed, ${e.message}")
                        failureAction()
                    }
                }
            }

        })
    }

    override fun onCleared() {
        super.onCleared()
        // This drops queued posts so no action runs after the view model is cleared.
        mHandler.removeCallbacksAndMessages(null)
    }


}
