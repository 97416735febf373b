// Stand-in for the AppLovin MAX SDK, which no registry here serves: no ad service is reached; loads
// answer through the caller's listeners and ads show a plain placeholder with the ad unit id.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The placeholder ad the stand-in loads, and its main-thread answers. */
public final class StandInAd implements MaxAd {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MaxAdFormat format;
    private final String adUnitId;

    public StandInAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** An empty ad unit id is invalid; any other loads the placeholder. */
    public static MaxError checkUnitId(String adUnitId) {
        return TextUtils.isEmpty(adUnitId) ? error(MaxErrorCode.INVALID_AD_UNIT_ID, "Invalid ad unit id") : null;
    }

    public static MaxError error(int code, String message) {
        return new MaxError() {
            @Override public int getCode() { return code; }
            @Override public String getMessage() { return message; }
            @Override public String toString() { return "MaxError{code=" + code + ", message=\"" + message + "\"}"; }
        };
    }

    @Override public MaxAdFormat getFormat() { return format; }
    @Override public String getAdUnitId() { return adUnitId; }
    /**
     * The network name is the same for every placeholder, while the public SDK names the mediated
     * network that served the ad.
     */
    @Override public String getNetworkName() { return "AppLovin"; }
    @Override public String getNetworkPlacement() { return adUnitId; }
    @Override public String getPlacement() { return null; }
    @Override public double getRevenue() { return 0; }
    @Override public String getRevenuePrecision() { return "undefined"; }
}
