/*
 * Sets up the conversation toolbar. The instance initToolbar finds the toolbar and, for an
 * existing conversation, posts the setup to the main looper. There the static initToolbar sets the
 * title and menu and installs the click listeners. Menu item taps and taps on the bar come back
 * through the static handlers, which pass the item or the clicked view on to the fragment.
 */
package xyz.fenvaria.messenger.fragment.message.load

import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import ads.debug.ClickDispatcher
import ads2.ModelFileLoader
import app.ui.listeners.TaskRouter
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.message.MessageListFragment

/**
 * The toolbar of a conversation: its title and the conversation menu, set up as soon as the view
 * exists (the message list itself loads later).
 */
class ViewInitializerNonDeferred(private val fragment: MessageListFragment) {

    private val handler = Handler(Looper.getMainLooper())

    /** isCreate: the compose screen without recipients yet, which has no conversation menu. */
    fun initToolbar(isCreate: Boolean) {
        // The fragment's own root view is searched first, then the activity's; with neither there
        // is nothing to set up.
        val toolbar = fragment.rootView?.findViewById<Toolbar>(R.id.toolbar)
            ?: fragment.activity?.findViewById(R.id.toolbar)
            ?: return
        if (isCreate) {
            toolbar.menu.clear()
            return
        }
        // Posted rather than run at once, so the setup happens on a later pass of the main thread.
        handler.post(TaskRouter(toolbar, this, 8))
    }

    companion object {
        /** Puts the conversation's title and menu on the toolbar. */
        @JvmStatic
        fun initToolbar(toolbar: Toolbar, initializer: ViewInitializerNonDeferred) {
            val fragment = initializer.fragment
            // The posted setup may run after the fragment was detached; then it does nothing.
            if (!fragment.isAdded) return
            fragment.currentConversation?.let { toolbar.title = it.title }
            // Cleared before inflating so repeated setups do not add the menu items twice.
            toolbar.menu.clear()
            toolbar.inflateMenu(R.menu.fragment_messages)
            toolbar.setOnMenuItemClickListener(ModelFileLoader(initializer))
            toolbar.setOnClickListener(ClickDispatcher(initializer, 26))
        }

        @JvmStatic
        fun onToolbarMenuItemClick(initializer: ViewInitializerNonDeferred, item: MenuItem): Boolean {
            initializer.fragment.initMenuItem(item)
            // Every item counts as handled, whatever initMenuItem does with it.
            return true
        }

        /** The title bar opens the conversation's details. */
        @JvmStatic
        fun onViewClicked(initializer: ViewInitializerNonDeferred, view: View) {
            MessageListFragment.onViewClicked(initializer.fragment, view)
        }

        @JvmStatic
        fun onInitializedViewClick(initializer: ViewInitializerNonDeferred, view: View) {
            MessageListFragment.onViewClicked(initializer.fragment, view)
        }

        @JvmStatic
        fun handleViewClick(initializer: ViewInitializerNonDeferred, target: View, view: View) {
            MessageListFragment.onViewClicked(initializer.fragment, view)
        }
    }
}
