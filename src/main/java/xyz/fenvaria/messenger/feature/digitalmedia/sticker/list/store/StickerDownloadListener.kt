/*
 * Relays one sticker group's download to a single store row. Each callback writes a progress value
 * into the captured item and redraws the captured position, and the adapter's bind step then picks
 * the button state from that number. Download progress is also posted on the default EventBus
 * along with its resource guid.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.store

import android.content.Context
import android.util.Log
import android.widget.Toast

import org.greenrobot.eventbus.EventBus

import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.business.download.listener.OnResourceDownloadListener
import xyz.fenvaria.messenger.shared.data.event.DownloadStickerEvent

class StickerDownloadListener(
    private val item: StickerStoreAdapter.StoreAdapterItem,
    private val adapter: StickerStoreAdapter,
    private val position: Int,
    private val context: Context
) : OnResourceDownloadListener {

    override fun onResourceDownloadStart(resourceGuid: String?) {
        // 0.1 is the lowest value that bind treats as DOWNLOADING, so the button changes state
        // before any real progress arrives.
        item.progress = 0.1f
        adapter.notifyItemChanged(position)
    }

    override fun onDownloadProgress(resourceGuid: String?, progress: Int) {
        Log.e("onDownloadProgress", progress.toString())
        item.progress = progress.toFloat()
        adapter.notifyItemChanged(position)
        resourceGuid?.let {
            // Posting is skipped when the guid is null, though the row itself is still updated.
            EventBus.getDefault().post(
                DownloadStickerEvent("sticker_store", it, progress)
            )
        }
    }

    override fun onResourceUnzipComplete(isSuccess: Boolean) {
        if (isSuccess) {
            item.progress = 100f
            adapter.notifyItemChanged(position)
        } else {
            Toast.makeText(context, R.string.error_download, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResourceDownloadFailed() {
        Toast.makeText(context, R.string.error_download, Toast.LENGTH_SHORT).show()
        // A negative progress makes bind show the undownloaded state, so the user can start the
        // download again.
        item.progress = -1f
        adapter.notifyItemChanged(position)
    }
}
