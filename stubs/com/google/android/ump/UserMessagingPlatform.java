// Stand-in for Google User Messaging Platform (user-messaging-platform), which no registry here serves:
// it answers as for a user outside the consent regions (no consent required, ads may be requested).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent state of this device, kept in its own preferences file: UNKNOWN until the first
 * update, then NOT_REQUIRED (a user outside the consent regions).
 */
public final class UserMessagingPlatform {
    private static final String PREFS = "ump_stand_in";
    private static final String KEY_STATUS = "consent_status";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Info info;

    private UserMessagingPlatform() {}

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (info == null) info = new Info(context.getApplicationContext());
        return info;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        getConsentInformation(activity);
        // No form is required outside the consent regions: it completes without showing one.
        mainHandler.post(() -> listener.onConsentFormDismissed(null));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        mainHandler.post(() -> listener.onConsentFormDismissed(
                new FormError(3, "Privacy options form is not required.")));
    }

    private static final class Info implements ConsentInformation {
        private final SharedPreferences prefs;

        Info(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // Every update gives NOT_REQUIRED and never calls onFailure, whatever the parameters
            // say; UMP would report REQUIRED for an EEA debug geography.
            prefs.edit().putInt(KEY_STATUS, ConsentStatus.NOT_REQUIRED).apply();
            mainHandler.post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() {
            return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
        }

        @Override
        public boolean canRequestAds() {
            int status = getConsentStatus();
            return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return getConsentStatus() == ConsentStatus.UNKNOWN
                    ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }

        @Override
        public void reset() {
            prefs.edit().remove(KEY_STATUS).apply();
        }
    }
}
