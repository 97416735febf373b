/*
 * Runs GIF and sticker keyword searches over the network for the UI, debouncing rapid calls and
 * returning results through caller-supplied callbacks. Each search method clears pending work on a
 * shared main-thread handler and schedules a delayed runnable. That runnable cancels the previous
 * call and starts a new one through OkHttpClientManager. The OkHttp callbacks post their outcome
 * back to the same handler, so every caller action runs on the main thread. Both search kinds
 * share one handler and one call slot, so a GIF search and a sticker search cancel each other.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.search

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.BaseStickerViewModel
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo
import xyz.fenvaria.messenger.shared.data.pojo.GifSearchedInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerItemInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerSearchedInfo

class DigitalMediaSearchViewModel: BaseStickerViewModel() {
    companion object {
        private const val TAG = "DigitalMediaSearchVM"

        /**
         * Delay in milliseconds before a search is sent; calls at 0 ms and 200 ms leave only the
         * second, which starts at 500 ms.
         */
        private const val DEFAULT_DEBOUNCED_INTERVAL = 300L
    }

    /**
     * The one in-flight call shared by GIF and sticker searches; it is only reassigned inside
     * runnables that run on the main thread.
     */
    private var mSearchCall: Call? = null

    @JvmField
    val mHandler = Handler(Looper.getMainLooper())

    override fun onCleared() {
        super.onCleared()
        // Releasing here stops queued searches and result callbacks from running after the
        // ViewModel is gone.
        releaseResources()
    }

    fun releaseResources() {
        // Passing null removes every queued runnable, including result callbacks already posted by
        // an earlier call but not yet run.
        mHandler.removeCallbacksAndMessages(null)
        mSearchCall?.cancel()
    }

    fun requestSearchGif(
        key: String,
        startAction: () -> Unit,
        successAction: (String, List<GifItemInfo>) -> Unit,
        failureAction: () -> Unit
    ) {
        // Clearing first restarts the debounce timer, and it also discards any pending sticker
        // search because both kinds share this handler.
        mHandler.removeCallbacksAndMessages(null)
        // Debounce: only the last request within the interval is sent
        mHandler.postDelayed({
            // startAction fires only for a search that is actually sent, never for one dropped by
            // the debounce.
            startAction()

            // Cancelling before replacing the reference means the old call's onFailure sees
            // isCanceled and skips failureAction.
            mSearchCall?.cancel()
            mSearchCall = OkHttpClientManager.getInstance().requestSearchGif(
                key,
                object : Callback {
                    override fun onFailure(
                        call: Call,
                        e: IOException
                    ) {
                        Log.e(TAG, "onFailure : ${e.message}")
                        // This runs on an OkHttp worker thread, so the outcome is posted to the
                        // main thread; a canceled call reports no failure.
                        mHandler.post { if (!call.isCanceled()) failureAction.invoke() }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.d(TAG, "onResponse success")
                        // Any status other than exactly 200, including other 2xx codes, is treated
                        // as a failure.
                        if (200 != response.code) {
                            Log.e(TAG, "onResponse error code: ${response.code}")
                            mHandler.post { failureAction.invoke() }
                            return
                        }
                        // The body is read on the worker thread because string() blocks on I/O;
                        // only parsing moves to the main thread.
                        val jsonStr = response.body?.string()
                        mHandler.post {
                            if (jsonStr.isNullOrEmpty()) {
                                Log.e(TAG, "onResponse error: json is empty")
                                failureAction.invoke()
                                return@post
                            }
                            try {
                                val info = getGson().fromJson( jsonStr, GifSearchedInfo::class.java)
                                // Gson can return null, for example for a body that is the JSON
                                // literal null, and that case is reported as a failure.
                                if (null == info) {
                                    Log.e(TAG, "onResponse error: info is empty")
                                    failureAction.invoke()
                                    return@post
                                }
                                successAction.invoke(info.baseUrl, info.items)
                            } catch (e: JsonSyntaxException) {
                                Log.e(TAG, "onResponse error: parse json failed, ${e.message}")
                                failureAction.invoke()
                            }
                        }
                    }
                }
            )
        }, DEFAULT_DEBOUNCED_INTERVAL)
    }

    /**
     * Follows the same flow as requestSearchGif but parses StickerSearchedInfo, so a sticker
     * search cancels any pending or running GIF search.
     */
    fun requestSearchSticker(
        key: String,
        startAction: () -> Unit,
        successAction: (String, List<StickerItemInfo>) -> Unit,
        failureAction: () -> Unit
    ) {
        mHandler.removeCallbacksAndMessages(null)
        // Debounce: only the last request within the interval is sent
        mHandler.postDelayed({
            startAction()

            mSearchCall?.cancel()
            mSearchCall = OkHttpClientManager.getInstance().requestSearchSticker(
                key,
                object : Callback {
                    override fun onFailure(
                        call: Call,
                        e: IOException
                    ) {
                        Log.e(TAG, "onFailure : ${e.message}")
                        mHandler.post { if (!call.isCanceled()) failureAction.invoke() }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.d(TAG, "onResponse success")
                        // As with GIFs, only status 200 goes on to parsing, and every other code
                        // calls failureAction on the main thread.
                        if (200 != response.code) {
                            Log.e(TAG, "onResponse error code: ${response.code}")
                            mHandler.post { failureAction.invoke() }
                            return
                        }
                        val jsonStr = response.body?.string()
                        mHandler.post {
                            if (jsonStr.isNullOrEmpty()) {
                                Log.e(TAG, "onResponse error: json is empty")
                                failureAction.invoke()
                                return@post
                            }
                            try {
                                val info = getGson().fromJson( jsonStr, StickerSearchedInfo::class.java)
                                if (null == info) {
                                    Log.e(TAG, "onResponse error: info is empty")
                                    failureAction.invoke()
                                    return@post
                                }
                                // Passes the parsed base URL and the item list to the caller,
                                // which combines them as it needs.
                                successAction.invoke(info.baseUrl, info.items)
                            } catch (e: JsonSyntaxException) {
                                Log.e(TAG, "onResponse error: parse json failed, ${e.message}")
                                failureAction.invoke()
                            }
                        }
                    }
                }
            )
        }, DEFAULT_DEBOUNCED_INTERVAL)
    }
}
