/*
 * Builds and adjusts background drawables whose opacity is given as a fraction from 0 to 1. Each
 * entry point clamps the fraction and scales it to the integer alpha of 0 to 255 that Drawable
 * uses. It then either wraps a color in a new ColorDrawable or changes the alpha of a view's
 * existing background. The string overloads parse the color before delegating to the integer
 * versions.
 */
package xyz.fenvaria.messenger.shared.util

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

/**
 * Utility class for handling drawable transparency.
 *
 * This class provides methods to apply transparency to View backgrounds.
 */
object DrawableUtils {

    /**
     * Creates a ColorDrawable with the specified alpha.
     *
     * @param color The color value.
     * @param alpha The alpha value (0.0 to 1.0).
     * @return A Drawable with the specified transparency.
     */
    fun createTransparentColorDrawable(color: Int, alpha: Float): Drawable {
        // Truncation, not rounding: 0.5 becomes 127.5 and then 127. An input of 1.5 clamps to 1
        // and gives 255, and -0.2 gives 0.
        val alphaInt = (alpha.coerceIn(0f, 1f) * 255).toInt()
        return ColorDrawable(color).apply {
            this.alpha = alphaInt
        }
    }

    fun createTransparentColorDrawable(colorString: String, alpha: Float): Drawable {
        // Color.parseColor throws IllegalArgumentException for an unrecognized string, and nothing
        // here catches it.
        return createTransparentColorDrawable(Color.parseColor(colorString), alpha)
    }

    /**
     * Applies transparency to a View's existing background without replacing it.
     *
     * @param view The View whose background should be modified.
     * @param alpha The alpha value (0.0 to 1.0) for transparency.
     */
    fun setDrawableAlpha(view: View, alpha: Float) {
        val alphaInt = (alpha.coerceIn(0f, 1f) * 255).toInt()
        // When the view has no background, the ?. skips the assignment and nothing changes.
        view.background?.alpha = alphaInt
    }

    /**
     * Sets a ViewGroup's background with transparency applied to a specific color.
     *
     * @param viewGroup The ViewGroup to modify.
     * @param color The color value.
     * @param alpha The alpha value (0.0 to 1.0).
     */
    fun setViewGroupTransparentBackground(viewGroup: ViewGroup, color: Int, alpha: Float) {
        // The previous background is replaced and dropped, unlike setDrawableAlpha, which keeps
        // it.
        viewGroup.background = createTransparentColorDrawable(color, alpha)
    }

    fun setViewGroupTransparentBackground(viewGroup: ViewGroup, colorString: String, alpha: Float) {
        viewGroup.background = createTransparentColorDrawable(colorString, alpha)
    }
}
