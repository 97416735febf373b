/*
 * Converts Settings.mediumFont plus 4 sp to pixels with itemView's context on each call, so a
 * mediumFont of 14 gives 18 sp.
 */
package xyz.fenvaria.messenger.adapter.view_holder

import android.view.View

import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.DensityUtil

class FontSizePxLookup(private val itemView: View) : Function0<Int> {
    override operator fun invoke(): Int {
        return DensityUtil.spToPx(itemView.context, Settings.mediumFont + 4)
    }
}
