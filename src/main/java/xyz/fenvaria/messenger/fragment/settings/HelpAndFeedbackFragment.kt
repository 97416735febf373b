/*
 * Builds a preference-based help screen from the help_and_feedback XML and wires three rows to
 * actions: a feedback email, a web page opened through an ACTION_VIEW intent, and the system
 * request to ignore battery optimization. The email and web rows route through companion handlers,
 * which take the fragment as a parameter and reach its private openWeb through it. The battery
 * row's listener is written inline. Every listener returns true, so each click counts as consumed,
 * and an analytics event is logged once when the preferences are created.
 */
package xyz.fenvaria.messenger.fragment.settings

import analytics.Analytics
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.preference.Preference
import com.velvotra.core.AdsManager
import permission2.PermissionHelper
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.activity.MessengerActivity
import xyz.fenvaria.messenger.utils.EmailFeedbackUtils

class HelpAndFeedbackFragment : MaterialPreferenceFragmentCompat() {
    /**
     * Request code for the battery-optimization request, with the same value as the constant in
     * HelpAndFeedbackSettingFragment. It is an instance val, so the companion handlers cannot read
     * it without a fragment.
     */
    val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 0x101

    /**
     * Replaces the default ViewModel creation extras with an empty set, so the default factory
     * gets none of the fragment's usual extras.
     */
    override val defaultViewModelCreationExtras: CreationExtras
        get() = CreationExtras.Empty

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.help_and_feedback)

        // Analytics
        Analytics.getInstance().sendEvent("ACT_EnterHelp", null)

        // The !! makes a key missing from the XML throw during onCreatePreferences.
        findPreference<Preference>(getString(R.string.pref_help_email))!!.apply {
            // Inside apply, it is the clicked Preference, and this@HelpAndFeedbackFragment names
            // the fragment because a plain this would be the Preference.
            setOnPreferenceClickListener { handleEmailClick(this@HelpAndFeedbackFragment, it) }
        }

        findPreference<Preference>(getString(R.string.pref_help_twitter))!!.apply {
            setOnPreferenceClickListener { handleTwitterClick(this@HelpAndFeedbackFragment, it) }
        }

        findPreference<Preference>(getString(R.string.pref_help_battery_optimization))!!.apply {
            setOnPreferenceClickListener {
                AdsManager.getInstance().recordAdShowTime()
                // activity is null while the fragment is detached. The request is then skipped,
                // but the event below is still sent and true is still returned.
                activity?.apply {
                    PermissionHelper.requestIgnoreBatteryOptimization(this, REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION)
                }

                // Analytics
                Analytics.getInstance().sendEvent("CLK_DisableBatteryOptimization", null)
                true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity is MessengerActivity) {
            (activity as MessengerActivity).insetController.modifyPreferenceFragmentElements(this)
        }
    }

    private fun openWeb(link: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(link)

        try {
            startActivity(intent)
        } catch (ignored: ActivityNotFoundException) {
        }
    }

    companion object {
        /** The email row: opens a feedback email. */
        @JvmStatic
        fun handleEmailClick(fragment: HelpAndFeedbackFragment, preference: Preference): Boolean {
            // The check guards requireActivity, which throws when no activity is attached. In that
            // case no email starts and no event is sent, but true is still returned.
            if (fragment.activity != null) {
                EmailFeedbackUtils.startFeedbackEmail(fragment.requireActivity())

                // Analytics
                Analytics.getInstance().sendEvent("CLK_Email", null)
            }
            return true
        }

        /** The Twitter row: opens the team's page. */
        @JvmStatic
        fun handleTwitterClick(fragment: HelpAndFeedbackFragment, preference: Preference): Boolean {
            fragment.openWeb("https://twitter.com/ExampleTeam")

            // Analytics
            Analytics.getInstance().sendEvent("CLK_Twitter", null)
            return true
        }
    }
}
