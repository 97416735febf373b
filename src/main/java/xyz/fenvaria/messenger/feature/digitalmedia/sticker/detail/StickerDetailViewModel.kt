/*
 * Fetches one sticker group over HTTP and hands the outcome to caller-supplied lambdas.
 * requestQueryStickerGroup first clears anything already queued on mHandler and runs startAction.
 * It then cancels the previous call held in mQueryCall and stores the new one. The OkHttp callback
 * reads the response off the main thread and posts a block to mHandler. That block checks the
 * status code, the body, and the parse result in turn, then calls either successAction or
 * failureAction on the main thread.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.pojo.StickerGroupInfo
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo

class StickerDetailViewModel : ViewModel() {

    companion object {
        private const val TAG = "StickerDetailViewModel"
    }

    /**
     * Bound to the main looper; successAction and failureAction are only ever run through posts to
     * it, while startAction runs on the caller's thread.
     */
    internal val mHandler = Handler(Looper.getMainLooper())
    private var mQueryCall: Call? = null

    fun requestQueryStickerGroup(
        groupGuid: String,
        startAction: () -> Unit,
        successAction: (String, StickerGroupInfo) -> Unit,
        failureAction: () -> Unit
    ) {
        // Drops results of an earlier request that were posted but have not run yet.
        mHandler.removeCallbacksAndMessages(null)
        startAction.invoke()

        mQueryCall?.cancel()
        mQueryCall = OkHttpClientManager.getInstance().requestStickerGroup(groupGuid, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "onFailure : ${e.message}")
                mHandler.post {
                    failureAction.invoke()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e(TAG, "onResponse success")
                // The body is read here on the callback thread; only the result is posted.
                val body = response.body
                // For any status other than 200 the body is never read and json stays null; the
                // posted block then fails on the code check before json is looked at.
                val json: String? = if (200 == response.code) body?.string() else null
                mHandler.post {
                    if (200 != response.code) {
                        Log.e(TAG, "onResponse error code: ${response.code}")
                        failureAction.invoke()
                        return@post
                    }

                    // Covers both a null body and an empty string.
                    if (json.isNullOrEmpty()) {
                        Log.e(TAG, "onResponse error: json is empty")
                        failureAction.invoke()
                        return@post
                    }

                    try {
                        val info = GsonUtils.getGson().fromJson(json, StickerResponseInfo::class.java)
                        // fromJson can still yield null, so both null and an empty group list
                        // count as failure.
                        if (info == null || info.groups.isEmpty()) {
                            Log.e(TAG, "onResponse error: info is empty")
                            failureAction.invoke()
                            return@post
                        }

                        // Only the first group is passed on; with three groups in the response,
                        // groups[0] goes out together with baseUrl.
                        successAction.invoke(info.baseUrl, info.groups.first())
                    } catch (e: JsonSyntaxException) {
                        Log.e(TAG, "onResponse error: parse json failed, ${e.message}")

                        failureAction.invoke()
                    }
                }
            }
        })
    }
}
