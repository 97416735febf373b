/*
 * Normalises region text for the server, for example " us " becomes "US" and null becomes "";
 * Locale.US keeps upper-casing the same whatever the device language.
 */
package country

import java.util.Locale

object CountryCodeUtils {
    /** The ISO region the server expects: the identifier trimmed and upper-cased, "" for none. */
    @JvmStatic
    fun toCountryCode(regionIdentifier: String?): String =
        regionIdentifier?.trim()?.uppercase(Locale.US) ?: ""
}
