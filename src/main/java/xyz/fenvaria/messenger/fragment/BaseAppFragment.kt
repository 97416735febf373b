/*
 * Same top-bar tinting as BaseAppDialogFragment, built on SafeDialogFragment. After view creation,
 * if the global config callback and Settings.needShowNavigationColor both allow it, the primary
 * top-bar color is applied to getTopBar's view and the status bar. The subclass hook
 * onUpdateTopBarBgColor then receives the color. A WindowInsetHelper for the host window is
 * created on first use.
 */
package xyz.fenvaria.messenger.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.CreationExtras
import app.common2.WindowInsetHelper
import app.service.AppUtils
import app.core.AppGlobals
import dialog.SafeDialogFragment
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.Settings

open class BaseAppFragment : SafeDialogFragment() {
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    open fun getTopBar(): View? {
        return null
    }

    open fun onUpdateTopBarBgColor(color: Int) {
    }

    /**
     * If there is no top bar, neither background is changed, yet onUpdateTopBarBgColor still
     * receives the color.
     */
    private fun updateTopBarBgColor(color: Int) {
        getTopBar()?.let {
            // 设置状态栏背景
            activity?.let { activity ->
                AppUtils.setStatusBarColor(activity.window, color)
            }
            // 设置 TopBar 背景
            it.setBackgroundColor(color)
        }

        onUpdateTopBarBgColor(color)
    }

    private fun applyTopBarWithPrimaryColor() {
        // Both checks must pass, and a missing context skips tinting as well.
        if (!AppGlobals.mConfig.callback.isApplyTopBarWithPrimaryColor()) {
            return
        }
        if (!Settings.needShowNavigationColor) {
            return
        }
        context?.let {
            updateTopBarBgColor(ContextCompat.getColor(it, R.color.top_bar_bg_primary))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTopBarWithPrimaryColor()
    }

    /**
     * Because the lazy result is cached, first access should come after attachment or this stays
     * null.
     */
    val windowInsetHelper: WindowInsetHelper? by lazy {
        activity?.let { WindowInsetHelper(this@BaseAppFragment.activity?.window!!) }
    }
}
