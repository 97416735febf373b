// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.sdk;

import java.util.Locale;

public interface AppLovinSdkConfiguration {
    /** The SDK takes the country from its server; the stand-in has only the device locale. */
    default String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
