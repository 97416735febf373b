/*
 * Recolors the title, subtitle and icons whenever the background color is set, picking dark or
 * white from the color's luminance, and exposes the choice as textColor.
 */
package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils

/**
 * Toolbar whose title and icons turn dark on a light background and stay white on a dark one, so
 * they stay readable whatever main color the user picks.
 */
class WhitableToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    /** Color of the title and icons for the current background. */
    var textColor: Int = Color.WHITE
        private set

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // For example, yellow has a luminance of about 0.93 and gets dark text, while pure red, at
        // about 0.21, keeps white.
        textColor = if (ColorUtils.calculateLuminance(color) > LIGHT_LUMINANCE) DARK_TEXT else Color.WHITE
        setTitleTextColor(textColor)
        setSubtitleTextColor(textColor)
        navigationIcon?.mutate()?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        overflowIcon?.mutate()?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        // Only icons already in the menu are tinted; items added later keep their own color.
        for (i in 0 until menu.size()) {
            menu.getItem(i).icon?.mutate()?.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    companion object {
        private const val LIGHT_LUMINANCE = 0.6
        /**
         * 0xDE is 222 out of 255, about 87 percent opaque black; toInt is needed because the
         * literal is outside Int range.
         */
        private const val DARK_TEXT = 0xDE000000.toInt()
    }
}
