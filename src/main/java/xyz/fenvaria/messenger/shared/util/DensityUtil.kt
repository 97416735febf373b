/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given context.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.util.TypedValue

/** Converts layout sizes given in dp or sp to pixels. */
object DensityUtil {

    /** Pixels for a size in dp (the name is the callers'). A missing context gives the dp value. */
    fun toDp(context: Context?, dp: Int): Int {
        if (context == null) return dp
        // The result is truncated, not rounded: 15 dp at density 1.5 is 22.5 and becomes 22, while
        // 16 dp at density 2.0 gives 32.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    /**
     * Identical to toDp.
     */
    fun toPx(context: Context?, dp: Int): Int = toDp(context, dp)

    fun spToPx(context: Context?, sp: Int): Int {
        if (context == null) return sp
        // Uses the scaled density, so the result follows the user's font size setting as well as
        // screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics).toInt()
    }
}
