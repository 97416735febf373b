/*
 * Stores one absolute end time, in epoch milliseconds, in the app's settings preferences. Snoozing
 * holds while that time is in the future, and a new snooze replaces the end time rather than
 * adding to it.
 */
package snooze

import android.content.Context
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * Keeps the time until which new-message notifications are held back.
 */
class SnoozeDelegate {

    fun snoozeFor(context: Context, durationMillis: Long) {
        setSnoozeUntil(context, System.currentTimeMillis() + durationMillis)
    }

    fun cancel(context: Context) {
        // Zero is always in the past, so isSnoozed turns false at once.
        setSnoozeUntil(context, 0L)
    }

    fun isSnoozed(context: Context): Boolean {
        return getSnoozeUntil(context) > System.currentTimeMillis()
    }

    fun getSnoozeUntil(context: Context): Long {
        return Settings.getSharedPrefs(context).getLong(KEY_SNOOZE_UNTIL, 0L)
    }

    private fun setSnoozeUntil(context: Context, until: Long) {
        Settings.getSharedPrefs(context).edit().putLong(KEY_SNOOZE_UNTIL, until).apply()
    }

    companion object {
        const val KEY_SNOOZE_UNTIL = "snooze_until"
    }
}
