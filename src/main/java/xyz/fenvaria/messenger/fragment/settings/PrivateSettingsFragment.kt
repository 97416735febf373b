/*
 * Sets up the private conversations settings screen by inflating its preferences, logging an entry
 * event through EasyTracker, and giving each preference a handler that logs a click event before
 * acting. Clicks open the passcode lock activity, a private contacts editor, a hide-entrance
 * fragment, or an InputNumberDialog. Text entered in the dialog is written to the default shared
 * preferences and mirrored in the preference summary. After each such write, Settings is reloaded
 * after a 500 ms delay.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.Preference

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import com.welvelix.common.track.EasyTracker

import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.PasscodeLockActivity
import xyz.fenvaria.messenger.dialog.InputNumberDialog
import xyz.fenvaria.messenger.fragment.PrivateContactEditFragment
import xyz.fenvaria.messenger.shared.data.Settings

class PrivateSettingsFragment : MaterialPreferenceFragment() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.settings_private)
        // The entry event is sent each time the fragment is created, including when it is
        // recreated.
        EasyTracker.getInstance().sendEvent("ACT_EnterPrivateMessagesSettings", null)


        initChangePassword()

        initFingerprintUnlock()

        initPrivateContacts()

        initHideEntrance()

        initRename()

        initTurnOnNotification()

        initCustomizeNotification()
    }

    private fun initChangePassword() {
        val changePasswordPref = findPreference(getString(R.string.pref_private_change_password))
        changePasswordPref.setOnPreferenceClickListener {
            EasyTracker.getInstance().sendEvent("CLK_ChangePassword", null)
            showPasscodeSetup()
            true
        }
    }

    private fun initCustomizeNotification() {
        val nfcPref = findPreference(getString(R.string.pref_private_notification_content))
        // The summary shows the stored custom notification text when the screen opens, and it is
        // replaced by each new value the dialog returns.
        nfcPref.summary = Settings.privateCustomiseNotification
        nfcPref.setOnPreferenceClickListener {
            // The event records the text stored before the edit, not the text about to be entered.
            EasyTracker.getInstance().sendEvent("CLK_CustomizeNotificationContent", EasyTracker.EventParamBuilder()
                .add("name", Settings.privateCustomiseNotification)
                .build())
            val fragment = InputNumberDialog.getInstance(InputNumberDialog.InputType.Customize)
            // The value from the dialog is stored under this preference's own key, so the summary
            // and the stored value stay the same.
            fragment.addListener { value ->
                val preference = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = preference.edit()
                editor.putString(getString(R.string.pref_private_notification_content), value)
                editor.apply()
                // apply() writes asynchronously, and Settings is reloaded 500 ms later with the
                // activity captured now, so the reload does not depend on the fragment staying attached.
                val hostActivity = activity!!
                Handler().postDelayed({
                    Settings.forceUpdate(hostActivity)
                },500)

                nfcPref.summary = value
            }
            // activity!! throws if the fragment is detached when the preference is clicked, and
            // the dialog's class name is used as its tag.
            fragment.showSafely(activity!! as FragmentActivity, fragment::class.simpleName)
            true
        }
    }

    private fun initPrivateContacts() {
        val privateContactPref = findPreference(getString(R.string.pref_private_contact))
        privateContactPref.setOnPreferenceClickListener {
            EasyTracker.getInstance().sendEvent("CLK_ViewPrivateContacts", null)
            val settingsFragment = PrivateContactEditFragment()
            // The editor is shown through showSafely, with its class name as the tag.
            settingsFragment.showSafely(activity!! as FragmentActivity, settingsFragment.javaClass.simpleName)
            true
        }

    }

    private fun initHideEntrance() {
        val hideEntrancePref = findPreference(getString(R.string.pref_private_hide_entrance))
        hideEntrancePref.setOnPreferenceClickListener {
            EasyTracker.getInstance().sendEvent("CLK_HideEntrance", null)
            val fragment = PrivateHideSettingFragment.newInstance()
            // Uses a fixed tag that matches the class name of the shown fragment.
            fragment.showSafely(activity!! as FragmentActivity, "PrivateHideSettingFragment")
            true
        }
    }

    private fun initRename() {
        val renamePref = findPreference(getString(R.string.pref_private_rename))
        // The summary starts as the stored private title and then follows each rename.
        renamePref.summary = Settings.privateTitleName
        renamePref.setOnPreferenceClickListener {
            EasyTracker.getInstance().sendEvent("CLK_Rename", null)
            val fragment = InputNumberDialog.getInstance(InputNumberDialog.InputType.Rename)
            fragment.addListener { value ->
                EasyTracker.getInstance().sendEvent("CLK_OKRename", EasyTracker.EventParamBuilder()
                    .add("name", value)
                    .build())
                // Follows the same write-then-delayed-reload sequence as the custom notification
                // text, but under the rename key. The new name is logged before it is saved.
                val preference = PreferenceManager.getDefaultSharedPreferences(context)
                val editor = preference.edit()
                editor.putString(getString(R.string.pref_private_rename), value)
                editor.apply()
                val hostActivity = activity!!
                Handler().postDelayed({
                    Settings.forceUpdate(hostActivity)
                },500)
                renamePref.summary = value
            }
            fragment.showSafely(activity!! as FragmentActivity, fragment::class.simpleName)
            true
        }

    }

    private fun initTurnOnNotification() {
        val helpPref = findPreference(getString(R.string.pref_private_turn_on))
        // Only logs the new on or off state. Returning true lets the switch save its value, and
        // nothing else reacts to the change here.
        helpPref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val enabled = newValue as Boolean
            EasyTracker.getInstance().sendEvent("CLK_TurnOnNotifications_PrivateMessages", EasyTracker.EventParamBuilder()
                .add("status", enabled)
                .build())
            true
        }

    }

    /**
     * Opens PasscodeLockActivity with the Setup action type. A null or blank stored passcode goes
     * through the local lambda, while a stored one builds the same intent inline, so both paths
     * open the same screen in Setup mode.
     */
    private fun showPasscodeSetup(){
        val privateSetupAction = fun () {
            val intent = Intent(activity, PasscodeLockActivity::class.java)
            intent
                    .putExtra("type", PasscodeLockActivity.LockActionType.Setup)
            startActivity(intent)
        }
        val privatePasscode = Settings.privateConversationsPasscode
        if (privatePasscode == null || privatePasscode.isBlank()) {
            privateSetupAction()
        } else {
            val intent = Intent(activity, PasscodeLockActivity::class.java)
            intent
                    .putExtra("type", PasscodeLockActivity.LockActionType.Setup)
            startActivity(intent)
        }
    }

    private fun initFingerprintUnlock() {



    }
}
