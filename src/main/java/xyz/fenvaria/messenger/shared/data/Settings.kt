/*
 * Keeps the messenger's preferences as mutable fields in one shared object, so readers get plain
 * values without touching storage. forceUpdate must run first. It saves the application context
 * and reloads every field from the default shared preferences, falling back for each missing or
 * unreadable value. It ends by refreshing MmsSettings. Every setValue overload writes one key and,
 * unless told not to, calls forceUpdate so the fields follow the store.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.preference.PreferenceManager
import app.common2.AppPrefs
import xyz.fenvaria.messenger.shared.data.pojo.BaseTheme
import xyz.fenvaria.messenger.shared.data.pojo.VibratePattern

/**
 * The messenger's preferences (the default shared preferences), read into fields by forceUpdate.
 * The keys are the names of the pref_* string resources, whose values are those same names.
 */
object Settings {

    /**
     * Saved by forceUpdate; until then isUseOldTheme is false and setTempDrivingModeEnabled only
     * changes memory.
     */
    private var context: Context? = null

    var baseTheme = BaseTheme.DAY_NIGHT
    var mainColorSet = ColorSet()
    var fontSize: String? = "normal"
    /**
     * These are the sizes for the normal font setting; forceUpdate replaces all three by the
     * chosen size.
     */
    var smallFont = 12
    var mediumFont = 14
    var largeFont = 16
    /** The classic (old) style, as the style page and the theme page store it. */
    val isUseOldTheme: Boolean
        get() = context?.let { AppPrefs.isClassicStyleEnabled(it) } ?: false
    var needShowNavigationColor = true
    var showConversationCategories = true
    var timestampEveryMessage = false
    var isShowQuickEntry = true

    var vibrate: VibratePattern? = VibratePattern.DEFAULT
    var ringtone: String? = null
    /**
     * Stays -1 until read. A stored entry that is not a number also becomes -1.
     */
    var repeatNotifications: Long = -1
    var wakeScreen = false
    var headsUp = true
    var hideMessageContentNotifications = false
    var historyInNotifications = true
    var supportQuickMessageForScreenLock = false
    var supportPopupWindow = false
    var supportNotificationToolbar = true
    var stripUnicode = false
    var internalBrowser = true
    var blockedNotification = false

    var deliveryReports = false
    var supportSendSoundEffect = true
    var delayedSendingTimeout: Long = 0
    var signature: String? = null
    var mobileOnly = false
    var phoneNumber: String? = null
    var userSetPhoneNumber: String? = null

    var privateConversationsPasscode: String? = null
    var privateNotification = true
    var privateCustomiseNotification: String? = null
    var privateTitleName: String? = "Private"

    var isAutoReplyEnabled = false
    var isOnlyReplyContactEnabled = false
    var currentAutoReplyModeType: String = "driving"
    var autoReplyModeDriveMessageId: Long = -1
    var autoReplyModeMeetingMessageId: Long = -1
    var autoReplyModeVacationMessageId: Long = -1
    /**
     * Renamed for the JVM because the plain setter would clash with the setTempDrivingModeEnabled
     * function below, which also stores the value.
     */
    @set:JvmName("setTempDrivingModeEnabledValue")
    var isTempDrivingModeEnabled = false

    /**
     * The plain getter would clash with the isAutoActiveDrivingModeEnabled function, so Java sees
     * it as getAutoActiveDrivingModeEnabled. The private setter means only forceUpdate changes it.
     */
    @get:JvmName("getAutoActiveDrivingModeEnabled")
    var isAutoActiveDrivingModeEnabled = false
        private set

    var isEnableCallInfo = true
    var isEnableCallInfoCompleted = true
    var isEnableCallInfoMissed = true

    fun isAutoActiveDrivingModeEnabled(): Boolean = isAutoActiveDrivingModeEnabled

    fun getSharedPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** Reads every preference again. */
    fun forceUpdate(context: Context) {
        // Stored before reading so later calls without a context can use it. The application
        // context is kept when there is one, so an activity passed in is not the one saved.
        this.context = context.applicationContext ?: context
        val prefs = getSharedPrefs(context)

        baseTheme = try {
            // The stored name is uppercased before matching, so a lowercase name finds its
            // constant. An unknown name makes valueOf throw, and the theme falls back to
            // DAY_NIGHT.
            BaseTheme.valueOf(prefs.getString("pref_base_theme", BaseTheme.DAY_NIGHT.name)!!.uppercase())
        } catch (e: IllegalArgumentException) {
            BaseTheme.DAY_NIGHT
        }
        // Each of the four colors falls back separately to the default set, so a store holding
        // only the accent color still gets the default primary colors.
        val defaultColors = ColorSet.DEFAULT(context)
        mainColorSet = ColorSet(
            prefs.getInt("global_primary_color", defaultColors.color),
            prefs.getInt("global_primary_dark_color", defaultColors.colorDark),
            prefs.getInt("global_primary_light_color", defaultColors.colorLight),
            prefs.getInt("global_accent_color", defaultColors.colorAccent)
        )
        fontSize = prefs.getString("pref_font_size", "normal")
        // Null, "normal" and any unknown size all give 12/14/16. For example, "large" gives 14, 16
        // and 18.
        when (fontSize) {
            "small" -> { smallFont = 10; mediumFont = 12; largeFont = 14 }
            "large" -> { smallFont = 14; mediumFont = 16; largeFont = 18 }
            "extra_large" -> { smallFont = 16; mediumFont = 18; largeFont = 20 }
            else -> { smallFont = 12; mediumFont = 14; largeFont = 16 }
        }
        needShowNavigationColor = prefs.getBoolean("pref_need_show_navigation_color", true)
        showConversationCategories = prefs.getBoolean("pref_conversation_categories", true)
        timestampEveryMessage = prefs.getBoolean("pref_message_timestamp", false)
        isShowQuickEntry = prefs.getBoolean("pref_show_quick_entry", true)

        vibrate = try {
            // Parsed like baseTheme: uppercased, and any unknown name falls back to DEFAULT.
            VibratePattern.valueOf(prefs.getString("pref_vibrate", VibratePattern.DEFAULT.name)!!.uppercase())
        } catch (e: IllegalArgumentException) {
            VibratePattern.DEFAULT
        }
        ringtone = prefs.getString("pref_ringtone", null)
        // The value is stored as text, so a non-numeric entry gives -1, as does a missing one
        // through the "-1" default.
        repeatNotifications = prefs.getString("pref_repeat_notifications", "-1")!!.toLongOrNull() ?: -1
        wakeScreen = prefs.getBoolean("pref_wake_screen", false)
        headsUp = prefs.getBoolean("pref_heads_up", true)
        hideMessageContentNotifications = prefs.getBoolean("pref_hide_message_content", false)
        historyInNotifications = prefs.getBoolean("pref_history_in_notifications", true)
        supportQuickMessageForScreenLock = prefs.getBoolean("pref_quick_message_screen_lock", false)
        supportPopupWindow = prefs.getBoolean("pref_popup_window", false)
        supportNotificationToolbar = prefs.getBoolean("pref_notification_toolbar", true)
        stripUnicode = prefs.getBoolean("pref_strip_unicode", false)
        internalBrowser = prefs.getBoolean("pref_internal_browser", true)
        blockedNotification = prefs.getBoolean("pref_blacklist_notification_content", false)

        deliveryReports = prefs.getBoolean("pref_delivery_reports", false)
        supportSendSoundEffect = prefs.getBoolean("pref_send_sound_effects", true)
        // Parsed like repeatNotifications, but missing or non-numeric entries give 0.
        delayedSendingTimeout = prefs.getString("pref_delayed_sending", "0")!!.toLongOrNull() ?: 0
        signature = prefs.getString("pref_signature", null)
        mobileOnly = prefs.getBoolean("pref_mobile_only", false)
        userSetPhoneNumber = prefs.getString("user_set_phone_number", null)
        // phoneNumber is reset to the stored user number on every reload, so any other value set
        // in memory is lost at the next forceUpdate.
        phoneNumber = userSetPhoneNumber

        privateConversationsPasscode = prefs.getString("pref_secure_private_conversations", null)
        privateNotification = prefs.getBoolean("pref_private_turn_on", true)
        privateCustomiseNotification = prefs.getString("pref_private_notification_content", null)
        privateTitleName = prefs.getString("pref_private_rename", "Private")

        isAutoReplyEnabled = prefs.getBoolean("auto_reply_enabled", false)
        isOnlyReplyContactEnabled = prefs.getBoolean("only_reply_contact_enabled", false)
        // The elvis keeps this non-null type filled even when getString returns null.
        currentAutoReplyModeType = prefs.getString("current_auto_reply_mode_type", "driving") ?: "driving"
        autoReplyModeDriveMessageId = prefs.getLong("auto_reply_mode_drive_message_id", -1)
        autoReplyModeMeetingMessageId = prefs.getLong("auto_reply_mode_meeting_message_id", -1)
        autoReplyModeVacationMessageId = prefs.getLong("auto_reply_mode_vacation_message_id", -1)
        isTempDrivingModeEnabled = prefs.getBoolean("temp_driving_mode_enabled", false)
        isAutoActiveDrivingModeEnabled = prefs.getBoolean("auto_active_driving_mode_enabled", false)

        isEnableCallInfo = prefs.getBoolean("pref_enable_call_info", true)
        isEnableCallInfoCompleted = prefs.getBoolean("pref_enable_completed_call_info", true)
        isEnableCallInfoMissed = prefs.getBoolean("pref_enable_missed_call_info", true)
        // Runs last, so the MMS fields reload with every Settings reload; MmsSettings saves its
        // own context there too.
        MmsSettings.forceUpdate(context)
    }

    /** Whether the screens are drawn dark now (by the chosen theme, or the system's night mode). */
    fun isCurrentlyDarkTheme(context: Context): Boolean = when (baseTheme) {
        // DAY_NIGHT follows the night bits of the given context's configuration, so the answer
        // changes with the system mode. Other themes decide by isDark alone.
        BaseTheme.DAY_NIGHT -> (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        else -> baseTheme.isDark
    }

    fun setTempDrivingModeEnabled(enabled: Boolean) {
        // With no saved context, the value lives only in memory, and the next forceUpdate replaces
        // it with the stored one.
        context?.let { setValue(it, "temp_driving_mode_enabled", enabled) } ?: run { isTempDrivingModeEnabled = enabled }
    }

    /**
     * Java callers also get a three-argument form that always reloads. Pass false to write several
     * keys and reload once at the end.
     */
    @JvmOverloads
    fun setValue(context: Context, key: String, value: Boolean, forceUpdate: Boolean = true) {
        // apply updates the in-memory preferences at once, so the forceUpdate that follows already
        // reads the new value while the disk write may still be pending.
        getSharedPrefs(context).edit().putBoolean(key, value).apply()
        if (forceUpdate) forceUpdate(context)
    }

    @JvmOverloads
    fun setValue(context: Context, key: String, value: Int, forceUpdate: Boolean = true) {
        getSharedPrefs(context).edit().putInt(key, value).apply()
        if (forceUpdate) forceUpdate(context)
    }

    @JvmOverloads
    fun setValue(context: Context, key: String, value: String?, forceUpdate: Boolean = true) {
        // A null value removes the key, so the next forceUpdate sees that key's default.
        getSharedPrefs(context).edit().putString(key, value).apply()
        if (forceUpdate) forceUpdate(context)
    }

    @JvmOverloads
    fun setValue(context: Context, key: String, value: Long, forceUpdate: Boolean = true) {
        getSharedPrefs(context).edit().putLong(key, value).apply()
        if (forceUpdate) forceUpdate(context)
    }
}
