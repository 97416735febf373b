/*
 * Reads region and channel ad settings from remote config keys that carry the "ads" prefix.
 */
package adtargeting;

import android.text.TextUtils;

import java.util.Locale;

import ads.debug.AdsUnitIdsConfig;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;

/**
 * Ad unit ids chosen by region or build channel, and where ads are off by region, from the remote
 * "ads_..." config.
 */
public final class AdUnitIdsProvider {
    private AdUnitIdsProvider() {
    }

    /** Compared ignoring case; a null country code matches nothing. */
    public static boolean isAdsDisabledForRegion(String countryCode) {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        String[] regions = remoteConfigManager.getStringArray(
                remoteConfigManager.buildKeyWithPrefix("ads", "DisableAdsRegion"), null);
        if (regions == null) {
            return false;
        }
        for (String region : regions) {
            // equalsIgnoreCase returns false for a null argument, so a null country code never
            // disables ads.
            if (region.equalsIgnoreCase(countryCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The unit ids that the remote object "ads_&lt;key&gt;" holds under subKey (a country code or a
     * build channel), e.g. ads_RegionUnitIds = {"IN": {...}}; null when there are none.
     */
    public static AdsUnitIdsConfig getUnitIds(String key, String subKey) {
        // A null or empty subKey returns null before the config is read.
        if (TextUtils.isEmpty(subKey)) {
            return null;
        }
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        ConfigResult all = remoteConfigManager.loadValue(remoteConfigManager.buildKeyWithPrefix("ads", key), null);
        if (all == null) {
            return null;
        }
        ConfigResult unitIds = all.getObject(subKey);
        if (unitIds == null) {
            // If the exact key is missing, its US-locale upper case is tried. For example, "in"
            // finds the "IN" entry.
            unitIds = all.getObject(subKey.toUpperCase(Locale.US));
        }
        // The matching object is parsed into unit ids. Without a match the result is null.
        return unitIds == null ? null : AdsUnitIdsConfig.parse(unitIds);
    }
}
