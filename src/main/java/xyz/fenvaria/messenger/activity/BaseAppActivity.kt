/*
 * Supplies a base activity that colours an optional top bar and the status bar. Subclasses expose
 * their bar through topBar and react to colour changes in onUpdateTopBarBgColor. onResume applies
 * the primary colour only when both the app config callback and Settings allow it.
 * updateToolBarColor switches between that default colour and the stored main colour.
 */
package xyz.fenvaria.messenger.activity

import activity.ThinkActivity
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.core.AppGlobals
import app.common2.WindowInsetHelper
import app.service.AppUtils
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.util.ActivityUtils

open class BaseAppActivity : ThinkActivity() {

    /**
     * Lazy, so the helper is built on first use rather than during construction.
     */
    val windowInsetHelper: WindowInsetHelper by lazy { WindowInsetHelper(window) }
    override fun onResume() {
        super.onResume()
        applyTopBarWithPrimaryColor()
        Log.d("SettingsActivity", "onResume: ")
    }
    private fun applyTopBarWithPrimaryColor() {
        // Both this check and the Settings check must pass; if either is false, onResume leaves
        // the colours unchanged.
        val applyTopBarColor = AppGlobals.mConfig.callback.isApplyTopBarWithPrimaryColor()
        if (!applyTopBarColor) {
            return
        }
        if (!Settings.needShowNavigationColor) {
            return
        }
        updateTopBarBgColor(
            ContextCompat.getColor(
                this, R.color.top_bar_bg_primary
            )
        )
    }

    fun updateToolBarColor(isDefault: Boolean = false){
        if (isDefault){
            updateTopBarBgColor(
                ContextCompat.getColor(
                    this, R.color.top_bar_bg_primary
                )
            )
        } else {
            // In this branch the status bar takes the stored main colour while the bar itself gets
            // contact_fun_item_bg, so the two can differ.
            val primaryColor: Int = Settings.mainColorSet.color
            ActivityUtils.setStatusBarColor(
                this,
                primaryColor,
                primaryColor
            )
            onUpdateToolBarBgColor(
                ContextCompat.getColor(
                    this, R.color.contact_fun_item_bg
                )
            )
        }
    }

    private fun updateTopBarBgColor(color: Int) {
        val topBar = topBar
        // Without a topBar the status bar keeps its colour, yet the hook below still runs with the
        // new colour.
        if (topBar != null) {
            AppUtils.setStatusBarColor(window,color)
            topBar.setBackgroundColor(color)
        }
        // Subclasses such as BackupDataActivity use this hook to restyle the contents of their
        // bar.
        onUpdateTopBarBgColor(color)
    }

    /**
     * Open so subclasses can change how the alternate colour is applied; unlike
     * updateTopBarBgColor, it never calls onUpdateTopBarBgColor.
     */
    open fun onUpdateToolBarBgColor(toolBarBgColor: Int) {
        val topBar = topBar
        if (topBar != null) {
            AppUtils.setStatusBarColor(window,toolBarBgColor)
            topBar.setBackgroundColor(toolBarBgColor)
        }

    }

    open fun onUpdateTopBarBgColor(topBarBgColor: Int) {
        // Can be overwritten.
    }

    /**
     * 顶部 TopBar，默认为 null。
     */
    open val topBar: View?
        get() = null

    fun showToast(resId: Int){
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
