package com.velvotra.core.ump;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import app.consent.UmpConsentHelper;

/**
 * Whether the user is in the consent regions (EEA and the others of UmpConsentHelper), as far as
 * the device can tell without asking UMP.
 */
public final class AdsUmp {
    private AdsUmp() {
    }

    /** By the SIM's country, or the locale's when there is no SIM country. */
    public static boolean isEEAUserBySim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        return UmpConsentHelper.eeaCountryCodes.contains(countryCode.toUpperCase(Locale.US));
    }
}
