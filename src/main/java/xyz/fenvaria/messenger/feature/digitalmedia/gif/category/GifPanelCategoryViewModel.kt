/*
 * Requests the GIFs for a tag through the base class's requestSearchGifInternal and keeps the
 * returned Call. Each new request cancels the previous one first, so this view model has at most
 * one search of its own in flight.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.category

import okhttp3.Call
import xyz.fenvaria.messenger.feature.digitalmedia.gif.BaseGifSearchViewModel
import xyz.fenvaria.messenger.shared.data.pojo.GifItemInfo

class GifPanelCategoryViewModel : BaseGifSearchViewModel() {

    /**
     * Most recent search call, or null before the first request.
     */
    private var mSearchCall: Call? = null

    fun requestGifs(
        tag: String,
        successAction: (url: String, listData: List<GifItemInfo>) -> Unit,
        failureAction: () -> Unit,
    ) {
        // Cancels the earlier search before storing the new call.
        mSearchCall?.cancel()
        mSearchCall = requestSearchGifInternal(tag, successAction, failureAction)
    }
}
