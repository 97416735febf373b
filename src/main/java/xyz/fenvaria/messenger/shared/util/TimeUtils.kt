/*
 * Holds millisecond spans built up from SECOND, and the helpers that choose how a list timestamp
 * is printed. Both helpers compare calendar fields in the device's default time zone, read fresh
 * on each call.
 */
package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.util.Calendar

/** Time spans in milliseconds and the timestamps shown in lists. */
object TimeUtils {
    const val SECOND: Long = 1000
    const val MINUTE = 60 * SECOND
    const val HOUR = 60 * MINUTE
    const val DAY = 24 * HOUR
    /**
     * Fixed at 365 days, so this is a span length rather than a calendar year: 31,536,000,000 ms,
     * computed in Long because SECOND is a Long.
     */
    const val YEAR = 365 * DAY

    val now: Long
        get() = System.currentTimeMillis()

    /**
     * Year and day-of-year must both match; day-of-year alone would also match the same date a
     * year earlier.
     */
    fun isToday(timestamp: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = timestamp }
        val today = Calendar.getInstance()
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }

    /** The time for today's messages, the date (without the year in this year) for older ones. */
    fun formatConversationTimestamp(context: Context, timestamp: Long): String = when {
        isToday(timestamp) -> DateFormat.getTimeFormat(context).format(timestamp)
        Calendar.getInstance().apply { timeInMillis = timestamp }.get(Calendar.YEAR) ==
            Calendar.getInstance().get(Calendar.YEAR) ->
            DateUtils.formatDateTime(context, timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH)
        else -> DateFormat.getDateFormat(context).format(timestamp)
    }
}
