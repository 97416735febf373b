/*
 * Builds the notification settings screen from an XML preference resource and attaches a listener
 * to each of its preferences. Most change listeners send the new value to ApiUtils under the
 * current account id and return true so the preference framework stores it. Hiding message content
 * also disables the history and actions preferences. The ringtone preference launches the system
 * ringtone picker, and the picker's result comes back through onActivityResult to
 * NotificationAlertsPreference. The test item reloads Settings and posts a sample notification on
 * the conversation channel, using the stored ringtone, vibration, color and heads-up choices.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.app.Activity
import android.app.Notification
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.FileUriExposedException
import android.preference.Preference
import android.preference.PreferenceCategory
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.welvelix.message.common.ConfigHost

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.VibratePattern
import xyz.fenvaria.messenger.shared.util.AndroidVersionUtil
import xyz.fenvaria.messenger.shared.util.SetUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference

class NotificationSettingsFragment : MaterialPreferenceFragment() {
    /**
     * Maps the stored ringtone string to the sound for the test notification. Null means nothing
     * was chosen yet and yields the default notification sound, an empty string yields null so no
     * sound is set, and any other value is parsed as a URI.
     */
    private fun getRingtone(): Uri? {
        val ringtone = Settings.ringtone

        // an empty value means the user picked silent
        return when {
            ringtone?.isEmpty() == true -> null
            ringtone == null -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            else -> Uri.parse(ringtone)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The preferences must be inflated before the init calls below, since each one looks up
        // its preference by key and most of them dereference it directly.
        addPreferencesFromResource(R.xml.settings_notification)

        initWakeScreen()
        initVibration()
        initRepeatAlert()
        initHideMessageContent()
        initNotificationHistory()
        initNotificationActions()
        initNotificationTest()
        initRingtone()
    }

    private fun initWakeScreen() {
        val pref = findPreference(getString(R.string.pref_wake_screen))
        // Recreating the host activity rebuilds the screen with the new value, and returning true
        // lets the change be saved.
        pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ ->
            activity?.recreate()
            true
        }
    }

    private fun initRingtone() {
        val pref = findPreference(getString(R.string.pref_ringtone))
        pref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // On Android O and later the channel's system settings open first, and the picker
            // below is still launched after that.
            if (AndroidVersionUtil.isAndroidO) {
                openNotificationChannel()
            }

            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            val ringtone = Settings.ringtone
            // Unlike getRingtone, both null and empty map to a null existing URI here, so the
            // picker gets no preselected sound in either case.
            val existingUri = when {
                ringtone.isNullOrEmpty() -> null
                else -> Uri.parse(ringtone)
            }

            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, pref.title)

            // The picker is started from the host activity with RINGTONE_REQUEST, the request code
            // that onActivityResult hands on to NotificationAlertsPreference. A failed cast or a
            // missing picker lands in the catch, which only shows a toast.
            try {
                (context as Activity).startActivityForResult(intent, NotificationAlertsPreference.RINGTONE_REQUEST)
            } catch (e: Exception) {
                Toast.makeText(context, "Your phone has refused to allow for a custom ringtone...", Toast.LENGTH_SHORT).show()
            }

            true
        }
    }

    private fun openNotificationChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            val intent = Intent(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
            // Uses the same channel id that makeTestNotification posts on.
            intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, "default-conversation-channel")
            context.startActivity(intent)
        }
    }

    private fun initVibration() {
        val pref = findPreference(getString(R.string.pref_vibrate))
        // The new value arrives as a String and is sent to ApiUtils under the current account id,
        // and returning true lets the preference store it.
        pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
            val `val` = o as String
            ApiUtils.updateVibrate(Account.accountId, `val`)
            true
        }
    }

    private fun initRepeatAlert() {
        val repeat = findPreference(getString(R.string.pref_repeat_notifications))
        repeat.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
            ConfigHost.setUserChangeRepeatAlert(context, true)

            val `val` = o as String
            ApiUtils.updateRepeatNotifications(Account.accountId, `val`)
            true
        }
    }

    private fun initHideMessageContent() {
        val hideContents = findPreference(getString(R.string.pref_hide_message_content))
        hideContents.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
            val `val` = o as Boolean
            // Before Android N, initNotificationHistory removes the history preference, so this
            // lookup can return null and is updated null-safely. Setting hide to true disables
            // both history and actions, and setting it to false enables both again.
            val history = findPreference(getString(R.string.pref_history_in_notifications))
            ApiUtils.updateHideMessageContent(Account.accountId, `val`)
            history?.isEnabled = !`val`

            val actions = findPreference(getString(R.string.pref_notification_actions))
            actions.isEnabled = !`val`

            true
        }
    }

    private fun initNotificationHistory() {
        val history = findPreference(getString(R.string.pref_history_in_notifications))
        history.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
            val `val` = o as Boolean
            ApiUtils.updateShowHistoryInNotification(Account.accountId, `val`)
            true
        }

        // Before Android N the history preference is dropped from its category. Otherwise it
        // starts enabled only when message content is not hidden, which matches the listener in
        // initHideMessageContent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val category = findPreference(getString(R.string.pref_notification_category)) as PreferenceCategory
            category.removePreference(history)
        } else {
            history.isEnabled = !Settings.hideMessageContentNotifications
        }
    }

    private fun initNotificationActions() {
        val actions = findPreference(getString(R.string.pref_notification_actions))
        actions.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
            @Suppress("UNCHECKED_CAST") val `val` = o as Set<String>
            ApiUtils.updateNotificationActions(Account.accountId, SetUtils.stringify(`val`))
            true
        }

        actions.isEnabled = !Settings.hideMessageContentNotifications
    }

    private fun initNotificationTest() {
        val test = findPreference(getString(R.string.pref_test_notification_item))
        test.setOnPreferenceClickListener {
            makeTestNotification()
            // Returning false reports the click as not handled, although the notification has
            // already been posted by then.
            false
        }
    }

    private fun makeTestNotification() {
        // Reloads Settings first so the test reflects any values just changed on this screen.
        Settings.forceUpdate(context)

        val vibrate = Settings.vibrate
        // The heads-up setting maps to PRIORITY_MAX, and otherwise PRIORITY_DEFAULT is used.
        val builder = NotificationCompat.Builder(context, "default-conversation-channel")
                .setSmallIcon(R.drawable.ic_stat_notify_group)
                .setContentTitle("Test Notification")
                .setContentText("Here is a test notification!")
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setColor(Settings.mainColorSet.color)
                .setPriority(if (Settings.headsUp) Notification.PRIORITY_MAX else Notification.PRIORITY_DEFAULT)
                .setShowWhen(true)
                .setWhen(TimeUtils.now)

        getRingtone()?.let { builder.setSound(it) }

        // The notification is built once here, and the vibration branches rebuild it only when
        // they change the builder.
        var notification = builder.build()

        when (vibrate) {
            // DEFAULT keeps the built notification and adds the system vibration flag to its
            // defaults. OFF sets an empty pattern. Any other value uses its own pattern when it
            // has one, and a null pattern leaves vibration unset.
            VibratePattern.DEFAULT -> notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
            VibratePattern.OFF -> {
                builder.setVibrate(longArrayOf())
                notification = builder.build()
            }
            else -> {
                if (vibrate?.pattern != null) {
                    builder.setVibrate(vibrate.pattern)
                    notification = builder.build()
                }
            }
        }

        // Id 1 is reused, so each test replaces the previous test notification. If Android raises
        // FileUriExposedException because a file URI would leave the app, the post is retried with
        // the default notification sound, rebuilt from the builder.
        try {
            NotificationManagerCompat.from(context).notify(1, notification)
        } catch (e: FileUriExposedException) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            NotificationManagerCompat.from(context).notify(1, builder.build())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The ringtone preference must be a NotificationAlertsPreference for this cast to succeed.
        // It is given every activity result together with its request code.
        val pref = findPreference(getString(R.string.pref_ringtone))
        (pref as NotificationAlertsPreference).handleRingtoneResult(requestCode, resultCode, data)
    }
}
