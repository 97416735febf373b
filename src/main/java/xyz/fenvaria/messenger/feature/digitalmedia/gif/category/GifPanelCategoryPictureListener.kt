/*
 * Handles a tap on a GIF cell. It logs an analytics event with the category key, then looks for a
 * cached file named after the item in the GIF directory. If that file exists, its URI goes
 * straight to the parent fragment's ApplyImageCallback. Otherwise DownloadGif fetches the GIF, and
 * the resulting URI is passed the same way. If the parent fragment does not implement the
 * callback, the safe casts make nothing happen.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.gif.category

import android.app.Activity
import android.net.Uri
import analytics.Analytics
import java.io.File
import xyz.fenvaria.messenger.feature.digitalmedia.gif.DownloadGif
import xyz.fenvaria.messenger.feature.digitalmedia.gif.GifPanelPictureAdapter
import xyz.fenvaria.messenger.feature.digitalmedia.panel.DigitalMediaPanelView
import xyz.fenvaria.messenger.shared.data.MimeType
import xyz.fenvaria.messenger.shared.data.pojo.GifTagItemInfo
import xyz.fenvaria.messenger.shared.util.FileUtils

class GifPanelCategoryPictureListener(
    private val tag: GifTagItemInfo,
    private val fragment: GifPanelCategoryFragment,
) : GifPanelPictureAdapter.OnGifPanelPictureItemListener {

    override fun onClickGifPanelPictureItem(
        url: String,
        item: GifPanelPictureAdapter.PictureAdapterItem,
        position: Int,
    ) {
        Analytics.getInstance().logEvent("CLK_UseGif", mutableMapOf<String, Any>().apply {
            this["category"] = tag.key
        })

        // The analytics event is logged before this check, so it is recorded even when the
        // fragment has no context and nothing is applied.
        val context = fragment.context ?: return
        val destinationPath = FileUtils.getSourceSpecifiedFile(
            context, "Gif", "image"
        ).absolutePath

        val updateOrSend = fragment.parentFragment as? DigitalMediaPanelView.ApplyImageCallback
        // The cache is keyed on the item name; for a name "cat" this is "<Gif image dir>/cat.gif".
        val file = File(destinationPath, item.info.name + ".gif")
        if (file.exists()) {
            updateOrSend?.onApplyImage(Uri.fromFile(file), MimeType.IMAGE_GIF)
            return
        }

        // The download URL is the base URL from the search result followed by the item's own url.
        DownloadGif(
            fragment.context as Activity,
            url + item.info.url,
            item.info.name,
            destinationPath,
            { uri -> onGifDownloaded(fragment, uri) }
        ).execute()
    }

    private companion object {
        /**
         * Runs when DownloadGif reports its result and hands the URI on to applyGif.
         */
        private fun onGifDownloaded(fragment: GifPanelCategoryFragment, uri: Uri?) {
            applyGif(fragment, uri)
        }

        /**
         * A null uri is ignored. The parent fragment is looked up when the download finishes, not
         * at tap time.
         */
        private fun applyGif(fragment: GifPanelCategoryFragment, uri: Uri?) {
            uri?.let {
                val updateOrSend = fragment.parentFragment as? DigitalMediaPanelView.ApplyImageCallback
                updateOrSend?.onApplyImage(uri, MimeType.IMAGE_GIF)
            }
        }
    }
}
