/*
 * Reads the interval from remote config on every call, under a key made by buildKey; the default
 * is 24 × 60 × 60 × 1000 = 86,400,000 ms.
 */
package interval;

import app.remoteconfig.RemoteConfigManager;

/**
 * The least time between two showings of the Pro promotion page, from remote config (one day when
 * it gives none).
 */
public class ShowIntervalConfig {
    private static final long DEFAULT_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    public static long getIntervalMillis() {
        RemoteConfigManager rc = RemoteConfigManager.getInstance();
        return rc.getTime(rc.buildKey("app_ShowProPromotionPageInterval"), DEFAULT_INTERVAL_MILLIS);
    }
}
