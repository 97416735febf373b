/*
 * Main messenger screen for the classic app. It supplies its own layout and builds the navigation
 * and snooze controllers, using AppGlobals and SnoozeDelegate, for the MessengerActivity base. The
 * toolbar is reset whenever the base asks for a conversation or list mode. The view and data init
 * hooks are empty.
 */
package com.welvelix.messageclassic.feature.main

import com.welvelix.message.R
import app.core.AppGlobals
import snooze.SnoozeDelegate
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.activity.main.MainNavigationController
import xyz.fenvaria.messenger.activity.main.SnoozeController

class AppMainActivity : MessengerActivity() {

    override val inflatedViewId: Int
        get() = R.layout.activity_app_main

    override fun generateMainNavigationController(): MainNavigationController {
        // A new AppGlobals instance is passed in, not the mConfig value set by the application.
        return MainNavigationController(this, AppGlobals())
    }

    override fun generateSnoozeController(): SnoozeController {
        return SnoozeController(this, SnoozeDelegate())
    }

    override fun onInitView() {

    }

    /**
     * Re-attaches the toolbar as the action bar, then sets a close icon while a conversation is
     * shown or a menu icon otherwise.
     */
    override fun onModifyToolbar(isShowConversation: Boolean) {
        setSupportActionBar(getToolbar())
        val supportActionBar = supportActionBar
        // Nothing changes when there is no action bar or when the pin_drawer resource is true,
        // which is when the drawer stays open beside the content.
        if (supportActionBar != null && !resources.getBoolean(R.bool.pin_drawer)) {
            if (isShowConversation) {
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_close)
            } else {
                supportActionBar.setHomeAsUpIndicator(R.drawable.ic_menu)
                // In list mode the title comes from the selected drawer item. The conversation
                // item, or no selection at all, shows app_title instead.
                if (getNavController().getSelectedNavigationItem() != null) {
                    if (getNavController().getSelectedNavigationItem()!!.getItemId() == R.id.drawer_conversation) {
                        getToolbar().setTitle(getString(R.string.app_title))
                    } else {
                        getToolbar().setTitle(getNavController().getSelectedNavigationItem()!!.getTitle())
                    }
                } else {
                    getToolbar().setTitle(getString(R.string.app_title))
                }
            }
            // The options menu is rebuilt after each toolbar change, so items that depend on
            // conversation mode are refreshed.
            invalidateOptionsMenu()
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onInitData() {

    }
}
