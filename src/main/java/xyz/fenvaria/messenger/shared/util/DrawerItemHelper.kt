/*
 * Puts the user's folders into the drawer's folder menu group and records which menu item stands
 * for which folder. The folder list lives in the companion object, shared by all helpers;
 * prepareDrawer reads the database on a background thread only when that list is null. It then
 * posts a DispatchRunnable to the main thread. refreshDrawer rebuilds the menu items from the
 * shared list.
 */
package xyz.fenvaria.messenger.shared.util

import android.os.Handler
import android.os.Looper
import android.view.Menu
import com.google.android.material.navigation.NavigationView
import ui.dispatch.DispatchRunnable
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Folder

/**
 * Lists the user's folders in the drawer's folder group. The folders are read once and kept until
 * someone clears [folders] after changing them.
 */
class DrawerItemHelper(private val navigationView: NavigationView) {

    /**
     * Bound to the main looper, so the posted runnables always run on the UI thread, even when
     * posted from the loader thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** Drawer item id -> folder id of the items added last. */
    val folderItems = HashMap<Int, Long>()

    /** Refills the folder items; the database is read only when the cache was cleared. */
    fun prepareDrawer() {
        if (folders != null) {
            handler.post(DispatchRunnable(this, 7))
            return
        }
        val context = navigationView.context.applicationContext
        // The database read runs off the main thread. It keeps only folders with positive ids,
        // sorted by priority, then posts back to the UI thread.
        Thread {
            folders = DataSource.getFoldersAsList(context).filter { it.id > 0 }.sortedBy { it.priority }
            handler.post(DispatchRunnable(this, 7))
        }.start()
    }

    companion object {
        /**
         * Menu item ids are this base plus the folder's position, so the third folder gets the
         * base plus 2.
         */
        private const val FOLDER_ITEM_ID_BASE = 0x7f7f0000

        /** The user folders shown in the drawer; null makes the next prepareDrawer read them again. */
        @JvmStatic
        var folders: List<Folder>? = null

        @JvmStatic
        fun refreshDrawer(helper: DrawerItemHelper) {
            val menu = helper.navigationView.menu
            // The old folder items and their id map are removed first, so repeated refreshes never
            // duplicate items.
            menu.removeGroup(R.id.drawer_group_folders)
            helper.folderItems.clear()
            // While the shared list is null, the group stays empty.
            val list = folders ?: return
            for ((index, folder) in list.withIndex()) {
                val itemId = FOLDER_ITEM_ID_BASE + index
                menu.add(R.id.drawer_group_folders, itemId, Menu.NONE, folder.name)
                    .setIcon(R.drawable.ic_drawer_folder)
                    .setCheckable(true)
                helper.folderItems[itemId] = folder.id
            }
        }
    }
}
