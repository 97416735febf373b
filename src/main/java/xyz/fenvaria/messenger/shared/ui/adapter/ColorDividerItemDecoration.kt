/*
 * getItemOffsets reserves the space and onDraw paints into it; both skip rows without an adapter
 * position and the adapter's last item. For TYPE_LINE, each row but the last gets size pixels
 * below it, and onDraw fills a rectangle of that height from the parent's left padding plus
 * insetStart to its right padding edge. Any other type only sets offsets: half of size on every
 * side in a grid, size after each row but the last in a linear list, and size to the right and
 * below for other layout managers.
 */
package xyz.fenvaria.messenger.shared.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Separates the rows of a list. With type LINE a line of the given color and thickness is drawn
 * under every row but the last, starting insetStart from the left; with type SPACE the rows are
 * only set apart by size (along the list's direction, or on all sides in a grid).
 */
class ColorDividerItemDecoration(
    color: Int,
    private val size: Int,
    private val type: Int,
    private val insetStart: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // Rows being removed or not yet bound have no adapter position and get no offset.
        if (position == RecyclerView.NO_POSITION) return
        if (type == TYPE_LINE) {
            if (position < count - 1) outRect.set(0, 0, 0, size)
            return
        }
        // GridLayoutManager extends LinearLayoutManager, so it must be matched first.
        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                // Example: size 8 gives 4 on each side, so two neighbouring cells end up 8 apart;
                // an odd size loses one pixel to integer division.
                val half = size / 2
                outRect.set(half, half, half, half)
            }
            is LinearLayoutManager -> {
                if (position < count - 1) {
                    if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                        outRect.set(0, 0, size, 0)
                    } else {
                        outRect.set(0, 0, 0, size)
                    }
                }
            }
            else -> outRect.set(0, 0, size, size)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A color of 0 is fully transparent, so nothing is drawn, although the space is still
        // reserved.
        if (type != TYPE_LINE || paint.color == 0) return
        val count = parent.adapter?.itemCount ?: 0
        val left = parent.paddingLeft + insetStart
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adding translationY keeps the line under its row while that row is animated.
            val top = child.bottom + params.bottomMargin + child.translationY.toInt()
            canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + size).toFloat(), paint)
        }
    }

    companion object {
        const val TYPE_LINE = 0
        const val TYPE_SPACE = 1
    }
}
