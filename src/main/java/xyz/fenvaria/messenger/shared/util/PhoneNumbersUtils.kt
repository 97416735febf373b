package xyz.fenvaria.messenger.shared.util

import android.telephony.PhoneNumberUtils
import java.util.Locale

/** Phone numbers as the app stores and compares them. */
object PhoneNumbersUtils {

    /** Only the dialable characters: spaces, dashes and brackets go. */
    fun clearFormatting(number: String): String {
        return PhoneNumberUtils.stripSeparators(number) ?: number
    }

    /** A typed query as a number to send to: digits and a leading plus, letters kept otherwise. */
    fun normalizeQuery(query: String): String {
        val cleared = clearFormatting(query.trim())
        return if (cleared.isNotEmpty() && cleared.all { it.isDigit() || it == '+' || it == '*' || it == '#' }) {
            cleared
        } else {
            query.trim()
        }
    }

    /** A number someone can be texted at: at least three dialable characters. */
    fun isValidString(number: String): Boolean {
        val cleared = clearFormatting(number)
        return cleared.length >= 3 && cleared.all { PhoneNumberUtils.isReallyDialable(it) }
    }

    /** A number formatted for display in the user's country. */
    fun format(number: String): String {
        return PhoneNumberUtils.formatNumber(number, Locale.getDefault().country) ?: number
    }
}
