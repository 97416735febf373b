/*
 * Builds the advanced-settings screen as a list of toggle and text rows shown in a TorveTor view,
 * and reacts when those rows are switched or tapped. onCreateView inflates the layout, then
 * fillDataWithAdvanceFuture builds the ThinkItemList adapter from the current Settings values and
 * registers the fragment as the listener for every row. Toggle callbacks dispatch on the item id:
 * each writes the new value to Settings, in some cases also informs ApiUtils or
 * QuickToolbarManager, logs an Analytics event and then forces Settings to update. onResume
 * rechecks permissions and turns the popup window off when they are missing, and tapping a text
 * row starts a message sync, opens the cache dialog or shows a delay picker.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import analytics.Analytics
import com.velvotra.core.AdsManager
import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle.OnToggleButtonClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import app.common2.PermissionHelper
import sync.SyncDataHelper
import torvetor.TextOperationItemView
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import torvetor.ThinkItemView.ThinkItemClickListener
import app.banner.ToggleTorveTorItem
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.SettingsActivity
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.feature.advance.AppCacheClearDialogFragment
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager
import xyz.fenvaria.messenger.shared.util.PermissionsUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.utils.ToastUtils

/**
 * Implements ThinkItemClickListener for plain rows and OnToggleButtonClickListener for toggle
 * rows, so each row built below registers this one instance and the handlers tell rows apart only
 * by item id.
 */
class AdvanceFutureSettingFragment : Fragment(), ThinkItemClickListener, OnToggleButtonClickListener {
    /**
     * Assigned when the list is built in onCreateView; the toggle handler and onResume look rows
     * up in it by id, so both rely on onCreateView having run first.
     */
    var advanceAdapter: ThinkItemList? = null
    /**
     * The current sync coroutine, kept so that a new sync request can cancel one that is still
     * running.
     */
    private var mSyncJob: Job? = null

    var rootView: View? = null

    /**
     * Creates one row per setting in display order. Toggle rows start from the value Settings
     * holds at this moment, and text rows only trigger an action through onThinkItemClick. The
     * finished list is then handed to the TorveTor view found in rootView.
     */
    private fun fillDataWithAdvanceFuture() {
        val itemList: MutableList<ThinkItemView> = ArrayList()
        val settings = Settings

        val itemPrivacySecure =
            TorveTorItemViewToggle(
                activity,
                ITEM_ID_SHOW_NOTIFICATION_TOOLBAR,
                getString(R.string.show_notification_toolbar),
                settings.supportNotificationToolbar
            )
        itemPrivacySecure.setToggleButtonClickListener(this)
        itemList.add(itemPrivacySecure)

        val itemShowAnswering =
            TorveTorItemViewToggle(
                activity,
                ITEM_ID_MESSAGE_POPUP_WINDOW,
                getString(R.string.new_message_popup_window),
                settings.supportPopupWindow
            )
        itemShowAnswering.setComment(getString(R.string.popup_window_summary))
        itemShowAnswering.setToggleButtonClickListener(this)
        itemList.add(itemShowAnswering)

        // This row is a ToggleTorveTorItem rather than a TorveTorItemViewToggle, and both the
        // popup-window handler and onResume cast it to that class when they fetch it by id.
        val itemSetAutomatically = ToggleTorveTorItem(
            activity,
            ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN,
            getString(R.string.display_popup_window_on_screen_locked),
            settings.supportQuickMessageForScreenLock
        )

        // The lock-screen toggle is usable only while the popup window itself is on; the
        // popup-window handler keeps this in step when the user flips that toggle.
        if (settings.supportPopupWindow) {
            itemSetAutomatically.setToggleButtonEnable(true);
        } else {
            itemSetAutomatically.setToggleButtonEnable(false);
        }

        itemSetAutomatically.setToggleButtonClickListener(this)
        itemList.add(itemSetAutomatically);

        val itemSyncMessage = TextOperationItemView(
            activity,
            ITEM_ID_SYNC_MESSAGE,
            getString(R.string.sync_data_setting)
        )
        itemSyncMessage.setArrowVisibility(true)
        itemSyncMessage.setThinkItemClickListener(this)
        itemList.add(itemSyncMessage)

        val itemClearCache = TextOperationItemView(
            activity,
            ITEM_ID_CLEAR_CACHE,
            getString(R.string.clear_cache)
        )
        itemClearCache.setComment(getString(R.string.msg_clear_cache_operation))
        itemClearCache.setArrowVisibility(true)
        itemClearCache.setThinkItemClickListener(this)
        itemList.add(itemClearCache)

        val itemStripUnicode = TorveTorItemViewToggle(
            activity,
            ITEM_ID_STRIP_UNICODE,
            getString(R.string.strip_unicode),
            settings.stripUnicode
        )
        itemStripUnicode.setToggleButtonClickListener(this)
        itemStripUnicode.setComment(getString(R.string.strip_unicode_summary))
        itemList.add(itemStripUnicode)

        val itemUseInternalBrowser = TorveTorItemViewToggle(
            activity,
            ITEM_ID_USE_INTERNAL_WEB_BROWSER,
            getString(R.string.use_internal_browser),
            settings.internalBrowser
        )
        itemUseInternalBrowser.setToggleButtonClickListener(this)
        itemUseInternalBrowser.setComment(getString(R.string.internal_browser_summary))
        itemList.add(itemUseInternalBrowser)

        // Rows appear in the same order they were added to itemList.
        advanceAdapter = ThinkItemList(itemList)
        advanceAdapter!!.enabled = true
        val itemListView = rootView!!.findViewById<View>(R.id.tl_advanced_setting) as TorveTor
        itemListView.setAdapter(advanceAdapter)
    }

    private fun setupView() {
        fillDataWithAdvanceFuture()
    }

    /**
     * Returns true for every item, so each switch goes ahead without any check.
     */
    override fun beforeToggleButtonSwitched(
        view: View,
        position: Int,
        itemId: Int,
        isChecked: Boolean
    ): Boolean {
        return true
    }

    /**
     * Handles a completed switch. Each branch stores isChecked under its own preference key and
     * logs an event whose status is the new value. After the when, Settings.forceUpdate runs for
     * every id, including ids that no branch matches.
     */
    override fun afterToggleButtonSwitched(
        v: View,
        position: Int,
        itemId: Int,
        isChecked: Boolean
    ) {
        when (itemId) {
            ITEM_ID_SHOW_NOTIFICATION_TOOLBAR -> {
                // Turning the toolbar on starts its service if needed; turning it off stops it.
                if (isChecked) {
                    QuickToolbarManager.getInstance(this.context)
                        .startToolbarServiceOnAppCreateIfNeeded()
                } else {
                    QuickToolbarManager.getInstance(this.context).stop()
                }
                val activity: FragmentActivity? = activity
                // The write is skipped when the fragment is not attached, because activity is null
                // then.
                if (activity != null) {
                    Settings.setValue(
                        activity,
                        getString(R.string.pref_notification_toolbar),
                        isChecked
                    )
                }
                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = isChecked
                analytics.trackEvent("CLK_NotificationToolbar", hashMap)
            }
            ITEM_ID_MESSAGE_POPUP_WINDOW -> {
                // This runs only when enabling without overlay permission: it records an ad show
                // time and schedules the accessibility check through PermissionHelper. The
                // preference is still written as on, and onResume switches it back off if the
                // permission is still missing when the fragment resumes.
                if (isChecked && !android.provider.Settings.canDrawOverlays(context)) {
                    AdsManager.getInstance().recordAdShowTime()
                    PermissionHelper.scheduleAccessibilityCheck(activity)
                }
                val activity: FragmentActivity? = activity
                if (activity != null) {
                    Settings.setValue(
                        activity,
                        getString(R.string.pref_popup_window),
                        isChecked
                    )
                }

                // Enables or disables the lock-screen row to match, without changing that row's
                // own stored value.
                val lockScreenItem =
                    advanceAdapter?.getItemById(ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN) as ToggleTorveTorItem
                lockScreenItem.setToggleButtonEnable(isChecked)

                // Remember that the user has set the popup window option explicitly
                val sp: SharedPreferences? = activity!!.getSharedPreferences("app_config", 0)
                var mEditor: SharedPreferences.Editor? = null
                if (sp != null) {
                    mEditor = sp.edit()
                }

                if (mEditor != null) {
                    // The flag is written as true whichever way the toggle went, so it records
                    // only that the user changed the option; apply saves it asynchronously.
                    mEditor.putBoolean("user_set_popup_window", true)
                    mEditor.apply()
                }

                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = isChecked
                analytics.trackEvent("CLK_QuickMessagePopupWindow", hashMap)
            }
            ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN -> {
                val activity: FragmentActivity? = activity
                if (activity != null) {
                    Settings.setValue(
                        activity,
                        getString(R.string.pref_quick_message_screen_lock),
                        isChecked
                    )
                }
                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = isChecked
                analytics.trackEvent("CLK_DisplayMessagePopupWindow", hashMap)
            }
            ITEM_ID_DELIVERY_REPORT -> {
                // Sends the new delivery-report value for the current account before storing it
                // locally.
                ApiUtils.updateDeliveryReports(Account.accountId, isChecked)
                val activity: FragmentActivity? = activity
                if (activity != null) {
                    Settings.setValue(
                        activity,
                        getString(R.string.pref_delivery_reports),
                        isChecked
                    )
                }
                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = isChecked
                analytics.trackEvent("CLK_DeliverReports", hashMap)
            }
            ITEM_ID_STRIP_UNICODE -> {
                // Sends the strip-unicode value for the current account first, then stores it
                // locally.
                ApiUtils.updateStripUnicode(Account.accountId, isChecked)
                val activity: FragmentActivity? = activity
                if (activity != null) {
                    Settings.setValue(
                        activity,
                        getString(R.string.pref_strip_unicode),
                        isChecked
                    )
                }
                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = isChecked
                analytics.trackEvent("CLK_StripUnicode", hashMap)
            }
            ITEM_ID_USE_INTERNAL_WEB_BROWSER -> {
                val activity: FragmentActivity? = activity
                if (activity != null) {
                    Settings.setValue(
                        activity,
                        getString(R.string.pref_internal_browser),
                        isChecked
                    )
                }
                // Unlike strip-unicode, this value is stored locally first and only then sent for
                // the account.
                ApiUtils.updateInternalBrowser(Account.accountId, isChecked)
                val analytics = Analytics.getInstance()
                val hashMap = HashMap<String, Any>()
                hashMap["status"] = isChecked
                analytics.trackEvent("CLK_UseInternalWebBrowser", hashMap)
            }
        }

        // Runs after every branch so that Settings is refreshed following the write.
        val activity: FragmentActivity? = activity
        if (activity != null) {
            Settings.forceUpdate(activity)
        }
    }

    /**
     * Any view model created through this fragment's default factory receives no creation extras,
     * so neither the fragment's arguments nor its saved state reach it that way.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // rootView is assigned before setupView because building the list looks up the TorveTor
        // inside it.
        rootView = inflater.inflate(R.layout.fragment_advance_future_setting, container, false)
        setupView()
        Analytics.getInstance().trackEvent("ACT_EnterAdvancedSettings", null)
        return rootView
    }

    /**
     * Runs on every resume, so a permission lost while the user was away takes effect on return.
     * If PermissionHelper reports its permission missing, or overlays cannot be drawn, the popup
     * window is forced off in Settings and on screen, and the lock-screen row is disabled while
     * its stored value stays as it is.
     */
    override fun onResume() {
        super.onResume()
        if (!PermissionHelper.isPermissionGranted(
                context
            ) || !android.provider.Settings.canDrawOverlays(context)
        ) {
            val context = context
            if (context != null) {
                Settings.setValue(context, getString(R.string.pref_popup_window), false)
                Settings.forceUpdate(context)
            }

            // advanceAdapter is built in onCreateView, which runs before onResume, so both lookups
            // find their rows.
            val popupWindowItem =
                advanceAdapter?.getItemById(ITEM_ID_MESSAGE_POPUP_WINDOW) as TorveTorItemViewToggle
            popupWindowItem.setToggleButtonStatus(false)

            val lockScreenItem =
                advanceAdapter?.getItemById(ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN) as ToggleTorveTorItem
            lockScreenItem.setToggleButtonEnable(false)
        }
    }

    override fun onThinkItemClick(view: ThinkItemView, position: Int, itemId: Int) {
        when (itemId) {
            ITEM_ID_SYNC_MESSAGE -> {
                // The cast to SettingsActivity is needed because the sync uses that activity's
                // progress display, its lifecycleScope and its bottom sync container.
                val mActivity = activity as SettingsActivity
                val packageName = Telephony.Sms.getDefaultSmsPackage(mActivity)
                // Because && binds tighter than ||, the sync is refused when a default SMS package
                // exists and this app is not it, or when errorCount is above 0 while maxRetries
                // equals 2. For example, with no default package and errorCount 0, the sync
                // starts.
                if (!packageName.isNullOrBlank() && !PermissionsUtils.isDefaultSmsApp(
                        mActivity
                    ) || (SyncDataHelper.errorCount > 0 && SyncDataHelper.maxRetries == 2)
                ) {
                    Analytics.getInstance().trackEvent("ACT_FailSyncMessages", null)
                    ToastUtils.makeToast(
                        mActivity,
                        mActivity.getString(R.string.sync_data_need_permission)
                    )
                } else {
                    Analytics.getInstance().trackEvent("ACT_StartSyncMessages", null)
                    val time = System.currentTimeMillis()

                    mActivity.showProgress()

                    // Cancels any earlier sync before starting a new one, so repeated taps leave
                    // at most one job started from this fragment.
                    mSyncJob?.cancel()
                    // Runs on the IO dispatcher in the activity's lifecycleScope, so the job
                    // continues if this fragment's view goes away and is cancelled when the
                    // activity is destroyed.
                    mSyncJob = mActivity.lifecycleScope.launch(Dispatchers.IO) {
                        SyncDataHelper.syncMessage(mActivity, mActivity.lifecycleScope)
                        // Switches back to the main thread for the view changes.
                        withContext(Dispatchers.Main) {
                            // Success is judged only by errorCount exceeding 98 after syncMessage
                            // returns. In that case the bottom container is hidden, errorCount is
                            // reset to 0 and maxRetries is set to 3, which also clears the refusal
                            // condition checked before the next sync.
                            if (SyncDataHelper.errorCount > 98) {
                                mActivity.mBottomSyncDataContainer.visibility =
                                    View.GONE
                                SyncDataHelper.errorCount = 0
                                SyncDataHelper.maxRetries = 3
                                val analytics = Analytics.getInstance()
                                val map = HashMap<String, Any>()
                                // useTime is the number of milliseconds from the tap to this
                                // point; it is passed to Date and formatted with the yyyy-MM-dd
                                // pattern in the default locale.
                                val useTime = System.currentTimeMillis() - time
                                map["time"] = SimpleDateFormat(
                                    "yyyy-MM-dd",
                                    Locale.getDefault()
                                ).format(
                                    Date(useTime)
                                )
                                analytics.trackEvent("ACT_SucceedSyncMessages", map)
                            }
                        }
                    }
                }
            }

            // Shows the cache dialog through childFragmentManager, so the dialog belongs to this
            // fragment rather than to the activity.
            ITEM_ID_CLEAR_CACHE ->
                AppCacheClearDialogFragment.newInstance()
                    .show(childFragmentManager, "AppCacheClearDialogFragment")

            ITEM_ID_DELAY_SENDING -> {
                val activity = activity
                if (activity != null) {
                    var idx = 0
                    val choicesForList = arrayOf(
                        activity.getString(R.string.off),
                        activity.getString(R.string.one_second),
                        activity.getString(R.string.three_seconds),
                        activity.getString(R.string.five_seconds),
                        activity.getString(R.string.ten_seconds),
                        activity.getString(R.string.fifteen_seconds),
                        activity.getString(R.string.thirty_seconds),
                        activity.getString(R.string.one_minute)
                    )

                    // Maps the stored timeout to its position in choicesForList. For example, 5 *
                    // TimeUtils.SECOND gives idx 3, the five-seconds label. A value that matches
                    // no choice leaves idx at 0, so the dialog preselects Off.
                    val timeout = Settings.delayedSendingTimeout
                    if (timeout == 0L) {
                        idx = 0
                    } else if (timeout == 1L * TimeUtils.SECOND) {
                        idx = 1
                    } else if (timeout == 3 * TimeUtils.SECOND) {
                        idx = 2
                    } else if (timeout == 5 * TimeUtils.SECOND) {
                        idx = 3
                    } else if (timeout == 10 * TimeUtils.SECOND) {
                        idx = 4
                    } else if (timeout == 15 * TimeUtils.SECOND) {
                        idx = 5
                    } else if (timeout == 30 * TimeUtils.SECOND) {
                        idx = 6
                    } else if (timeout == 1 * TimeUtils.MINUTE) {
                        idx = 7
                    }

                    // Starts at the preselected row, so pressing OK without picking anything keeps
                    // that choice.
                    var chosenPos = idx

                    // OK stores the chosen label text itself, not a millisecond value, under
                    // pref_delayed_sending and then forces a Settings update; Cancel only
                    // dismisses the dialog.
                    AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                        .setTitle(activity.getString(R.string.delayed_sending))
                        .setSingleChoiceItems(choicesForList, idx) { _, i ->
                            chosenPos = i
                        }.setPositiveButton(activity.getString(R.string.ok)) { _, _ ->
                            Settings.setValue(
                                activity,
                                activity.getString(R.string.pref_delayed_sending),
                                choicesForList[chosenPos]
                            )
                            Settings.forceUpdate(activity)
                        }.setNegativeButton(activity.getString(R.string.cancel), null).show()
                }
            }
        }
    }

    /**
     * These item ids are used both to build the rows and to dispatch in the callbacks. Each value
     * must stay unique, since getItemById and the when branches select rows by id alone.
     */
    companion object {
        const val ITEM_ID_SHOW_NOTIFICATION_TOOLBAR = 1
        const val ITEM_ID_MESSAGE_POPUP_WINDOW = 2
        const val ITEM_ID_DISPLAY_POPUP_WINDOW_ON_LOCK_SCREEN = 3

        const val ITEM_ID_SYNC_MESSAGE = 4
        const val ITEM_ID_DELAY_SENDING = 5
        const val ITEM_ID_DELIVERY_REPORT = 6

        const val ITEM_ID_STRIP_UNICODE = 7
        const val ITEM_ID_USE_INTERNAL_WEB_BROWSER = 8

        const val ITEM_ID_CLEAR_CACHE = 9
    }
}
