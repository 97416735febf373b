/*
 * Takes a vertical strip at the left edge out of system gesture handling on Android 10 and later.
 * The rectangle is recomputed after every layout pass from the current height and screen density.
 */
package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The main page's drawer layout. On gesture navigation the system takes swipes from the screen's
 * left edge as "back"; the strip where the drawer is pulled out is excluded from that, so the
 * drawer still opens by swiping.
 */
class ExclusionRectDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DrawerLayout(context, attrs, defStyleAttr) {

    /**
     * One Rect is reused and mutated in place on each layout, so no new list is allocated per
     * pass.
     */
    private val exclusionRects = listOf(Rect())

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On a screen with density 2.0 and a height of 1000px: edge is 48px, band is 400px and
            // top is 300, so the rect spans x 0–48 and y 300–700. A view shorter than the band
            // gets top 0 and its full height.
            val edge = (EDGE_WIDTH_DP * resources.displayMetrics.density).toInt()
            val height = b - t
            // The system allows at most 200dp of exclusion per edge, so a band in the middle is used.
            val band = (MAX_EXCLUSION_DP * resources.displayMetrics.density).toInt().coerceAtMost(height)
            val top = (height - band) / 2
            exclusionRects[0].set(0, top, edge, top + band)
            systemGestureExclusionRects = exclusionRects
        }
    }

    companion object {
        private const val EDGE_WIDTH_DP = 24
        private const val MAX_EXCLUSION_DP = 200
    }
}
