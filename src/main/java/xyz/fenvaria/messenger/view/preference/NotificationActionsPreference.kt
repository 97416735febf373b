/*
 * Turns the stored selection of notification actions into a list of exactly three
 * NotificationAction values, and builds the comma-joined string that gets stored. A missing or
 * empty value gives the fixed default trio. Otherwise each comma-separated piece is matched
 * against the enum names.
 */
package xyz.fenvaria.messenger.view.preference

import android.content.Context
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.pojo.NotificationAction

/**
 * The three notification actions chosen in the notification settings, stored as their
 * R.array.notification_actions_values joined by commas under pref_notification_actions_selection
 * (read by SmsReceivedHandler).
 */
object NotificationActionsPreference {

    private const val PREF_KEY = "pref_notification_actions_selection"

    /** Without a stored choice: reply, mark as read, delete. */
    private val DEFAULT_ACTIONS = listOf(NotificationAction.REPLY, NotificationAction.READ, NotificationAction.DELETE)

    /** The index in R.array.notification_actions, which lists the actions in enum order. */
    fun mapActionToArrayIndex(action: NotificationAction): Int = action.ordinal

    /**
     * Pieces are joined without spaces: "REPLY", "READ", "DELETE" becomes "REPLY,READ,DELETE".
     */
    fun buildActionsString(first: String, second: String, third: String): String =
        listOf(first, second, third).joinToString(",")

    /** The three stored actions; unknown values count as EMPTY, a missing choice gives the default. */
    fun getActionsFromPref(context: Context): List<NotificationAction> {
        val stored = Settings.getSharedPrefs(context).getString(PREF_KEY, null)
        // A missing key and an empty string both fall back to the default list.
        if (stored.isNullOrEmpty()) {
            return DEFAULT_ACTIONS
        }
        // Pieces are trimmed and compared to the enum names ignoring case, so " read" gives READ
        // and an unknown piece such as "foo" gives EMPTY.
        val actions = stored.split(",").map { value ->
            NotificationAction.values().firstOrNull { it.name.equals(value.trim(), ignoreCase = true) }
                ?: NotificationAction.EMPTY
        }
        // Short lists are padded with EMPTY up to three ("REPLY" gives REPLY, EMPTY, EMPTY); lists
        // longer than three are returned whole.
        return if (actions.size >= 3) actions else actions + List(3 - actions.size) { NotificationAction.EMPTY }
    }
}
