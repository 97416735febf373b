package xyz.fenvaria.messenger.shared.util

import android.content.Context
import xyz.fenvaria.messenger.shared.data.DataSource

/** Blocked numbers. */
object BlacklistUtils {

    /** Whether the number (formatted or not) is already on the block list. */
    fun isSameBlacklistPhoneNumber(context: Context, phoneNumber: String): Boolean {
        val wanted = PhoneNumbersUtils.clearFormatting(phoneNumber)
        // Reads the whole list on each call and stops at the first match.
        return DataSource.getBlacklistsAsList(context).any {
            val stored = it.phoneNumber
            // Both sides go through clearFormatting, so only the digits that function keeps decide
            // a match; stored entries with no number never match.
            !stored.isNullOrEmpty() && PhoneNumbersUtils.clearFormatting(stored) == wanted
        }
    }
}
