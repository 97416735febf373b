/*
 * Lets the user reorder their sticker groups by dragging up or down. Swiping is off because the
 * swipe flags are 0, so onSwiped is never reached. Each move reads the saved sticker info from
 * file, swaps the two groups there and writes it back. It then swaps the same rows in
 * StickerMineAdapter and posts an event to refresh local sticker info for the user's own groups.
 * The file's group order must match the adapter's row order, because both swap the same two
 * positions.
 */
package xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.mine

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import org.greenrobot.eventbus.EventBus

import xyz.fenvaria.messenger.shared.data.event.UpdateLocalStickerInfoEvent
import xyz.fenvaria.messenger.shared.util.FileUtils

class StickerItemTouchHelper : ItemTouchHelper.Callback() {
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        return makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // onMove is called again for each neighbouring row the drag passes. Dragging row 0 down to
        // row 3 gives swaps 0-1, 1-2 and 2-3, each with its own file write and event.
        val sourcePosition = viewHolder.bindingAdapterPosition
        val targetPosition = target.bindingAdapterPosition
        recyclerView.context?.let {
            val stickerDownloadInfo = FileUtils.getStickerInfoFromFile(it, false)
            stickerDownloadInfo?.let { info ->
                Collections.swap(info.groups, sourcePosition, targetPosition)
                FileUtils.saveStickerInfoToFile(it, info, false)
                (recyclerView.adapter as StickerMineAdapter).moveData(sourcePosition, targetPosition)
                EventBus.getDefault().post(
                    UpdateLocalStickerInfoEvent(
                        updateAll = false,
                        onlyMineGroups = true,
                        ignoreExisted = false
                    )
                )
            }
        }
        return true
    }

    /**
     * Never called, because getMovementFlags allows no swipe directions.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
}
