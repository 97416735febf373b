/*
 * Static facade over the UMP consent SDK and UmpConsentHelper. It covers region detection from the
 * SIM or the locale, consent status and form availability read from ConsentInformation, and the
 * request and form flows. handleUmp runs the full update-and-form flow, while preloadUmp only
 * updates and reports whether ads may be requested. showUmpFormAgain reopens the privacy options
 * form, and canShowUmpFormAgain says when that is allowed.
 */
package com.velvotra.core.ump;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import app.consent.ConsentCallback;
import app.consent.UmpConsentHelper;
import app.consent.UmpFormDismissListener;

/**
 * The consent (UMP) state and flows for the ads: whether the user is in the consent regions (EEA
 * and the others of UmpConsentHelper), as far as the device can tell without asking UMP, and the
 * consent status, form and request steps through UmpConsentHelper.
 */
public final class AdsUmp {
    /**
     * No instances; every member is static.
     */
    private AdsUmp() {
    }

    /** By the SIM's country, or the locale's when there is no SIM country. */
    public static boolean isEEAUserBySim(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is treated like a missing SIM country.
        String countryCode = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        // Upper-cased with a fixed locale so the result does not depend on the device language;
        // for example, "de" becomes "DE" before the lookup.
        return UmpConsentHelper.eeaCountryCodes.contains(countryCode.toUpperCase(Locale.US));
    }

    /** Makes the next consent requests appear as from the EEA (test devices). */
    public static void setDebugEeaEnabled(boolean enabled) {
        UmpConsentHelper.debugMode = enabled;
    }

    /** Lets handleUmp reuse the stored consent status instead of waiting for the network. */
    public static void setUseLastConsentStatusEnabled(Context context, boolean enabled) {
        UmpConfigHost.setUseLastConsentStatusEnabled(context, enabled);
    }

    public static UmpConsentStatus getConsentStatus(Context context) {
        return UmpConsentHelper.getConsentStatus2(context);
    }

    public static boolean canRequestAds(Context context) {
        return UserMessagingPlatform.getConsentInformation(context).canRequestAds();
    }

    public static boolean isConsentFormAvailable(Context context) {
        return UserMessagingPlatform.getConsentInformation(context).isConsentFormAvailable();
    }

    public static String getPrivacyOptionsRequirementStatus(Context context) {
        return UserMessagingPlatform.getConsentInformation(context).getPrivacyOptionsRequirementStatus().name();
    }

    /** Updates the consent information and shows the consent form when it is required. */
    public static void handleUmp(Activity activity, ConsentCallback callback) {
        UmpConsentHelper.handleUmp(activity, callback);
    }

    /** Updates the consent information only; the callback learns whether ads may be requested. */
    public static void preloadUmp(Activity activity, UmpPreloadCallback callback) {
        // One runnable serves both the success and the failure path, so the callback gets the same
        // kind of report whichever path requestUmp takes, reading canRequestAds as it stands at
        // that moment.
        Runnable onDone = () -> {
            if (callback != null) {
                callback.onComplete(canRequestAds(activity));
            }
        };
        UmpConsentHelper.requestUmp(activity, onDone, onDone);
    }

    /** The privacy options form can be shown once consent is known and the options are required. */
    public static boolean canShowUmpFormAgain(Context context) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(context);
        // Both conditions must hold: the consent status is no longer UNKNOWN, and the privacy
        // options requirement is REQUIRED. A requirement status of NOT_REQUIRED or UNKNOWN gives
        // false.
        return consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.UNKNOWN
                && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public static void showUmpFormAgain(Activity activity) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, new UmpFormDismissListener(activity));
    }
}
