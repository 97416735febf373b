/*
 * Adds horizontal padding before the first item and after the last item of a RecyclerView. When
 * the device language is Arabic, the padding is mirrored onto the opposite sides.
 */
package xyz.fenvaria.messenger.adapter.conversation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class LeftAndRightItemDecoration(
    /**
     * @param leftRight 首尾 item 的水平内边距
     */
    private val leftRight: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 获取当前item的位置
        val position = parent.getChildAdapterPosition(view)
        // Only the language code ar is treated as right-to-left here. Every other language gets
        // the left-to-right placement.
        val isAR = Locale.getDefault().language == "ar"

        // 设置第一个item的起始侧内边距
        if (position == 0) {
            if (isAR) {
                outRect.right += leftRight // 水平方向的内边距
            } else {
                outRect.left += leftRight
            }
        } else if (position == (parent.adapter?.itemCount ?: 0) - 1) {
            if (isAR) {
                outRect.left += leftRight // 水平方向的内边距
            } else {
                outRect.right += leftRight
            }
        }
    }
}
