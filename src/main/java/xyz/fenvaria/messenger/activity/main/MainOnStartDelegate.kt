/*
 * Runs the main page's start-up checks after each onStart and, when the app is already set up,
 * refreshes the snooze icon and pulls in new messages. onStart posts a q_2 to the main looper, and
 * runStartTask is the static entry into runStart. runStart either sends the user to
 * GetStartActivity and finishes this page, or goes on to syncNewMessages. syncNewMessages syncs on
 * the IO dispatcher, then hides the progress view and reloads the conversation list on the main
 * thread.
 */
package xyz.fenvaria.messenger.activity.main

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.q_2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sync.SyncDataHelper
import xyz.fenvaria.messenger.activity.GetStartActivity
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

/**
 * Work the main page does each time it comes to the front: the first run goes to the get-started
 * screen; later runs bring in messages the system stored meanwhile.
 */
class MainOnStartDelegate(private val activity: MessengerActivity) {

    private val handler = Handler(Looper.getMainLooper())

    fun onStart() {
        // Posted so the page draws before the checks and the sync start.
        handler.post(q_2(this, 26))
    }

    /** Never imported yet: the first-run import in InitialLoadActivity has not completed once. */
    fun isFirstRun(): Boolean {
        val prefs = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // A stored time of 0, or no stored value at all, counts as never imported.
        return prefs.getLong("user_last_sync_data_time", 0L) == 0L
    }

    private fun runStart() {
        // The post runs later than onStart, and by then the page may already be closing; in that
        // case nothing is started.
        if (activity.isFinishing || activity.isDestroyed) return
        // Either an unfinished first run or a main permission still missing sends the user back
        // through set-up, and finish keeps this page off the back stack.
        if (isFirstRun() || PermissionsUtils.checkRequestMainPermissions(activity)) {
            activity.startActivity(Intent(activity, GetStartActivity::class.java))
            activity.finish()
            return
        }
        activity.snoozeController.updateSnoozeIcon()
        syncNewMessages()
    }

    /** Imports what is newer than the newest stored message; one sync at a time. */
    private fun syncNewMessages() {
        // A syncStatus of 0 skips the sync entirely, so the progress view is never shown.
        if (SyncDataHelper.syncStatus == 0) return
        val context = activity.applicationContext
        activity.syncDataView?.visibility = View.VISIBLE
        // Launched in lifecycleScope, so the work is cancelled with the page, and the main-thread
        // step below then does not run.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                SyncDataHelper.syncMessage(context, activity.lifecycleScope)
            } catch (e: Exception) {
                Log.e(TAG, "sync failed", e)
                SyncDataHelper.errorCount++
            }
            // Runs after both success and failure, so the progress view does not stay up after a
            // failed sync.
            withContext(Dispatchers.Main) {
                activity.syncDataView?.visibility = View.GONE
                activity.navController.conversationListFragment?.recyclerManager?.loadConversations()
            }
        }
    }

    companion object {
        private const val TAG = "MainOnStartDelegate"

        @JvmStatic
        fun runStartTask(delegate: MainOnStartDelegate) {
            delegate.runStart()
        }
    }
}
