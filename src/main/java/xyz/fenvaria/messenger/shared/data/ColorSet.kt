/*
 * Mutable four-colour holder; the empty constructor leaves every colour at 0, and DEFAULT builds
 * the set from the app's theme colour resources.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context
import androidx.core.content.ContextCompat
import xyz.fenvaria.messenger.R

/** The four colours a conversation, a folder or a contact is drawn with. */
class ColorSet {
    var color: Int = 0
    var colorDark: Int = 0
    var colorLight: Int = 0
    var colorAccent: Int = 0

    constructor()

    constructor(color: Int, colorDark: Int, colorLight: Int, colorAccent: Int) {
        this.color = color
        this.colorDark = colorDark
        this.colorLight = colorLight
        this.colorAccent = colorAccent
    }

    companion object {
        /**
         * A function rather than a constant because resolving colour resources needs a Context;
         * colorLight reuses colorPrimary, so it equals color.
         */
        fun DEFAULT(context: Context) = ColorSet(
            ContextCompat.getColor(context, R.color.colorPrimary),
            ContextCompat.getColor(context, R.color.colorPrimaryDark),
            ContextCompat.getColor(context, R.color.colorPrimary),
            ContextCompat.getColor(context, R.color.colorAccent)
        )
    }
}
