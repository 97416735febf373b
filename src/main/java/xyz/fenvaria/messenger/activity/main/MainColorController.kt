/*
 * Colors the main page and the system bars from Settings.mainColorSet. colorActivity picks the top
 * bar color, skips it when it equals the color applied last, and otherwise posts the work to the
 * main thread. applyMainColor records the color and paints the toolbar, compose button, status bar
 * and navigation bar; configureNavigationBarColor can also be called on its own. The static
 * applyColor checks that the activity is still alive before applyMainColor runs.
 */
package xyz.fenvaria.messenger.activity.main

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import app.billing.SwitchRunnable
import app.core.AppGlobals
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * Applies the user's main color to the system bars and, on the main page, to the toolbar and the
 * compose button. A change of the color set, or of the theme page's top bar switches, is applied
 * again on the next start.
 */
class MainColorController(private val activity: Activity) {

    /**
     * This handler is bound to the main looper, so posted coloring runs on the UI thread whichever
     * thread calls colorActivity.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This is the color applied last. It stays null until the first application, so the first
     * colorActivity call always posts.
     */
    private var appliedColor: Int? = null

    /**
     * The navigation bar takes the main color only when the user chose a colored navigation bar;
     * otherwise it stays black.
     */
    fun configureNavigationBarColor() {
        activity.window.navigationBarColor = if (Settings.needShowNavigationColor) {
            Settings.mainColorSet.color
        } else {
            Color.BLACK
        }
    }

    /**
     * Colors the main page when its top bar color differs from the one applied last. The top bar
     * takes the main color only where the other screens' top bars take the primary color (classic
     * style and "Color the navigation bar"); otherwise the plain color the theme page gives its own
     * top bar when that switch is turned off (BaseAppActivity.updateToolBarColor).
     */
    fun colorActivity() {
        // The main color needs both switches on; if either is off, the top bar gets
        // contact_fun_item_bg.
        val color = if (AppGlobals.mConfig.callback.isApplyTopBarWithPrimaryColor() && Settings.needShowNavigationColor) {
            Settings.mainColorSet.color
        } else {
            activity.getColor(R.color.contact_fun_item_bg)
        }
        // When the color is the same as last time, nothing is posted.
        if (appliedColor == color) return
        handler.post(SwitchRunnable(color, this, 1))
    }

    private fun applyMainColor(color: Int) {
        // The color is recorded before the activity check, so on an activity other than
        // MessengerActivity it counts as applied although nothing is painted.
        appliedColor = color
        val messenger = activity as? MessengerActivity ?: return
        messenger.toolbar.setBackgroundColor(color)
        // The button takes the accent shade, and the window's status bar and the status_bar view
        // take the dark shade, whatever color was passed in.
        messenger.fab.backgroundTintList = android.content.res.ColorStateList.valueOf(Settings.mainColorSet.colorAccent)
        activity.window.statusBarColor = Settings.mainColorSet.colorDark
        activity.findViewById<View>(R.id.status_bar)?.setBackgroundColor(Settings.mainColorSet.colorDark)
        configureNavigationBarColor()
    }

    companion object {
        @JvmStatic
        fun applyColor(color: Int, controller: MainColorController) {
            // Posted work can run after the activity has started closing; in that case nothing is
            // touched.
            if (controller.activity.isFinishing || controller.activity.isDestroyed) return
            controller.applyMainColor(color)
        }
    }
}
