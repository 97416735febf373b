/*
 * Detects Samsung devices by manufacturer name or by a brand containing samsung, both ignoring
 * case; getVersion stays the inherited null.
 */
package jallatro;

import android.os.Build;

public class SamsungRom extends RomProvider.DefaultRomVersion {
    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || Build.BRAND.toLowerCase().contains("samsung");
    }
}
