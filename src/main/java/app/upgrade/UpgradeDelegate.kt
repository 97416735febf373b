/*
 * Runs one-time migrations when the app is upgraded. Each step is gated on the previous version
 * being at or below its own threshold, so an upgrade from an old enough version runs every
 * qualifying step in order. The steps adjust MMS settings, start a DelayedCallback thread, and set
 * a flag in the app_config preferences.
 */
package app.upgrade

import android.app.Application
import android.content.Context
import app.consent.DelayedCallback
import com.welvelix.message.R
import xyz.fenvaria.messenger.application.ApplicationDelegate
import xyz.fenvaria.messenger.shared.data.MmsSettings

class UpgradeDelegate: ApplicationDelegate {
    override fun onUpgrade(context: Application?, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(context, oldVersion, newVersion)
        if (context == null) {
            return
        }

        if (oldVersion <= 2118) {
            val sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
            // The limit (300 * 1024 = 307200) is reset only when the user-modified flag is not
            // true; a missing flag counts as unmodified.
            if (sp?.getBoolean("user_has_modify_mms_max_size", false) != true) {
                MmsSettings.setMaxImageSize(300 * 1024L)
            }
        }

        if (oldVersion <= 2227) {
            Thread(DelayedCallback(context, 22)).start()
        }
        if (oldVersion <= 2242) {
            MmsSettings.setValue(context, context.getString(R.string.pref_group_mms), true)
        }

        // The lower bound of 1 stops an oldVersion of 0 or below from setting the dialog flag,
        // unlike the earlier steps.
        if (oldVersion in 1..2253) {
            val config = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
            config?.edit()?.apply {
                putBoolean("is_need_show_group_mms_upgrade_dialog", true)
                apply()
            }
        }
    }
}
