package xyz.fenvaria.messenger.shared.util

import android.content.Context
import xyz.fenvaria.messenger.R

/**
 * Finds the one-time password in a verification message: a group of 4 to 8 digits (or letters
 * and digits) close to a word such as "code" or "OTP".
 */
object OneTimePasswordParser {

    private val KEYWORDS = listOf("code", "otp", "passcode", "password", "pin", "verification", "verify")

    private val DIGITS = Regex("(?<![\\d-])(\\d{4,8})(?![\\d-])")
    private val ALPHANUMERIC = Regex("\\b(?=[A-Za-z0-9]*\\d)(?=[A-Za-z0-9]*[A-Za-z])([A-Za-z0-9]{4,8})\\b")

    /** The code of a message in English wording, or null. */
    fun getOtp(text: String?): String? = find(text, KEYWORDS)

    /** The code of a message in the phone's language (keywords from the app's resources), or null. */
    fun getOtp(context: Context, text: String?): String? {
        val keywords = context.resources.getStringArray(R.array.otp_keywords).map { it.lowercase() }
        return find(text, keywords)
    }

    private fun find(text: String?, keywords: List<String>): String? {
        if (text.isNullOrBlank()) return null
        val lower = text.lowercase()
        val keywordIndex = keywords.map { lower.indexOf(it) }.filter { it >= 0 }.minOrNull() ?: return null
        // The code nearest to the keyword wins; digits-only codes are preferred.
        val candidates = DIGITS.findAll(text).toList().ifEmpty { ALPHANUMERIC.findAll(text).toList() }
        return candidates.minByOrNull { kotlin.math.abs(it.range.first - keywordIndex) }?.groupValues?.get(1)
    }
}
