/*
 * Tracks interstitial revenue and picks the ad segment whose eCPM threshold the user's average
 * revenue per impression exceeds. impressionListener collects each interstitial revenue event into
 * a SegmentState that mirrors the "ad_segment_config" preferences. Once the config's count or
 * duration rule is met, it calls selectSegment. selectSegment stores the chosen name, clears the
 * state and tells the SegmentListener. loadSavedSegment restores the chosen segment by name from
 * preferences against the current config.
 */
package app.ads.segment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.ThinkLog;

import com.velvotra.core.model.AdType;

import java.util.List;

import prefs.AdSegmentPrefs;
import com.velvotra.core.AdsManager;

import adrevenue.AdRevenueData;

public class AdSegmentsController {
    public static final ThinkLog logger = new ThinkLog("AdSegmentsController");


    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile AdSegmentsController instance;

    /**
     * None of these is assigned here; impressionListener and selectSegment use context, config,
     * state and listener without null checks, so all must be set before revenue events arrive.
     */
    public Context context;
    public SegmentListener listener;
    public AdSegmentsConfig config;
    public AdSegment currentSegment;
    public SegmentState state;

    /**
     * The lock is taken only while no instance exists; the second null check stops two racing
     * threads from each creating one.
     */
    public static AdSegmentsController getInstance() {
        if (instance == null) {
            synchronized (AdSegmentsController.class) {
                if (instance == null) {
                    instance = new AdSegmentsController();
                }
            }
        }
        return instance;
    }

    /**
     * Each interstitial revenue event updates the begin time, revenue sum and impression count,
     * persists each, and then checks the config's mode rule to decide whether to select a segment.
     */
    public final AdsManager.AdsEventListener impressionListener = new AdsManager.AdsEventListener() {
        @Override
        public void onAdRevenue(AdRevenueData adRevenueData) {
            if (adRevenueData.adType != AdType.Interstitial) {
                return;
            }

            // When the config is not enabled, nothing is counted or persisted.
            if (!config.isEnabled()) {
                return;
            }

            long beginTime = state.interstitialBeginTime;
            // A begin time of 0 means no window is open, so this event starts one, and the start
            // is persisted so it survives a restart.
            if (beginTime <= 0) {
                beginTime = System.currentTimeMillis();
                state.interstitialBeginTime = beginTime;
                SharedPreferences preferences = context.getSharedPreferences("ad_segment_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                if (editor != null) {
                    editor.putLong("interstitial_begin_time", beginTime);
                    editor.apply();
                }
            }

            state.interstitialRevenueSum += adRevenueData.revenue;
            AdSegmentPrefs.setInterstitialRevenueSum(context, state.interstitialRevenueSum);

            // The pre-increment makes the count include this impression, so selectSegment divides
            // by at least 1.
            int impressionCount = ++state.interstitialImpressionCount;
            SharedPreferences preferences = context.getSharedPreferences("ad_segment_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
            if (editor != null) {
                editor.putInt("interstitial_impression_count", impressionCount);
                editor.apply();
            }

            if ("count".equals(config.mode)) {
                // For example, with countThreshold 3, the third impression triggers selection;
                // since a found segment resets the count to 0, the next selection needs three
                // more.
                if (impressionCount >= config.countThreshold) {
                    AdSegmentsController.selectSegment(AdSegmentsController.this);
                } else {
                    logger.logDebugMessage("Impression count does NOT meet requirement, count: " + impressionCount + ", threshold: " + config.countThreshold);
                }
            } else if ("duration".equals(config.mode)) {
                // Elapsed time is measured from the window's first impression, not from this one.
                long duration = System.currentTimeMillis() - beginTime;
                if (duration >= config.durationThreshold) {
                    AdSegmentsController.selectSegment(AdSegmentsController.this);
                } else {
                    logger.logDebugMessage("Duration does NOT meet requirement, duration: " + duration + ", threshold: " + config.durationThreshold);
                }
            } else {
                logger.logDebugMessage("Unknown adSegmentMode: " + config.mode);
            }
        }
    };

    /**
     * Average revenue per impression is the eCPM. For example, a sum of 12.0 over 4 impressions
     * gives 3.0; against segments sorted [5, 2, 0], 3.0 is not above 5 but is above 2, so the
     * threshold-2 segment wins.
     */
    public static void selectSegment(AdSegmentsController controller) {
        double ecpm = controller.state.interstitialRevenueSum / controller.state.interstitialImpressionCount;
        List<AdSegment> adSegments = controller.config.getSegments();
        AdSegment selectedSegment = null;
        for (AdSegment segment : adSegments) {
            // The comparison is strict, so an eCPM exactly equal to a threshold skips that
            // segment; with no segment beneath it, the result is null.
            if (ecpm > segment.ecpmThreshold) {
                selectedSegment = segment;
                break;
            }
        }

        AdSegment oldSegment = controller.currentSegment;

        if (selectedSegment != null) {
            logger.logDebugMessage("Found segment, name: " + selectedSegment.name + ", ecpmThreshold: " + selectedSegment.ecpmThreshold);

            controller.currentSegment = selectedSegment;
            AdSegmentPrefs.setSegmentName(controller.context, selectedSegment.name);

            // Clear state
            controller.state.reset(controller.context);

            // The listener runs after the state is cleared and receives the previous segment,
            // which may be null.
            controller.listener.onSegmentChanged(oldSegment, selectedSegment);
        } else {
            logger.logDebugMessage("Do not find segment");

            // This branch leaves the state untouched, so while the threshold stays met, each later
            // interstitial runs selection again.
            controller.currentSegment = null;
            AdSegmentPrefs.setSegmentName(controller.context, null);

            controller.listener.onSegmentChanged(oldSegment, null);
        }
    }

    /**
     * Only segments in the current config can be restored. A saved name that no longer matches any
     * segment clears both currentSegment and the stored name, and returns null.
     */
    public final AdSegment loadSavedSegment() {
        SharedPreferences preferences = this.context.getSharedPreferences("ad_segment_config", Context.MODE_PRIVATE);
        String savedSegmentName = preferences == null ? null : preferences.getString("segment_name", null);
        if (TextUtils.isEmpty(savedSegmentName)) {
            return null;
        }

        List<AdSegment> adSegments = this.config.getSegments();
        AdSegment selectedSegment = null;
        for (AdSegment segment : adSegments) {
            // With duplicate names, the first match in the eCPM-sorted list is used.
            if (savedSegmentName.equals(segment.name)) {
                selectedSegment = segment;
                break;
            }
        }

        if (selectedSegment != null) {
            logger.logDebugMessage("Found segment, name: " + selectedSegment.name + ", ecpmThreshold: " + selectedSegment.ecpmThreshold);

            currentSegment = selectedSegment;
            return selectedSegment;
        } else {
            logger.logDebugMessage("Do not find segment");

            currentSegment = null;
            AdSegmentPrefs.setSegmentName(this.context, null);
            return null;
        }
    }

    public interface SegmentListener {
        void onSegmentChanged(AdSegment oldSegment, AdSegment newSegment);
    }

    /**
     * An in-memory copy of the persisted counters; each field is written back to preferences
     * whenever it changes.
     */
    public static class SegmentState {
        public long interstitialBeginTime;
        public int interstitialImpressionCount;
        public double interstitialRevenueSum;

        /**
         * Missing keys, or a null preferences object, start every counter at 0.
         */
        public SegmentState(Context context) {
            SharedPreferences preferences = context.getSharedPreferences("ad_segment_config", Context.MODE_PRIVATE);
            interstitialBeginTime = preferences != null ? preferences.getLong("interstitial_begin_time", 0L) : 0L;
            interstitialImpressionCount = preferences == null ? 0 : preferences.getInt("interstitial_impression_count", 0);
            double revenueSum = 0.0;
            if (preferences != null) {
                String storedRevenueSum = preferences.getString("interstitial_revenue_sum", null);
                if (storedRevenueSum != null) {
                    // The sum is stored as a string; a value that is not a valid double makes
                    // parseDouble throw NumberFormatException.
                    revenueSum = Double.parseDouble(storedRevenueSum);
                }
            }
            interstitialRevenueSum = revenueSum;
        }

        /**
         * Each counter is written back only when it is non-zero, which avoids needless preference
         * writes.
         */
        public void reset(Context context) {
            if (interstitialBeginTime != 0) {
                interstitialBeginTime = 0;
                SharedPreferences preferences = context.getSharedPreferences("ad_segment_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                if (editor != null) {
                    editor.putLong("interstitial_begin_time", 0L);
                    editor.apply();
                }
            }
            if (interstitialImpressionCount != 0) {
                interstitialImpressionCount = 0;
                SharedPreferences preferences = context.getSharedPreferences("ad_segment_config", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
                if (editor != null) {
                    editor.putInt("interstitial_impression_count", 0);
                    editor.apply();
                }
            }
            // The revenue sum is a double, so it counts as cleared once it is within 1e-06 of
            // zero, rather than being tested for exact equality.
            if (interstitialRevenueSum > 1e-06) {
                interstitialRevenueSum = 0;
                AdSegmentPrefs.setInterstitialRevenueSum(context, 0);
            }
        }
    }
}
