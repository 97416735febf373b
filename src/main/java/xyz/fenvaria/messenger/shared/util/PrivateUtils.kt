package xyz.fenvaria.messenger.shared.util

import android.content.Context
import xyz.fenvaria.messenger.shared.data.DataSource

/** The private box's contacts. */
object PrivateUtils {

    /** Whether the number (formatted or not) is one of the private contacts. */
    fun isPrivateNumber(context: Context, number: String): Boolean {
        val wanted = PhoneNumbersUtils.clearFormatting(number)
        return DataSource.getPrivateAsList(context).any {
            val stored = it.phoneNumber
            stored != null && PhoneNumbersUtils.clearFormatting(stored) == wanted
        }
    }
}
