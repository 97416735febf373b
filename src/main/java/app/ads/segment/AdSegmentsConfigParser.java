/*
 * Reads the remote ecpm-segment settings and turns them into an AdSegmentsConfig, whose segments
 * the controller later matches an interstitial eCPM against. A missing entry, an unknown mode, an
 * empty mediation or an empty segments array each logs and returns a new AdSegmentsConfig() built
 * with no arguments. On success, each array entry becomes an AdSegment, and the list is sorted
 * with SegmentComparator.ECPM_DESC before it is copied into the config.
 */
package app.ads.segment;

import android.text.TextUtils;

import app.core.ThinkLog;

import app.remoteconfig.ConfigArray;
import app.remoteconfig.ConfigResult;
import app.remoteconfig.RemoteConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdSegmentsConfigParser {
    public static final ThinkLog logger = new ThinkLog("AdSegmentsRemoteConfigHelper");


    /**
     * Each call reads the current remote value again and builds a new config, so changed remote
     * settings only take effect for callers that call this method again.
     */
    public static AdSegmentsConfig loadSegments() {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        ConfigResult configObject = manager.loadValue(manager.buildKeyWithPrefix("ads", "EcpmSegments"), null);
        if (configObject == null) {
            logger.logDebugMessage("No ads_EcpmSegments configured");
            return new AdSegmentsConfig();
        }

        String adSegmentMode;
        // Only the threshold for the chosen mode gets a value; the other stays 0.
        int adSegmentCountThreshold = 0;
        long adSegmentDurationThreshold = 0;
        String mode = configObject.getString("mode", null);
        // The mode is matched case-insensitively but stored lowercase, which is what the
        // controller's exact equals checks expect.
        if ("count".equalsIgnoreCase(mode)) {
            adSegmentMode = "count";
            // With the default of 1, a segment is chosen on the first interstitial revenue event.
            adSegmentCountThreshold = configObject.getInt("count_value", 1);
        } else if ("duration".equalsIgnoreCase(mode)) {
            adSegmentMode = "duration";
            // Without a duration_value, the window defaults to one day, which is 86,400,000 ms.
            adSegmentDurationThreshold = configObject.getTime("duration_value", TimeUnit.DAYS.toMillis(1));
        } else {
            logger.logError("Error config format, unexpected mode: " + mode, null);
            return new AdSegmentsConfig();
        }

        String mediation = configObject.getString("mediation", null);
        // TextUtils.isEmpty is true for both null and "", so either rejects the whole config.
        if (TextUtils.isEmpty(mediation)) {
            logger.logError("Error config format, unexpected mediation: " + mediation, null);
            return new AdSegmentsConfig();
        }

        ConfigArray segmentsArray = configObject.getArray("segments");
        // An empty array is rejected the same way as a missing one, so a successful result always
        // has at least one segment.
        if (segmentsArray == null || segmentsArray.length() <= 0) {
            logger.logError("Error config format, unexpected segments: " + segmentsArray, null);
            return new AdSegmentsConfig();
        }

        AdSegmentsConfig config = new AdSegmentsConfig(adSegmentMode, adSegmentCountThreshold, adSegmentDurationThreshold, mediation);

        List<AdSegment> segments = new ArrayList<>();
        int segmentCount = segmentsArray.length();
        for (int i = 0; i < segmentCount; ++i) {
            // Any key missing from an entry falls back to its default: null for each scope and the
            // name, 0 for ecpm and false for the boolean.
            ConfigResult segmentObject = segmentsArray.getObject(i);

            String name = segmentObject.getString("name", null);
            double ecpmThreshold = segmentObject.getDouble("ecpm", 0);

            String interstitialScope = segmentObject.getString("interstitial", null);
            String rewardedScope = segmentObject.getString("rewarded", null);
            String nativeScope = segmentObject.getString("native", null);
            String bannerScope = segmentObject.getString("banner", null);
            String initialAppOpenScope = segmentObject.getString("app_open", null);
            String appOpenAdmobFallbackScope = segmentObject.getString("app_open_admob_fallback", null);
            boolean appOpenAdmobAlwaysFallback = segmentObject.getBoolean("app_open_admob_always_fallback", false);
            String rewardedInterstitialScope = segmentObject.getString("rewarded_interstitial", null);

            AdSegment segment = new AdSegment(name, ecpmThreshold,
                    interstitialScope, rewardedScope, nativeScope,
                    bannerScope, initialAppOpenScope, appOpenAdmobFallbackScope,
                    appOpenAdmobAlwaysFallback, rewardedInterstitialScope);
            segments.add(segment);
        }

        // Highest threshold first, because selectSegment takes the first segment whose threshold
        // is below the measured eCPM. For thresholds [1, 5, 3], the order becomes [5, 3, 1], so an
        // eCPM of 4 lands on 3 rather than 1.
        segments.sort(SegmentComparator.ECPM_DESC);

        // Any segments the constructor may have placed in the list are replaced by the sorted
        // ones.
        config.segments.clear();
        config.segments.addAll(segments);

        return config;
    }
}
