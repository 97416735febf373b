// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;
    public static final int UNSPECIFIED = -1;
    public static final int FULLSCREEN_AD_NOT_READY = -24;
    public static final int INVALID_AD_UNIT_ID = -5603;
}
