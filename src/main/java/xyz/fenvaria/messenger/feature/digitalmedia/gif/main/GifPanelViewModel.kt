package xyz.fenvaria.messenger.feature.digitalmedia.gif.main

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.ViewModel

import com.google.gson.GsonBuilder

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.business.network.OkHttpClientManager
import xyz.fenvaria.messenger.shared.data.pojo.GifTagResponseInfo
import xyz.fenvaria.messenger.shared.util.FileUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils

/**
 * Loads the GIF category tags, reusing the saved JSON file when it was modified today and
 * otherwise asking the server.
 */
class GifPanelViewModel: ViewModel() {

    companion object {
        private const val TAG = "GifPanelViewModel"
    }

    /**
     * OkHttp calls back on its own threads; every result is posted here so the actions run on the
     * main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private var mQueryGifTagsCall: Call? = null

    private val mGson by lazy {
        GsonBuilder().setLenient().create()
    }

    override fun onCleared() {
        super.onCleared()
        // Dropping posted results and cancelling the call keeps callbacks from firing after the
        // view model is cleared.
        mHandler.removeCallbacksAndMessages(null)
        mQueryGifTagsCall?.cancel()
    }

    fun requestGifTags(
        context: Context,
        successAction: (GifTagResponseInfo) -> Unit,
        failureAction: () -> Unit
    ) {
        // Drops results from an earlier request that were posted but not yet delivered.
        mHandler.removeCallbacksAndMessages(null)

        // the json file which saved the category tags and subcategory tags.
        // only loading from network will call the api, other situation will related to
        // this file to exec the data showing.
        val gifTagsJsonFile = FileUtils.getGifTagJsonFile(context)
        val lastModifiedDate = if (gifTagsJsonFile.exists()) gifTagsJsonFile.lastModified() else 0L

        // do not reload the gif tag info from network if today has modified it
        if (TimeUtils.isToday(lastModifiedDate)) {
            // try to load info from file
            getGifTagInfoFromFile(context)?.let {
                // The cached result is delivered right away on the caller's thread; if the file
                // cannot be read, the code falls through to the network.
                successAction(it)
                return
            }
        }

        // try to request from network
        mQueryGifTagsCall?.cancel()
        // The earlier call was cancelled just above, so only one tag request is in flight at a
        // time.
        mQueryGifTagsCall = OkHttpClientManager.getInstance().requestGifTagList(
            GifTagRequestCallback(this, failureAction, context, successAction)
        )
    }

    private fun getGifTagInfoFromFile(context: Context): GifTagResponseInfo? {
        val targetFile = FileUtils.getGifTagJsonFile(context)

        // do not exist, copy file from raw to that path
        if (!targetFile.exists()) {
            Log.d(TAG, "targetFile not exist")
            if (!FileUtils.transformRawToFile(context, R.raw.gif_local_tag_info, targetFile)) {
                Log.e(TAG, "transformRawToFile error")
                return null
            }
        }

        // show file not found
        if (!targetFile.exists()) {
            Log.d(TAG, "targetFile is not exist")
            return null
        }

        // parse
        val json = FileUtils.getJsonStringFromFile(targetFile)
        if (json.isNullOrEmpty()) return null
        return mGson.fromJson(json, GifTagResponseInfo::class.java)
    }

    private fun updateLocalGifTagFile(
        context: Context,
        body: String?,
        successAction: (GifTagResponseInfo) -> Unit,
        failureAction: () -> Unit
    ) {
        if (body.isNullOrEmpty()) {
            failureAction()
            return
        }

        // try to parse the response data into GifTagResponseInfo entity
        val entity = FileUtils.transformJsonToGifTagResponseInfo(body) ?: return

        // input the json data into gif_local_tag_info.json in external dir
        val saveResult = FileUtils.saveGifTagInfoToFile(context, entity)
        // Results are delivered only once saved, so a parsed body that fails to save still reports
        // failure.
        if (saveResult) {
            successAction(entity)
        } else {
            failureAction()
        }
    }

    private class GifTagRequestCallback(
        private val viewModel: GifPanelViewModel,
        private val failureAction: () -> Unit,
        private val context: Context,
        private val successAction: (GifTagResponseInfo) -> Unit
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            Log.e(TAG, "requestGifTagList error: ${e.message}")
            viewModel.mHandler.post { failureAction() }
        }

        override fun onResponse(call: Call, response: Response) {
            // request failed
            if (response.code != 200) {
                Log.e(TAG, "requestGifTagList onResponse error code: ${response.code}")
                viewModel.mHandler.post { failureAction() }
                return
            }

            // response body may be null
            response.body?.let {
                try {
                    // The body is read here on the OkHttp thread, since string() blocks, consumes
                    // the body and can throw IOException.
                    val json = it.string()
                    viewModel.mHandler.post {
                        viewModel.updateLocalGifTagFile(
                            context, json, successAction, failureAction
                        )
                    }
                } catch(e: IOException) {
                    Log.e(TAG, "requestGifTagList error: ${e.message}")
                    viewModel.mHandler.post { failureAction() }
                }
            } ?: kotlin.run {
                Log.e(TAG, "requestGifTagList onResponse error: response body is null")
                viewModel.mHandler.post { failureAction() }
            }
        }
    }
}
