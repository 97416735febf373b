/*
 * Binds the advanced settings screen's preferences to listeners that mirror each change to the
 * account through ApiUtils, keyed by Account.accountId. onCreate inflates the preference XML
 * first, because every init method looks its preference up by key and would find nothing before
 * that. The change listeners return true so the framework keeps the new value. The signature entry
 * instead opens a dialog and saves the value itself. The quick compose toggle also starts or stops
 * the toolbar service through QuickToolbarManager.
 */
package xyz.fenvaria.messenger.fragment.settings

import android.os.Bundle
import android.widget.EditText
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import xyz.fenvaria.messenger.R
import xyz.fenvaria.messenger.api.implementation.Account
import xyz.fenvaria.messenger.api.implementation.ApiUtils
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.service.QuickToolbarManager

class AdvanceFutureSettingsFragment : MaterialPreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addPreferencesFromResource(R.xml.settings_advance)

        initDelayedSending()
        initSignature()
        initDeliveryReports()
        initStripUnicode()
        initInternalBrowser()
        initQuickCompose()
    }

    private fun initQuickCompose() {
        val pref = findPreference(getString(R.string.pref_quick_compose))
        // The new value is cast to Boolean, so this key must belong to a two-state preference or
        // the cast throws; the account is updated before the toggle takes effect.
        pref.setOnPreferenceChangeListener { _, newValue ->
            val flag = newValue as Boolean
            ApiUtils.updateQuickCompose(Account.accountId, flag)
            // The toolbar service follows the toggle: enabling starts it through the manager,
            // disabling stops it.
            if (flag) {
                QuickToolbarManager.getInstance(activity).startToolbarServiceOnAppOpen()
            } else {
                QuickToolbarManager.getInstance(activity).stop()
            }
            true
        }
    }

    private fun initDelayedSending() {
        val pref = findPreference(getString(R.string.pref_delayed_sending))
        pref.setOnPreferenceChangeListener { _, newValue ->
            val num = newValue as String
            // The value is cast to String and sent as is, without being parsed into a number.
            ApiUtils.updateDelayedSending(Account.accountId, num)
            true
        }
    }

    private fun initDeliveryReports() {
        val pref = findPreference(getString(R.string.pref_delivery_reports))
        pref.setOnPreferenceChangeListener { _, newValue ->
            val flag = newValue as Boolean
            ApiUtils.updateDeliveryReports(Account.accountId, flag)
            true
        }
    }

    private fun initSignature() {
        // The dialog is prefilled with the stored signature; returning false at the end leaves the
        // click unconsumed.
        findPreference(getString(R.string.pref_signature)).setOnPreferenceClickListener {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.dialog_edit_text, null, false)

            val editText = view.findViewById(R.id.edit_text) as EditText

            editText.setHint(R.string.signature)
            editText.setText(Settings.signature)
            // Places the cursor after the existing text so the user can append to it.
            editText.setSelection(editText.text.length)

            AlertDialog.Builder(activity)
                    .setView(view)
                    .setPositiveButton(R.string.save) { _, _ ->
                        val text = editText.text.toString()
                        // The signature is saved locally first, then sent to the account; an empty
                        // field sends an empty string, clearing it there too.
                        Settings.setValue(activity, activity.getString(R.string.pref_signature), text)
                        if (editText.text.isNotEmpty()) {
                            ApiUtils.updateSignature(Account.accountId, text)
                        } else {
                            ApiUtils.updateSignature(Account.accountId, "")
                        }
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            false
        }
    }

    private fun initStripUnicode() {
        val pref = findPreference(getString(R.string.pref_strip_unicode))
        pref.setOnPreferenceChangeListener { _, newValue ->
            val flag = newValue as Boolean
            ApiUtils.updateStripUnicode(Account.accountId, flag)
            true
        }
    }

    private fun initInternalBrowser() {
        val pref = findPreference(getString(R.string.pref_internal_browser))
        pref.setOnPreferenceChangeListener { _, newValue ->
            val flag = newValue as Boolean
            ApiUtils.updateInternalBrowser(Account.accountId, flag)
            true
        }
    }

}
