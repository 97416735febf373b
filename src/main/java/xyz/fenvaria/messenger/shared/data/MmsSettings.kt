/*
 * Holds the MMS settings as mutable fields, filled from the default shared preferences by
 * forceUpdate; readers see the defaults below until it runs. The context saved there is what lets
 * setMaxImageSize store its value. setValue writes one boolean and then reads every field back.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context

/**
 * The MMS preferences (in the same default preferences as Settings, under the names of the
 * pref_* strings), read again by forceUpdate, which Settings.forceUpdate also runs.
 */
object MmsSettings {

    /**
     * Set only by forceUpdate; while it is null, setMaxImageSize changes the field but stores
     * nothing.
     */
    private var context: Context? = null

    var groupMMS = true
    var autoSaveMedia = false
    var overrideSystemAPN = false
    var mmscUrl: String? = null
    var mmsProxy: String? = null
    var mmsPort: String? = null
    var userAgent: String? = null
    var userAgentProfileUrl: String? = null
    var userAgentProfileTagName: String? = null

    /** The largest picture sent by MMS, in bytes. */
    var maxImageSize: Long = 300 * 1024L
        private set

    /** How many SMS a long text may take before it goes as one MMS (-1: never). */
    var numberOfMessagesBeforeMms = 3

    fun forceUpdate(context: Context) {
        this.context = context.applicationContext ?: context
        val prefs = Settings.getSharedPrefs(context)
        groupMMS = prefs.getBoolean("pref_group_mms", true)
        autoSaveMedia = prefs.getBoolean("pref_auto_save_media", false)
        overrideSystemAPN = prefs.getBoolean("pref_override_system_apn", false)
        mmscUrl = prefs.getString("pref_mmsc_url", null)
        mmsProxy = prefs.getString("pref_mms_proxy", null)
        mmsPort = prefs.getString("pref_mms_port", null)
        userAgent = prefs.getString("pref_user_agent", null)
        userAgentProfileUrl = prefs.getString("pref_user_agent_profile_url", null)
        userAgentProfileTagName = prefs.getString("pref_user_agent_profile_tag", null)
        // A missing label falls back to "300_kb", and a label without a leading number also gives
        // 300 * 1024 = 307200 bytes.
        maxImageSize = sizeOfLabel(prefs.getString("pref_mms_size", "300_kb"))
        // The setting keeps the chosen row: 0 never, then 1, 2, 3 or 4 messages.
        numberOfMessagesBeforeMms = when (val row = prefs.getString("pref_convert_to_mms", "3")?.toIntOrNull() ?: 3) {
            0 -> -1
            else -> row
        }
    }

    /** "300_kb" is 300 * 1024 bytes, "2_mb" 2000 * 1024. */
    private fun sizeOfLabel(label: String?): Long {
        val parts = label?.lowercase()?.split("_") ?: return 300 * 1024L
        val amount = parts.getOrNull(0)?.toLongOrNull() ?: return 300 * 1024L
        // Any unit but "mb", including none, counts as KB: "2_mb" is 2 * 1000 * 1024 = 2048000
        // bytes, while "5" alone is 5120.
        return when (parts.getOrNull(1)) {
            "mb" -> amount * 1000 * 1024
            else -> amount * 1024
        }
    }

    /** Stores the picture size limit (as its label, e.g. "300_kb"). */
    fun setMaxImageSize(size: Long) {
        maxImageSize = size
        // Written in KB so sizeOfLabel reads it back unchanged: 2048000 bytes is stored as
        // "2000_kb", which parses to 2000 * 1024 = 2048000 again.
        context?.let { Settings.getSharedPrefs(it).edit().putString("pref_mms_size", "${size / 1024}_kb").apply() }
    }

    fun setValue(context: Context, key: String, value: Boolean) {
        Settings.getSharedPrefs(context).edit().putBoolean(key, value).apply()
        // Reloads every field, so the new boolean shows up in groupMMS or whichever field reads
        // that key.
        forceUpdate(context)
    }
}
