/*
 * Builds explicit intents from a class name inside the app's own package. It also adjusts an
 * activity's window: the status bar color and its icon contrast, the recents title and color, and
 * a dark-theme substitute for near-black colors. Luminance thresholds decide both the light
 * status-bar icons and the dark-theme override.
 */
package xyz.fenvaria.messenger.shared.util

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.core.graphics.ColorUtils
import app.core.AppGlobals
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings

/** Window colors of a screen and intents built by class name. */
object ActivityUtils {

    const val LANDING_ACTIVITY = "xyz.fenvaria.messenger.activity.LandingActivity"

    /** An intent for one of the app's own screens, given its class name. */
    fun buildForComponent(className: String): Intent {
        // The package comes from the application, so the class must belong to this app.
        return Intent().setComponent(ComponentName(AppGlobals.application.packageName, className))
    }

    /**
     * The status bar takes color; its icons turn dark when the bar the status bar sits above
     * (toolbarColor) is light.
     */
    @JvmOverloads
    fun setStatusBarColor(activity: Activity?, color: Int, toolbarColor: Int = color) {
        // A null activity, or one without a window, does nothing.
        val window = activity?.window ?: return
        window.statusBarColor = color
        val decor = window.decorView
        // Example: white, with luminance 1.0, sets the light-status-bar flag for dark icons, while
        // a color at 0.6 or below clears it. All other visibility flags are kept.
        decor.systemUiVisibility = if (ColorUtils.calculateLuminance(toolbarColor) > LIGHT_LUMINANCE) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** The recents entry in the main color with the app's name. */
    fun setTaskDescription(activity: Activity) {
        setTaskDescription(activity, activity.getString(R.string.app_name), Settings.mainColorSet.color)
    }

    /** The recents entry with the title and color of what the screen shows. */
    fun setTaskDescription(activity: Activity, title: String, color: Int) {
        // Recents needs an opaque color.
        activity.setTaskDescription(ActivityManager.TaskDescription(title, null, color or OPAQUE))
    }

    /** In a dark theme a near-black main color would vanish, so the theme's dark bar color is used. */
    fun possiblyOverrideColorSelection(activity: Activity, color: Int): Int {
        // Example: black, with luminance 0, becomes colorPrimaryDark in a dark theme; in a light
        // theme it is returned unchanged.
        return if (Settings.isCurrentlyDarkTheme(activity) && ColorUtils.calculateLuminance(color) < DARK_LUMINANCE) {
            activity.getColor(R.color.colorPrimaryDark)
        } else {
            color
        }
    }

    private const val LIGHT_LUMINANCE = 0.6
    private const val DARK_LUMINANCE = 0.02
    /**
     * Or-ing with Color.BLACK sets the alpha byte to 0xFF and keeps the RGB bits.
     */
    private const val OPAQUE = Color.BLACK
}
