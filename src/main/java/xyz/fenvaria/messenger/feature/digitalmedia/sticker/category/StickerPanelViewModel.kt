/*
 * Prepares bundled sticker packs before the panel shows them. It loads the local category data and
 * unzips each asset-backed group that is not yet on disk into its own folder, in parallel on the
 * IO dispatcher. The callback receives the data on the main thread, but only after every
 * extraction has finished.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.category

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.BaseStickerViewModel
import xyz.fenvaria.messenger.shared.data.pojo.StickerResponseInfo
import xyz.fenvaria.messenger.shared.util.FileUtils
import com.welvelix.common.util.ZipUtils

class StickerPanelViewModel : BaseStickerViewModel() {
    /**
     * If no local data loads, the callback runs at once with null on the calling thread, not
     * inside a coroutine.
     */
    fun preHandleLocalData(context: Context, completeAction: (StickerResponseInfo?) -> Unit) {
        val localStickerCategoryData = loadLocalStickerData(context)
        localStickerCategoryData?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val asyncList = mutableListOf<Deferred<Unit>>()
                localStickerCategoryData.groups.forEach { group ->
                    // 本地资源的预处理
                    if (group.isLocal && group.zipUrl.startsWith("assets://")) {
                        val downloaded = FileUtils.isStickerGroupDownloaded(context, group.guid)
                        if (!downloaded) {
                            val unzipFile = FileUtils.getSourceSpecifiedUnzipFile(
                                context,
                                "Sticker",
                                group.guid
                            )
                            // mkdirs returns false when the folder already exists or cannot be
                            // created, and in either case this group is not unzipped.
                            if (unzipFile.mkdirs()) {
                                val zipInput = context.assets.open(group.zipUrl.substringAfter("assets://"))

                                val asyncTask = {
                                    ZipUtils.UnZipFolder(
                                        context.assets.open(
                                            group.zipUrl.substringAfter("assets://")
                                        ), unzipFile.absolutePath
                                    )
                                }
                                // async inherits Dispatchers.IO from the enclosing launch, so the
                                // groups extract concurrently.
                                asyncList.add(async { asyncTask.invoke() })
                            }
                        }
                    }
                }
                // Waiting on every task keeps the callback from seeing a group before its files
                // exist.
                asyncList.forEach { it.await() }
                withContext(Dispatchers.Main) {
                    completeAction.invoke(localStickerCategoryData)
                }
            }
        } ?: completeAction.invoke(null)
    }
}
