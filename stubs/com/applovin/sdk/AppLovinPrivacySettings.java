// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.sdk;

import android.content.Context;

/** The privacy flags the app hands the SDK; kept for the process. */
public class AppLovinPrivacySettings {
    private static Boolean hasUserConsent;
    private static Boolean doNotSell;
    private static Boolean isAgeRestrictedUser;

    public static void setHasUserConsent(boolean value, Context context) { hasUserConsent = value; }
    public static boolean hasUserConsent(Context context) { return Boolean.TRUE.equals(hasUserConsent); }
    public static void setDoNotSell(boolean value, Context context) { doNotSell = value; }
    public static boolean isDoNotSell(Context context) { return Boolean.TRUE.equals(doNotSell); }
    public static void setIsAgeRestrictedUser(boolean value, Context context) { isAgeRestrictedUser = value; }
}
