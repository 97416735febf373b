package xyz.fenvaria.messenger.adapter.folderManager

import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-only callback. With disableMoveNumber 2 and listSize 5, only positions 2, 3 and 4 can move
 * or be dropped onto.
 */
class ItemTouchCallBack(
    private var disableMoveNumber: Int,  // 禁用移动的数字
    private var listSize: Int,  // 列表的大小
    private val onItemTouchListener: OnItemTouchListener  // 项目触摸监听器
) : ItemTouchHelper.Callback() {

    private val TAG = "ItemTouchCallBack"

    /**
     * 获取项目的移动标志
     * @param recyclerView 当前的RecyclerView
     * @param viewHolder 项目的ViewHolder
     * @return 项目的移动标志
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN  // 允许上下拖动

        val swipeFlags = 0  // 不允许水平滑动

        return makeMovementFlags(dragFlags, swipeFlags)  // 返回移动标志
    }

    /**
     * 项目移动时的回调
     * @param recyclerView 当前的RecyclerView
     * @param viewHolder 正在移动的项目的ViewHolder
     * @param target 目标位置的ViewHolder
     * @return 如果项目被移动，则返回true；否则返回false
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        Log.d(TAG, "onMove from: $from to: $to, listSize = $listSize")

        // 只允许在 [disableMoveNumber, listSize) 范围内移动
        if (from < disableMoveNumber || to < disableMoveNumber || from >= listSize || to >= listSize
        ) {
            return false
        }

        // 调用接口的方法，更新适配器
        onItemTouchListener.onMove(from, to)
        // Returning true tells ItemTouchHelper the move took place, so dragging continues from the
        // new position.
        return true
    }

    /**
     * 项目滑动时的回调
     * @param viewHolder 滑动的项目的ViewHolder
     * @param direction 滑动的方向
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 不支持滑动，仅记录日志
        Log.d(TAG, "onSwiped")
    }

    /**
     * 列表项是否支持长按拖动
     * @return 如果项目支持长按拖动，则返回true；否则返回false
     */
    override fun isLongPressDragEnabled(): Boolean {
        // Drags begin only through startDrag from the adapter's handle touch.
        return false
    }

    /**
     * 列表项是否支持滑动
     * @return 如果项目支持滑动，则返回true；否则返回false
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    /**
     * 设置列表大小和禁用移动的数字
     * @param listSize 列表的总大小
     * @param disableMoveNumber 禁用移动的数字
     */
    fun setListSizeAndDisableMoveNumber(listSize: Int, disableMoveNumber: Int) {
        // These bounds aren't read from the adapter, so they must be reset whenever the folder
        // list changes. Otherwise the range check uses stale sizes.
        this.listSize = listSize
        this.disableMoveNumber = disableMoveNumber
    }

    /**
     * 项目触摸监听器接口
     */
    interface OnItemTouchListener {
        /**
         * 项目移动时的回调
         * @param oldPosition 项目原来的位置
         * @param newPosition 项目移动到的新位置
         */
        fun onMove(oldPosition: Int, newPosition: Int)  // 项目移动的回调方法
    }
}
