/*
 * Keeps the ringtone entry's summary in step with the stored ringtone. handleRingtoneResult takes
 * the picker's result, stores the picked uri as a string under this preference's key, and
 * refreshes the summary. The summary shows the ringtone's title, or nothing when the stored value
 * is empty. The companion's click handlers forward to the preference's own click listener, so the
 * entry and its row open the same choice.
 */
package xyz.fenvaria.messenger.view.preference

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * The ringtone entry of the notification settings (key pref_ringtone). The screen starts the
 * system ringtone picker with RINGTONE_REQUEST and hands the result here; the picked sound is
 * stored under the key, an empty value meaning silent (as Settings.ringtone reads it).
 */
class NotificationAlertsPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Preference(context, attrs) {

    init {
        // The summary is filled at construction, so an already stored ringtone shows before any
        // result arrives.
        updateSummary()
    }

    fun handleRingtoneResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, a cancelled picker and a missing intent all leave the stored value
        // untouched.
        if (requestCode != RINGTONE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // The picker returns no uri when silent is picked; that case is stored as an empty string.
        val uri: Uri? = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        Settings.setValue(context, key, uri?.toString() ?: "")
        updateSummary()
    }

    private fun updateSummary() {
        // Without a key there is nothing to read, so the summary is left as it is.
        val ringtone = Settings.getSharedPrefs(context).getString(key ?: return, null)
        // An empty or missing value clears the summary, and a uri that RingtoneManager cannot
        // resolve also leaves it null.
        summary = if (ringtone.isNullOrEmpty()) null
            else RingtoneManager.getRingtone(context, Uri.parse(ringtone))?.getTitle(context)
    }

    companion object {
        /**
         * Shared with the screen that launches the picker; results carrying any other code are
         * ignored in handleRingtoneResult.
         */
        const val RINGTONE_REQUEST = 1001

        /** The alerts row: opens the ringtone choice, as a click on the entry does. */
        @JvmStatic
        fun onAlertsClick(preference: NotificationAlertsPreference, view: View) {
            // With no click listener set, the click does nothing.
            preference.onPreferenceClickListener?.onPreferenceClick(preference)
        }

        @JvmStatic
        fun onAlertViewClicked(preference: NotificationAlertsPreference, view: View) {
            preference.onPreferenceClickListener?.onPreferenceClick(preference)
        }

        @JvmStatic
        fun onAlertDialogClick(preference: NotificationAlertsPreference, dialog: DialogInterface, which: Int) {
            // Only closes the dialog; no setting changes.
            dialog.dismiss()
        }
    }
}
