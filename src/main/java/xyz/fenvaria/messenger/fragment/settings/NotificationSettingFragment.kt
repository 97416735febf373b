/*
 * Builds a notification settings screen from two row lists: one of toggles and clickable rows for
 * custom options, and one holding a single row that sends a test notification. Every row registers
 * this fragment as its listener, so all input arrives in onThinkItemClick or
 * afterToggleButtonSwitched and is routed by the item ids in the companion object. Handlers write
 * the choice through Settings.setValue, send some choices to the account through ApiUtils, log an
 * analytics event, and then call Settings.forceUpdate so later reads of Settings fields see the
 * change. onCreateView must set rootView before setupView runs, because both fill methods find
 * their list views through it.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.FileUriExposedException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.PreferenceManager
import analytics.Analytics
import com.welvelix.common.ui.torvetor.TorveTor
import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle
import torvetor.TextOperationItemView
import torvetor.ThinkItemList
import torvetor.ThinkItemView
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.NotificationAction
import xyz.fenvaria.messenger.shared.data.pojo.VibratePattern
import xyz.fenvaria.messenger.shared.util.AndroidVersionUtil
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.view.preference.NotificationActionsPreference
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference

/**
 * Implements both listener interfaces, so one instance receives the clicks and toggles of every
 * row that it creates.
 */
class NotificationSettingFragment : Fragment(), ThinkItemView.ThinkItemClickListener,
    TorveTorItemViewToggle.OnToggleButtonClickListener {

    /**
     * Holds the inflated layout. It stays null until onCreateView runs, and the fill methods
     * dereference it with !!, so they throw if they are called earlier.
     */
    var rootView: View? = null

    /**
     * Toggle rows start from the current Settings values. Vibrate and repeat rows show the stored
     * preference string as their comment, and clicking any row with an arrow reaches
     * onThinkItemClick with that row's id.
     */
    private fun fillDataWithCustomNotification() {
        val items: MutableList<ThinkItemView> = ArrayList()

        // Wake Screen
        items.add(
            TorveTorItemViewToggle(
                activity,
                ITEM_ID_WAKE_SCREEN,
                getString(R.string.wake_screen),
                Settings.wakeScreen
            ).also {
                // Toggling this row reaches afterToggleButtonSwitched with ITEM_ID_WAKE_SCREEN,
                // which saves the value and recreates the activity.
                it.setToggleButtonClickListener(this)
            })


        // Ring tone
        items.add(
            TextOperationItemView(
                activity,
                ITEM_ID_RING_TONG,
                getString(R.string.ringtone)
            ).also {
                // The ringtone row has no comment text. Its click opens the system picker in
                // onThinkItemClick.
                it.setArrowVisibility(true)
                it.setThinkItemClickListener(this)
            })

        // Vibrate
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The vibrate row shows the display string stored under pref_vibrate. The vibrate dialog
        // writes that same string, so the label matches the last saved choice, and vibrate_default
        // is shown when nothing has been saved.
        items.add(
            TextOperationItemView(
                activity,
                ITEM_ID_VIBRATION,
                getString(R.string.vibrate)
            ).also {
                it.setComment(
                    sharedPref.getString(
                        getString(R.string.pref_vibrate),
                        getString(R.string.vibrate_default)
                    )
                )

                it.setArrowVisibility(true)
                it.setThinkItemClickListener(this)
            })

        // Repeat interval
        items.add(
            TextOperationItemView(
                activity,
                ITEM_ID_REPEAT_ALERT,
                getString(R.string.repeat_interval)
            ).also { it ->
                it.setComment(
                    sharedPref.getString(
                        getString(R.string.pref_repeat_notifications),
                        getString(R.string.repeat_never)
                    )
                )
                // Shows the display string stored under pref_repeat_notifications, which the
                // repeat dialog writes, and falls back to repeat_never when nothing has been
                // saved.
                it.setArrowVisibility(true)
                it.setThinkItemClickListener(this)
            }
        )

        // Show Message Detail
        items.add(
            TorveTorItemViewToggle(
                activity,
                ITEM_ID_SHOW_MESSAGE_DETAIL,
                getString(R.string.show_message_detail),
                !Settings.hideMessageContentNotifications
            ).also {
                // This toggle is shown on when message content is not hidden.
                // afterToggleButtonSwitched stores the negation back into
                // pref_hide_message_content.
                it.setToggleButtonClickListener(this)
            })


        //Show Conversation History
        items.add(
            TorveTorItemViewToggle(
                activity,
                ITEM_ID_SHOW_CONVERSATION_HISTORY,
                getString(R.string.show_conversation_history),
                Settings.historyInNotifications
            ).also {
                it.setToggleButtonClickListener(this)
            })


        // Notification Actions
        items.add(
            TextOperationItemView(
                activity,
                ITEM_ID_NOTIFICATION_ACTIONS,
                getString(R.string.notification_actions)
            ).also {
                it.setArrowVisibility(true)
                it.setThinkItemClickListener(this)
            })

        // The list is marked enabled and attached to the TorveTor with id
        // tl_notification_setting_custom, which rootView must already contain.
        val itemList = ThinkItemList(items).apply { enabled = true }
        rootView!!.findViewById<TorveTor>(R.id.tl_notification_setting_custom).setAdapter(itemList)
    }


    /**
     * Builds the second list with one row that has no arrow. Clicking it calls
     * makeTestNotification through onThinkItemClick.
     */
    private fun fillDataWithTestNotification() {
        val items: MutableList<ThinkItemView> = ArrayList()

        // Test notification settings
        items.add(
            TextOperationItemView(
                activity,
                ITEM_ID_SEND_TEST_NOTIFICATION,
                getString(R.string.test_notification_settings)
            ).also {
                it.setThinkItemClickListener(this)
            })

        val itemList = ThinkItemList(items).apply { enabled = true }
        rootView!!.findViewById<TorveTor>(R.id.tl_notification_setting_test).setAdapter(itemList)
    }

    /**
     * Resolves the sound for the test notification in three cases. An empty stored string means
     * silent and returns null, so no sound is set. A null string means nothing was chosen and
     * returns the system default notification URI. Any other string is parsed as a URI.
     */
    private fun getRingtone(): Uri? {
        val ringtone = Settings.ringtone

        return if (ringtone != null && ringtone.isEmpty()) {
            null
        } else if (ringtone == null) {
            RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        } else {
            Uri.parse(ringtone)
        }
    }

    /**
     * Calls forceUpdate first so that vibrate, headsUp, colour and ringtone reflect the latest
     * saves. The notification uses the "default-conversation-channel" channel, which is the same
     * id that openNotificationChannel opens.
     */
    private fun makeTestNotification() {
        activity?.let { Settings.forceUpdate(it) }

        val vibrate = Settings.vibrate

        val builder: NotificationCompat.Builder
        // activity!! requires the fragment to be attached when the test row is clicked.
        builder = NotificationCompat.Builder(activity!!, "default-conversation-channel")
        builder.setSmallIcon(R.drawable.ic_stat_notify_group)
        builder.setContentTitle("Test Notification")
        builder.setContentText("Here is a test notification!")
        builder.setCategory(Notification.CATEGORY_MESSAGE)
        builder.color = Settings.mainColorSet.color
        // With headsUp on, the priority becomes PRIORITY_MAX, and otherwise it is
        // PRIORITY_DEFAULT.
        builder.priority =
            if (Settings.headsUp) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT
        builder.setShowWhen(true)

        builder.setWhen(TimeUtils.now)

        // The sound is only set when getRingtone returns a URI, so the silent choice leaves the
        // builder without a sound.
        val ringtoneUri = getRingtone()
        if (ringtoneUri != null) {
            builder.setSound(ringtoneUri)
        }

        var mBuilder: Notification
        // Handles three vibrate cases. DEFAULT ORs Notification.DEFAULT_VIBRATE into the built
        // notification's defaults after build. OFF sets an empty pattern. Any other pattern is
        // applied if non-null, and otherwise the notification is built with no vibration set.
        if (vibrate == VibratePattern.DEFAULT) {
            mBuilder = builder.build()
            mBuilder.defaults = mBuilder.defaults or Notification.DEFAULT_VIBRATE
        } else if (vibrate == VibratePattern.OFF) {
            // An explicit zero-length pattern is set rather than leaving vibration unset.
            val pattern = LongArray(0)
            builder.setVibrate(pattern)
            mBuilder = builder.build()
        } else {
            if (vibrate!!.pattern != null) {
                val pattern = vibrate.pattern
                builder.setVibrate(pattern)
                mBuilder = builder.build()
            } else {
                mBuilder = builder.build()
            }
        }

        // Uses the fixed id 1, so a new test notification replaces the previous test notification
        // instead of adding another.
        try {
            NotificationManagerCompat.from(
                context!!
            ).notify(1, mBuilder)
        } catch (e: FileUriExposedException) {
            // fall back to the default sound if the chosen one can't be shared
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

            NotificationManagerCompat.from(
                context!!
            ).notify(1, builder.build())
        }
    }

    /**
     * Below API 26 this does nothing. On API 26 and above it opens the system settings page for
     * this app's "default-conversation-channel" channel.
     */
    private fun openNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val settingsIntent = Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            settingsIntent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context?.packageName)
            settingsIntent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "default-conversation-channel")
            context?.startActivity(settingsIntent)
        }
    }

    /**
     * Fills the spinner with the labels in R.array.notification_actions and selects the index from
     * mapActionToArrayIndex. action must be non-null because of the !!, so each caller has to pass
     * a loaded action.
     */
    private fun prepareContactEntry(spinner: Spinner, action: NotificationAction?) {
        val adapter = activity?.let {
            ArrayAdapter(it, android.R.layout.simple_spinner_item, it.resources.getStringArray(R.array.notification_actions))
        }
        adapter?.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        spinner.adapter = adapter
        spinner.setSelection(NotificationActionsPreference.mapActionToArrayIndex(action!!))
    }

    /** Saves the three chosen notification actions and sends them to the account. */
    fun onNotificationDialogClick(action1: Spinner, action2: Spinner, action3: Spinner, dialog: DialogInterface?, which: Int) {
        // saveActionsList stores the combined string locally and returns it, so the analytics
        // event and the account update carry exactly the value that was saved.
        val actionsString =
            saveActionsList(action1, action2, action3)
        Analytics.getInstance().trackEvent(
            "CLK_SaveNotificationActions",
            mapOf("actions" to actionsString)
        )
        ApiUtils.updateNotificationActionsSelectable(
            Account.accountId,
            actionsString
        )
    }

    /**
     * Maps each spinner's selected position to the entry at the same index in
     * notification_actions_values. That array must stay index-aligned with the
     * notification_actions labels used by prepareContactEntry. For example, positions 2, 0 and 1
     * give values[2], values[0] and values[1]. Only the first three spinners are read, so at least
     * three must be passed.
     */
    private fun saveActionsList(vararg spinners: Spinner): String {
        // Map the spinner selections to the action values from the resources
        val selectedActionValues: Array<String>? =
            context?.resources?.getStringArray(R.array.notification_actions_values)

        val selectedActionsStrings = spinners.mapTo(ArrayList(spinners.size)) {
            selectedActionValues!![it.selectedItemPosition]
        }

        val actionsPrefString =
            NotificationActionsPreference.buildActionsString(
                selectedActionsStrings[0],
                selectedActionsStrings[1],
                selectedActionsStrings[2]
            )

        // The preference is only written while the activity is attached, but the built string is
        // returned either way.
        activity?.let {
            Settings.setValue(it,
                it.getString(R.string.pref_notification_actions_selection),
                actionsPrefString
            )
        }
        return actionsPrefString
    }

    /**
     * Both fill methods depend on rootView, so this must run after the layout is inflated.
     */
    private fun setupView() {
        fillDataWithCustomNotification()
        fillDataWithTestNotification()
    }

    /**
     * Returns true for every item id, and all the work happens in afterToggleButtonSwitched.
     */
    override fun beforeToggleButtonSwitched(
        itemView: View?,
        settingPosition: Int,
        itemId: Int,
        isOn: Boolean
    ): Boolean {
        return true
    }

    /**
     * Each branch logs the new state, saves it, and for two of the items sends it to the account.
     * The show message detail branch inverts the value, because the stored preference means
     * "hide": toggling on stores hide as false. forceUpdate at the end runs for any item id,
     * including ids that no branch matches.
     */
    override fun afterToggleButtonSwitched(
        itemView: View?,
        settingPosition: Int,
        itemId: Int,
        isOn: Boolean
    ) {
        when (itemId) {
            ITEM_ID_WAKE_SCREEN -> {
                val params = HashMap<String?, Any>()
                params["status"] = isOn
                Analytics.getInstance().trackEvent("CLK_WakeScreen", params)

                activity?.let {
                    Settings.setValue(it, getString(R.string.pref_wake_screen), isOn)
                }
                // The value is saved before recreate, so the new activity instance reads the
                // updated wake screen setting. This branch makes no account call.
                activity?.recreate()
            }

            ITEM_ID_SHOW_MESSAGE_DETAIL -> {
                val params = HashMap<String?, Any>()
                params["status"] = isOn
                Analytics.getInstance().trackEvent("CLK_HideMessageContent", params)

                activity?.let {
                    Settings.setValue(
                        it,
                        getString(R.string.pref_hide_message_content),
                        !isOn
                    )
                }
                ApiUtils.updateHideMessageContent(Account.accountId, !isOn)
            }
            ITEM_ID_SHOW_CONVERSATION_HISTORY -> {
                val params = HashMap<String?, Any>()
                params["status"] = isOn
                Analytics.getInstance().trackEvent("CLK_ShowConversationHistory", params)

                activity?.let {
                    Settings.setValue(
                        it,
                        getString(R.string.pref_history_in_notifications),
                        isOn
                    )
                }
                ApiUtils.updateShowHistoryInNotification(Account.accountId, isOn)
            }
        }
        // Reloads Settings so its fields reflect the value just saved.
        activity?.let { Settings.forceUpdate(it) }
    }

    /**
     * Handles clicks on non-toggle rows by item id: each one opens a picker or dialog, or sends
     * the test notification.
     */
    override fun onThinkItemClick(itemView: ThinkItemView?, settingPosition: Int, itemId: Int) {

        when (itemId) {
            ITEM_ID_RING_TONG -> {
                Analytics.getInstance().trackEvent(
                    "CLK_RingTone",
                    null
                )
                // On Android O and above the channel settings page is opened, and then the
                // ringtone picker below is launched as well.
                if (AndroidVersionUtil.isAndroidO) {
                    openNotificationChannel()
                }
                val pickerIntent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)

                // path stays null when no ringtone is saved or the silent empty string is saved,
                // so the picker opens with no existing selection.
                var path: Uri? = null

                val ringtone = Settings.ringtone
                if (ringtone != null && ringtone.isNotEmpty()) {
                    path = Uri.parse(ringtone)
                }

                pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, path)
                pickerIntent.putExtra(
                    RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
                    true
                )
                pickerIntent.putExtra(
                    RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                )
                pickerIntent.putExtra(
                    RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
                    true
                )
                pickerIntent.putExtra(
                    RingtoneManager.EXTRA_RINGTONE_TYPE,
                    RingtoneManager.TYPE_NOTIFICATION
                )
                pickerIntent.putExtra(
                    RingtoneManager.EXTRA_RINGTONE_TITLE,
                    getString(R.string.ringtone)
                )
                // startActivityForResult is called on the Activity, so the result goes to the
                // hosting activity under NotificationAlertsPreference.RINGTONE_REQUEST and not to
                // this fragment. Any exception, including a failed cast, shows the toast instead.
                try {
                    (context as Activity).startActivityForResult(
                        pickerIntent,
                        NotificationAlertsPreference.RINGTONE_REQUEST
                    )
                } catch (e: Exception) {
                    Toast.makeText(
                        context,
                        "Your phone has refused to allow for a custom ringtone...",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            ITEM_ID_VIBRATION -> {
                activity?.let {
                    // Position 1, the default label, is used for VibratePattern.DEFAULT, for null
                    // and for any unmatched pattern.
                    var selectedItemPosition = 1
                    val vibrateNames = arrayOf(
                        it.getString(R.string.vibrate_off),
                        it.getString(R.string.vibrate_default),
                        it.getString(R.string.vibrate_two_long),
                        it.getString(R.string.vibrate_two_short),
                        it.getString(R.string.vibrate_three_short),
                        it.getString(R.string.vibrate_one_short_one_long),
                        it.getString(R.string.vibrate_one_long_one_short),
                        it.getString(R.string.vibrate_one_short),
                        it.getString(R.string.vibrate_one_long),
                        it.getString(R.string.vibrate_one_extra_long),
                        it.getString(R.string.vibrate_two_short_one_long),
                        it.getString(R.string.vibrate_one_long_one_short_one_long)
                    )

                    // Each pattern maps to the index of its label in vibrateNames, which follows
                    // the array order and not the order of the enum cases. For example, ONE_SHORT
                    // gives 7, which is vibrate_one_short.
                    when (Settings.vibrate) {
                        VibratePattern.OFF -> selectedItemPosition = 0
                        VibratePattern.TWO_SHORT -> selectedItemPosition = 3
                        VibratePattern.TWO_LONG -> selectedItemPosition = 2
                        VibratePattern.THREE_SHORT -> selectedItemPosition = 4
                        VibratePattern.ONE_SHORT_ONE_LONG -> selectedItemPosition = 5
                        VibratePattern.ONE_LONG_ONE_SHORT -> selectedItemPosition = 6
                        VibratePattern.ONE_LONG -> selectedItemPosition = 8
                        VibratePattern.ONE_SHORT -> selectedItemPosition = 7
                        VibratePattern.ONE_EXTRA_LONG -> selectedItemPosition = 9
                        VibratePattern.TWO_SHORT_ONE_LONG -> selectedItemPosition = 10
                        VibratePattern.ONE_LONG_ONE_SHORT_ONE_LONG -> selectedItemPosition = 11
                        else -> selectedItemPosition = 1
                    }

                    // selectedItem tracks taps in the list, and only OK commits it, so Cancel
                    // discards the choice. The display label is what gets stored, shown as the row
                    // comment and sent to the account, which is why fillDataWithCustomNotification
                    // can show it directly.
                    var selectedItem = selectedItemPosition
                    AlertDialog.Builder(it, R.style.CustomAlertDialogTheme)
                        .setTitle(it.getString(R.string.vibrate))
                        .setSingleChoiceItems(
                            vibrateNames,
                            selectedItemPosition
                        ) { dialog: DialogInterface?, which: Int ->
                            selectedItem = which
                        }
                        .setPositiveButton(it.getString(R.string.ok)) { dialog: DialogInterface?, which: Int ->
                            Settings.setValue(
                                it,
                                it.getString(R.string.pref_vibrate),
                                vibrateNames[selectedItem]
                            )
                            itemView?.setComment(vibrateNames[selectedItem])
                            Analytics.getInstance()
                                .trackEvent(
                                    "CLK_ChangeVibration",
                                    null
                                )
                            ApiUtils.updateVibrate(Account.accountId, vibrateNames[selectedItem])
                            Settings.forceUpdate(it)
                        }
                        .setNegativeButton(
                            it.getString(R.string.cancel),
                            null
                        ).show()
                }
                // This event is logged whether or not the dialog was shown, since it sits outside
                // the activity check.
                Analytics.getInstance().trackEvent(
                    "ACT_ShowVibration",
                    null
                )
            }
            ITEM_ID_REPEAT_ALERT -> {
                activity?.let {
                    var selectedItem = 0

                    val repeat = arrayOf(
                        it.getString(R.string.repeat_never),
                        it.getString(R.string.repeat_one_min),
                        it.getString(R.string.repeat_two_mins),
                        it.getString(R.string.repeat_five_mins),
                        it.getString(R.string.repeat_ten_mins),
                        it.getString(R.string.repeat_half_hour),
                        it.getString(R.string.repeat_hour)
                    )

                    // -1 falls to index 0, the never label. Exact matches pick the list index, so
                    // MINUTE * 5 gives 3. Any other stored value also leaves index 0.
                    val timeMillis = Settings.repeatNotifications
                    if (timeMillis != -1L) {
                        if (timeMillis == TimeUtils.MINUTE) {
                            selectedItem = 1
                        } else if (timeMillis == TimeUtils.MINUTE * 2) {
                            selectedItem = 2
                        } else if (timeMillis == TimeUtils.MINUTE * 5) {
                            selectedItem = 3
                        } else if (timeMillis == TimeUtils.MINUTE * 10) {
                            selectedItem = 4
                        } else if (timeMillis == TimeUtils.MINUTE * 30) {
                            selectedItem = 5
                        } else if (timeMillis == TimeUtils.HOUR) {
                            selectedItem = 6
                        }
                    }
                    // index follows taps in the list, and only the OK button writes it.
                    var index = selectedItem
                    AlertDialog.Builder(it, R.style.CustomAlertDialogTheme)
                        .setTitle(it.getString(R.string.repeat_interval))
                        .setSingleChoiceItems(repeat, selectedItem) { dialog: DialogInterface?, which: Int ->
                            index = which
                        }
                        .setPositiveButton(it.getString(R.string.ok)) { dialog: DialogInterface?, which: Int ->
                            Settings.setValue(
                                it,
                                it.getString(R.string.pref_repeat_notifications),
                                repeat[index]
                            )
                            itemView?.setComment(repeat[index])
                            Analytics.getInstance()
                                .trackEvent(
                                    "CLK_ChangeRepeatAlert",
                                    mapOf("repeat" to repeat[index])
                                )
                            // Besides the main preference, sets user_change_alert_repeat to true
                            // in the private "app_config" preferences, which records that the user
                            // picked a repeat value.
                            val tSp: SharedPreferences? =
                                context!!.getSharedPreferences(
                                    "app_config",
                                    Context.MODE_PRIVATE
                                )
                            val editor: SharedPreferences.Editor? = tSp?.edit()
                            editor?.apply {
                                putBoolean("user_change_alert_repeat", true)
                                apply()
                            }
                            Settings.forceUpdate(it)
                        }
                        .setNegativeButton(
                            it.getString(R.string.cancel),
                            null
                        ).show()
                }
                Analytics.getInstance().trackEvent(
                    "ACT_ShowRepeatAlert",
                    null
                )
            }
            ITEM_ID_NOTIFICATION_ACTIONS -> {
                Analytics.getInstance()
                    .trackEvent(
                        "CLK_NotificationActions",
                        null
                    )

                // Inflated with no parent because the dialog hosts this view.
                val view = LayoutInflater.from(context).inflate(
                    R.layout.preference_notification_actions,
                    null, false
                )

                val action1 = view.findViewById<Spinner>(R.id.action_one)
                val action2 = view.findViewById<Spinner>(R.id.action_two)
                val action3 = view.findViewById<Spinner>(R.id.action_three)

                // actions is null when the activity is detached. Passing null into
                // prepareContactEntry would hit its !!, and each get call assumes the list has at
                // least three entries.
                val actions = activity?.let {
                    NotificationActionsPreference.getActionsFromPref(it)
                }

                prepareContactEntry(action1, actions?.get(0))
                prepareContactEntry(action2, actions?.get(1))
                prepareContactEntry(action3, actions?.get(2))

                // The empty negative lambda only dismisses the dialog. Save passes the three
                // spinners on to onNotificationDialogClick.
                AlertDialog.Builder(context)
                    .setTitle(R.string.notification_actions)
                    .setView(view)
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .setPositiveButton(R.string.save) { dialog, which ->
                            onNotificationDialogClick(action1, action2, action3, dialog, which)
                        }
                    .show()

                Analytics.getInstance().trackEvent(
                    "ACT_ShowNotificationActions",
                    null
                )
            }
            ITEM_ID_SEND_TEST_NOTIFICATION -> {
                Analytics.getInstance().trackEvent("CLK_TestNotificationSettings", null)
                makeTestNotification()
            }
        }
    }


    /**
     * ViewModels created through this fragment's default factory receive empty creation extras
     * instead of the Fragment defaults.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with attachToRoot false, and rootView must be set before
        // setupView looks up the lists.
        rootView = inflater.inflate(R.layout.fragment_notification_setting, container,false)
        setupView()
        Analytics.getInstance().trackEvent("ACT_EnterNotificationsSettings", null)
        return rootView
    }

    /**
     * These ids are given to the row views and matched in both click handlers, so each one must
     * stay unique.
     */
    companion object {
        const val ITEM_ID_WAKE_SCREEN = 1
        const val ITEM_ID_RING_TONG = 2
        const val ITEM_ID_VIBRATION = 3
        const val ITEM_ID_REPEAT_ALERT = 4
        const val ITEM_ID_SHOW_MESSAGE_DETAIL = 5
        const val ITEM_ID_SHOW_CONVERSATION_HISTORY = 6
        const val ITEM_ID_NOTIFICATION_ACTIONS = 7
        const val ITEM_ID_SEND_TEST_NOTIFICATION = 8
    }
}
