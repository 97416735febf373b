/*
 * Chooses which prompt the main screen shows: a promotion page, a rate dialog, a
 * battery-optimization request or an overlay-permission request. The choice depends on the stored
 * launch count and on how often the user has returned from a message to the list.
 * increaseUserViewMessageBackHomeCounts bumps an in-memory counter and reruns
 * initMainPageShowDialog, which maps launch count and counter to one of the showXIfNeed methods.
 * Each of those checks flags and show counts in the "app_config" preferences and posts its runX
 * method 500 ms later. The runX method shows the dialog only if the activity is still alive, then
 * raises the persisted show count.
 */
package xyz.fenvaria.messenger.activity.main

import android.content.Context
import android.os.Handler
import android.provider.Settings
import com.welvelix.ui.activity.ProPromotionActivity
import common.getLaunchTimes
import common.getRequestBatteryDialogTimes
import common.getRequestRateDialogTimes
import common.getShowProPromotionPageCount
import common.getShowRequestFloatingDialogTimes
import common.getShowRequestFloatingDialogTimestamp
import app.dialogs.RateAppDialogFragment
import app.dialogs.RequestBatteryDialog
import app.dialogs.RequestFloatingDialogFragment
import permission2.PermissionHelper
import app.remoteconfig.RemoteConfigManager
import xyz.fenvaria.messenger.activity.MessengerActivity

class MainRequestController(private val activity : MessengerActivity) {

    /**
     * Passed as the request code when asking to ignore battery optimization, so that result
     * arrives under 0x101 (257).
     */
    val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 0x101
    fun obtainUserViewMessageBackHomeTimes() = userViewMessageBackHomeTimes
    /**
     * Each call both increments and re-evaluates, and the choice in initMainPageShowDialog matches
     * exact counts. So a prompt tied to count 2 is considered only on the second return of this
     * controller's life.
     */
    fun increaseUserViewMessageBackHomeCounts() {
        userViewMessageBackHomeTimes += 1
        initMainPageShowDialog()
    }

    private fun showRateDialogIfNeed() {
        val preMgr = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        val hasRated = preMgr?.getBoolean("is_rate_submit", false) ?: false
        // Both the rated flag and the show cap must allow it: counts 0 and 1 pass, and 2 stops the
        // dialog for good.
        if (!hasRated && getRequestRateDialogTimes(activity) < REQUEST_DIALOG_SHOW_MAX_TIMES) {
            val requestRateDialog = RateAppDialogFragment()
            val handle = Handler()
            // The delay lets the activity finish first; runRateDialogSetup rechecks its state
            // before showing.
            handle.postDelayed({ runRateDialogSetup(requestRateDialog) }, 500)
        }
    }

    fun runRateDialogSetup(requestRateDialog:RateAppDialogFragment) {
        if(activity.isFinishing || activity.isDestroyed) return
        // Skips a fragment that is already added or whose state is saved, since showing it then
        // would fail or duplicate.
        if(requestRateDialog.isAdded || requestRateDialog.isStateSaved) return
        requestRateDialog.showSafely(activity,RateAppDialogFragment::class.simpleName)
        requestRateDialog.listener = RateAppDialogFragment.RateListener { activity.displayEmail() }

        // The count grows on every show, whatever the user answers, which is what eventually
        // reaches REQUEST_DIALOG_SHOW_MAX_TIMES.
        var preTimes = getRequestRateDialogTimes(activity)
        val editor = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()
        editor?.putLong("request_rate_dialog_times", preTimes + 1)
        editor?.apply()
    }

    private fun showRequestBatteryIfNeed() {
        val preMgr = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        val hasSetup = preMgr?.getBoolean("battery_dialog_setup", false) ?: false
        if (!hasSetup && getRequestBatteryDialogTimes(activity) < REQUEST_DIALOG_SHOW_MAX_TIMES) {
            val requestBatteryDialog = RequestBatteryDialog()
            val handle = Handler()
            handle.postDelayed({ runRequestBatterySetup(requestBatteryDialog) }, 500)
        }
    }

    fun runRequestBatterySetup(requestBatteryDialog:RequestBatteryDialog) {
        if(activity.isFinishing || activity.isDestroyed) return
        if(requestBatteryDialog.isAdded || requestBatteryDialog.isStateSaved) return

        requestBatteryDialog.showSafely(activity,RequestBatteryDialog::class.simpleName)
        requestBatteryDialog.listener = object : RequestBatteryDialog.Listener {
            override fun onRequestBattery() {
                // Only a tap through this listener sets battery_dialog_setup, which suppresses
                // showRequestBatteryIfNeed permanently.
                PermissionHelper.requestIgnoreBatteryOptimization(activity, REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION)
                val editor = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()
                editor?.putBoolean("battery_dialog_setup", true)
                editor?.apply()
            }
        }

        var preTimes = getRequestBatteryDialogTimes(activity)
        val editor = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()
        editor?.putLong("request_battery_dialog_times", preTimes + 1)
        editor?.apply()
    }

    private fun showRequestFloatingIfNeed() {
        // The whole prompt is skipped once overlay permission is granted.
        if (!Settings.canDrawOverlays(activity)) {
            val preMgr = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)
            val setupDone = preMgr?.getBoolean("user_set_popup_window", false) ?: false

            if(!setupDone){
                val showTimes = getShowRequestFloatingDialogTimes(activity)
                val lastTimeStamp = getShowRequestFloatingDialogTimestamp(activity)

                // Needs fewer than 2 shows and more than 86,400,000 ms (24 h) since the last one.
                // For example, a show at time t blocks every check until t plus 24 h.
                if( showTimes < REQUEST_DIALOG_SHOW_MAX_TIMES && ((System.currentTimeMillis() - lastTimeStamp) > (24 * 60 * 60 * 1000))) {
                    val rc = RemoteConfigManager.getInstance()
                    // A remote flag must also be on; an absent flag counts as false.
                    if (rc.getBoolean(rc.buildKey("app_AskEnableQuickSmsPopupDialog"), false)) {
                        val requestFloatingDialog = RequestFloatingDialogFragment()
                        val handle = Handler()
                        handle.postDelayed({
                            runRequestFloatingSetup(
                                requestFloatingDialog,
                            )
                        }, 500)
                    }
                }
            }
        }
    }

    private fun runRequestFloatingSetup(requestFloatingDialog:RequestFloatingDialogFragment) {
        if(activity.isFinishing || activity.isDestroyed) return
        if(requestFloatingDialog.isAdded || requestFloatingDialog.isStateSaved) return

        requestFloatingDialog.showSafely(activity,RequestFloatingDialogFragment::class.simpleName)
        requestFloatingDialog.listener = object : RequestFloatingDialogFragment.Listener {
            override fun onRequestFloating() {
                // Rechecks the permission at tap time, because the user may have granted it since
                // the dialog opened.
                if (!Settings.canDrawOverlays(activity)) {
                    app.common2.PermissionHelper.scheduleAccessibilityCheck(activity)
                }
            }
        }

        var preTimes = getShowRequestFloatingDialogTimes(activity)
        val editor = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()
        editor?.putLong("show_request_floating_dialog_times", preTimes + 1)
        editor?.apply()

        // This timestamp is the start of the 24 h gap checked in showRequestFloatingIfNeed.
        val currentTimeMillis = System.currentTimeMillis()
        val timestampEditor = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)?.edit()
        timestampEditor?.putLong("show_request_floating_dialog_timestamp", currentTimeMillis)
        timestampEditor?.apply()
    }

    fun initMainPageShowDialog() {
        // -1 means the activity was not opened into a conversation. Launches after the first
        // prompt only in that case.
        val conversationId = activity.intent.getLongExtra("conversation_id", -1L)
        val launchTimes = getLaunchTimes(activity)

        val proPromotionShownTimes = getShowProPromotionPageCount(activity)
        // Runs on every call, including each counter increment, whenever this is the first launch
        // or the promotion count is still 0.
        if(launchTimes == USER_ENTER_APP_TIMES_ONE || (proPromotionShownTimes == 0L)) {
            ProPromotionActivity.startIfEligible(activity, "pro_promote_new")
        }

        // Launch 1: overlay at count 2, rate at 4. Launches 2 and 3: overlay check on every call,
        // rate at 2, battery at 4. Later launches: rate at 1, battery at 3, no overlay. A launch
        // count below 1 prompts nothing here.
        if (launchTimes == USER_ENTER_APP_TIMES_ONE) {
            when (userViewMessageBackHomeTimes) {
                VIEW_MESSAGE_BACK_HOME_TIMES_TWO -> showRequestFloatingIfNeed()
                VIEW_MESSAGE_BACK_HOME_TIMES_FOUR -> showRateDialogIfNeed()
            }
        }else if (launchTimes == USER_ENTER_APP_TIMES_TWO && conversationId == -1L) {
            // Checked on every call; its own cap and 24 h gap stop it from repeating.
            showRequestFloatingIfNeed()
                when (userViewMessageBackHomeTimes) {
                VIEW_MESSAGE_BACK_HOME_TIMES_TWO -> showRateDialogIfNeed()
                VIEW_MESSAGE_BACK_HOME_TIMES_FOUR -> showRequestBatteryIfNeed()
            }
        } else if (launchTimes == USER_ENTER_APP_TIMES_THREE && conversationId == -1L) {
            showRequestFloatingIfNeed()
            when (userViewMessageBackHomeTimes) {
                VIEW_MESSAGE_BACK_HOME_TIMES_TWO -> showRateDialogIfNeed()
                VIEW_MESSAGE_BACK_HOME_TIMES_FOUR -> showRequestBatteryIfNeed()
            }
        } else if (launchTimes > USER_ENTER_APP_TIMES_THREE && conversationId == -1L) {
            when (userViewMessageBackHomeTimes) {
                VIEW_MESSAGE_BACK_HOME_TIMES_ONE -> showRateDialogIfNeed()
                VIEW_MESSAGE_BACK_HOME_TIMES_THREE -> showRequestBatteryIfNeed()
            }
        }
    }
    companion object {
        const val USER_ENTER_APP_TIMES_ONE = 1
        const val USER_ENTER_APP_TIMES_TWO = 2
        const val USER_ENTER_APP_TIMES_THREE = 3

        const val VIEW_MESSAGE_BACK_HOME_TIMES_ONE = 1
        const val VIEW_MESSAGE_BACK_HOME_TIMES_TWO = 2
        const val VIEW_MESSAGE_BACK_HOME_TIMES_THREE = 3
        const val VIEW_MESSAGE_BACK_HOME_TIMES_FOUR = 4
        /**
         * One cap shared by the rate, battery and overlay dialogs.
         */
        const val REQUEST_DIALOG_SHOW_MAX_TIMES = 2
    }
    /**
     * Kept only in memory, so it starts at 0 for each new controller.
     */
    private var userViewMessageBackHomeTimes = 0
}
