/*
 * Converts between color strings and ints, and applies theme touches to windows, lists and text
 * fields. It also turns the fixed table of palette resource ids into ColorSets. Each PALETTES row
 * holds four color resources, passed to ColorSet in that order: a main color, its dark and light
 * shades, and an accent from another hue. getRandomAvatarColor builds all the sets and picks one
 * uniformly.
 */
package xyz.fenvaria.messenger.shared.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.widget.EdgeEffect
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.ColorSet
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import kotlin.random.Random

/** Colors of the app's screens: conversions, theme fixes and random avatar colors. */
object ColorUtils {

    /** "#AARRGGBB" or "#RRGGBB" to a color; anything else gives null. */
    fun colorStringOrNull(color: String?): Int? {
        // Null, empty or whitespace-only input gives null without parsing.
        if (color.isNullOrBlank()) return null
        return try {
            // parseColor also accepts some color names, such as "red". Any form it rejects throws
            // IllegalArgumentException, which becomes null here.
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** A color as "#AARRGGBB". */
    fun convertToHex(color: Int): String {
        // Example: opaque red 0xFFFF0000 gives "#FFFF0000". %08X pads to eight digits, so the
        // nearly transparent 0x00000010 gives "#00000010".
        return String.format("#%08X", color)
    }

    /** With the black theme the window background is pure black. */
    fun checkBlackBackground(activity: Activity) {
        if (Settings.baseTheme == BaseTheme.BLACK) {
            // Only the black theme changes the background; other themes keep the window's own.
            activity.window.decorView.setBackgroundColor(Color.BLACK)
        }
    }

    /** The glow shown when a list is pulled past its ends takes the given color. */
    fun changeRecyclerOverscrollColors(recyclerView: RecyclerView, color: Int) {
        // Every edge of the list gets a new EdgeEffect in this color.
        recyclerView.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
                return EdgeEffect(view.context).also { it.color = color }
            }
        }
    }

    /** The text cursor of the field takes the given color. */
    fun setCursorDrawableColor(editText: EditText, color: Int) {
        // From Android 10 the cursor drawable can be set in code; here it is a filled rectangle
        // cursor_width wide and one line high.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cursor = GradientDrawable()
            cursor.setColor(color)
            cursor.setSize(editText.resources.getDimensionPixelSize(R.dimen.cursor_width), editText.lineHeight)
            editText.textCursorDrawable = cursor
        } else {
            // Before Android 10 only the selection highlight takes the color, and the cursor keeps
            // the theme's color.
            editText.highlightColor = color
        }
        // On every version the tint colors the field's background drawable, such as its underline.
        editText.backgroundTintList = ColorStateList.valueOf(color)
    }

    /** One of the material palettes, picked at random, for a contact without a color. */
    fun getRandomAvatarColor(context: Context): ColorSet = getColorSets(context)[Random.nextInt(PALETTES.size)]

    /** The material palettes as colour sets (a conversation's colour is picked from them). */
    fun getColorSets(context: Context): List<ColorSet> = PALETTES.map { palette ->
        ColorSet(
            ContextCompat.getColor(context, palette[0]),
            ContextCompat.getColor(context, palette[1]),
            ContextCompat.getColor(context, palette[2]),
            ContextCompat.getColor(context, palette[3])
        )
    }

    /**
     * There are fifteen palettes, so Random.nextInt(PALETTES.size) picks an index from 0 to 14.
     * getColorSets keeps this order, so that index points at the matching set. Building all
     * fifteen sets for a single pick resolves every resource on each call.
     */
    private val PALETTES = arrayOf(
        intArrayOf(R.color.materialRed, R.color.materialRedDark, R.color.materialRedLight, R.color.materialIndigoAccent),
        intArrayOf(R.color.materialPink, R.color.materialPinkDark, R.color.materialPinkLight, R.color.materialLimeAccent),
        intArrayOf(R.color.materialPurple, R.color.materialPurpleDark, R.color.materialPurpleLight, R.color.materialTealAccent),
        intArrayOf(R.color.materialDeepPurple, R.color.materialDeepPurpleDark, R.color.materialDeepPurpleLight, R.color.materialPinkAccent),
        intArrayOf(R.color.materialIndigo, R.color.materialIndigoDark, R.color.materialIndigoLight, R.color.materialYellowAccent),
        intArrayOf(R.color.materialBlue, R.color.materialBlueDark, R.color.materialBlueLight, R.color.materialDeepOrangeAccent),
        intArrayOf(R.color.materialLightBlue, R.color.materialLightBlueDark, R.color.materialLightBlueLight, R.color.materialPurpleAccent),
        intArrayOf(R.color.materialCyan, R.color.materialCyanDark, R.color.materialCyanLight, R.color.materialAmberAccent),
        intArrayOf(R.color.materialGreen, R.color.materialGreenDark, R.color.materialGreenLight, R.color.materialLightBlueAccent),
        intArrayOf(R.color.materialLightGreen, R.color.materialLightGreenDark, R.color.materialLightGreenLight, R.color.materialOrangeAccent),
        intArrayOf(R.color.materialAmber, R.color.materialAmberDark, R.color.materialAmberLight, R.color.materialCyanAccent),
        intArrayOf(R.color.materialOrange, R.color.materialOrangeDark, R.color.materialOrangeLight, R.color.materialDeepPurpleAccent),
        intArrayOf(R.color.materialDeepOrange, R.color.materialDeepOrangeDark, R.color.materialDeepOrangeLight, R.color.materialLightGreenAccent),
        intArrayOf(R.color.materialBrown, R.color.materialBrownDark, R.color.materialBrownLight, R.color.materialOrangeAccent),
        intArrayOf(R.color.materialBlueGrey, R.color.materialBlueGreyDark, R.color.materialBlueGreyLight, R.color.materialRedAccent)
    )
}
