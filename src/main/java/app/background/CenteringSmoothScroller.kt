/*
 * Smooth scroller that ends with the target view centred. calculateDtToFit ignores snapPreference
 * and returns the box centre minus the view centre. For example, a view spanning 100 to 300 in a
 * box spanning 0 to 1000 gives 500 - 200 = 300.
 */
package app.background

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class CenteringSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    override fun calculateDtToFit(
        viewStart: Int,
        viewEnd: Int,
        boxStart: Int,
        boxEnd: Int,
        snapPreference: Int
    ): Int {
        val viewCenter = viewStart + (viewEnd - viewStart) / 2
        val parentCenter = boxStart + (boxEnd - boxStart) / 2
        return parentCenter - viewCenter
    }
}
