/*
 * Builds topic fragments from the device locale and time zone. Anything the push config does not
 * list, and any call made before PushManager.config exists, maps to "misc".
 */
package app.push.util;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

import app.push.PushManager;
import app.service.LocaleUtils;

/**
 * The region, language and time zone parts of the push topics, as the push config (the supported
 * regions and languages) allows them.
 */
public final class PushLocaleUtils {

    private PushLocaleUtils() {
    }

    /** The lower-case region when the config supports it, else "misc". */
    public static String getRegionCode(Context context, String countryCode) {
        // countryCode must be non-null. For example, " US " becomes "us" before it is looked up.
        String region = countryCode.trim().toLowerCase();
        return PushManager.config != null && PushManager.config.getPushRegions().contains(region) ? region : "misc";
    }

    /**
     * The lower-case language when supported (Chinese as language_country of the app locale),
     * else "misc".
     */
    public static String getLanguageCode(Context context) {
        String language = Locale.getDefault().getLanguage().trim().toLowerCase();
        if (PushManager.config == null || !PushManager.config.getPushLanguages().contains(language)) {
            return "misc";
        }
        // A supported Chinese language uses the app locale with its country, for example zh_TW,
        // instead of the bare "zh".
        if (language.startsWith("zh")) {
            Locale locale = LocaleUtils.getLocale();
            return locale.getLanguage() + "_" + locale.getCountry();
        }
        return language;
    }

    /** "tz_gmt_plus_N" / "tz_gmt_minus_N" of the current offset in whole hours. */
    public static String getTimeZoneOffsetCode() {
        // Integer division truncates toward zero: +5:30 gives 5, and -3:30 gives -3, which becomes
        // "tz_gmt_minus_3".
        int offsetHours = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
        return offsetHours >= 0 ? "tz_gmt_plus_" + offsetHours : "tz_gmt_minus_" + (-offsetHours);
    }
}
