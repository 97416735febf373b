/*
 * Shows the blacklist settings screen and logs analytics events for what the user does there.
 * Opening the screen records an entry event. The contacts and keywords entries each log a click
 * and open the same list fragment in a different mode under the same tag. The notification toggle
 * logs its new state.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.welvelix.common.track.EasyTracker
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.fragment.BlacklistContactFragment

class BlacklistSettingFragment : MaterialPreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.settings_blacklist)
        EasyTracker.getInstance().sendEvent("ACT_EnterBlockSettings", null)
        initBlacklist()
        initKeywords()
        initBlackNotification()
    }

    private fun initBlacklist() {
        // Returns false so the click is not marked handled; the fragment is shown with the class's
        // simple name as its tag.
        findPreference(getString(R.string.pref_blacklist)).setOnPreferenceClickListener {
            EasyTracker.getInstance().sendEvent("CLK_ViewBlacklist", null)
            BlacklistContactFragment.newInstance(BlacklistContactFragment.BlacklistType.Contacts)
                .showSafely(activity as FragmentActivity, BlacklistContactFragment::class.java.simpleName)
            false
        }
    }

    private fun initKeywords() {
        findPreference(getString(R.string.pref_blacklist_keywords)).setOnPreferenceClickListener {
            EasyTracker.getInstance().sendEvent("CLK_Keywords", null)
            BlacklistContactFragment.newInstance(BlacklistContactFragment.BlacklistType.Keywords)
                .showSafely(activity as FragmentActivity, BlacklistContactFragment::class.java.simpleName)
            false
        }
    }

    private fun initBlackNotification() {
        val pref = findPreference(getString(R.string.pref_blacklist_notification_content))
        // Only logs the new on/off value as a status parameter; returning true lets the preference
        // store it.
        pref.setOnPreferenceChangeListener { _, newValue ->
            val flag = newValue as Boolean
            val builder = EasyTracker.EventParamBuilder().add("status", flag)
            EasyTracker.getInstance().sendEvent(
                "CLK_TurnOnNotifications_Blacklist", builder.build()
            )
            true
        }
    }
}
