/*
 * Bridges ad SDK callbacks to analytics. The eventListener turns enter-scene, click, no-impression
 * and close callbacks into named analytics events that share one set of parameters. It forwards
 * each revenue callback to every listener held by the dispatcher. The listener reads the public
 * velvoTraConfig, context and dispatcher fields when a callback fires rather than capturing them,
 * so replacing a field changes what later callbacks use. Filtering and totalling of revenue happen
 * in the AdRevenueDispatcher.AdRevenueListener implementations, each on its own.
 */
package app.revenue;

import android.content.Context;

import com.velvotra.core.AdsManager;
import com.velvotra.core.model.AdType;

import java.util.HashMap;
import java.util.Map;

import adrevenue.AdRevenueData;
import analytics.Analytics;
import app.service.AppUtils;

public class AdEventTracker {
    /**
     * Declared volatile so a write from one thread is seen by others; nothing in this class
     * assigns it.
     */
    public static volatile AdEventTracker instance;

    /**
     * Its adLoader.getName() fills the mediation parameter of every non-revenue event.
     */
    public AdsManager velvoTraConfig;
    public Context context;
    /**
     * Holds the listeners list walked on each revenue callback.
     */
    public AdRevenueDispatcher dispatcher;

    /**
     * velvoTraConfig, context and dispatcher are read without null checks, so they must be set
     * before any callback fires.
     */
    public final AdsManager.AdsEventListener eventListener = new AdsManager.AdsEventListener() {
        @Override
        public void onAdEvent(AdType adType, String scene) {
            Analytics analytics = Analytics.getInstance();
            Map<String, Object> params = new HashMap<>();
            params.put("mediation", velvoTraConfig.adLoader.getName());
            // Country is looked up from context on each callback, not cached.
            params.put("country", AppUtils.getCountryCode(context));
            params.put("scene", scene);
            params.put("adunit_format", adType.getName());
            // Every event carries the same constant velvotra_version.
            params.put("velvotra_version", 10200);
            analytics.logEvent("th_ad_enter_scene", params);
        }

        @Override
        public void onAdClicked(AdType adType, String scene, String impressionId) {
            Analytics analytics = Analytics.getInstance();
            Map<String, Object> params = new HashMap<>();
            // Only click and close events carry impression_id; enter-scene and no-impression
            // events do not.
            params.put("impression_id", impressionId);
            params.put("mediation", velvoTraConfig.adLoader.getName());
            params.put("country", AppUtils.getCountryCode(context));
            params.put("scene", scene);
            params.put("adunit_format", adType.getName());
            params.put("velvotra_version", 10200);
            analytics.logEvent("th_ad_click", params);
        }

        @Override
        public void onAdEventWithExtra(AdType adType, String scene, String reason) {
            Analytics analytics = Analytics.getInstance();
            Map<String, Object> params = new HashMap<>();
            params.put("mediation", velvoTraConfig.adLoader.getName());
            params.put("country", AppUtils.getCountryCode(context));
            params.put("scene", scene);
            params.put("adunit_format", adType.getName());
            // String.valueOf turns a null reason into the text "null", so the parameter never
            // holds a null value.
            params.put("reason", String.valueOf(reason));
            params.put("velvotra_version", 10200);
            analytics.logEvent("th_ad_no_impression", params);
        }

        @Override
        public void onAdClosed(AdType adType, String scene, String impressionId) {
            Analytics analytics = Analytics.getInstance();
            Map<String, Object> params = new HashMap<>();
            params.put("impression_id", impressionId);
            params.put("mediation", velvoTraConfig.adLoader.getName());
            params.put("country", AppUtils.getCountryCode(context));
            params.put("scene", scene);
            params.put("adunit_format", adType.getName());
            params.put("velvotra_version", 10200);
            analytics.logEvent("th_ad_close", params);
        }

        @Override
        public void onAdRevenue(AdRevenueData data) {
            // Each field is read once, so every listener in this loop gets the same dispatcher and
            // context even if a field is reassigned while the loop runs.
            AdRevenueDispatcher dispatcher1 = dispatcher;
            Context context1 = context;
            // Listeners run in list order on the calling thread; an exception thrown by one stops
            // the rest from being called.
            for (AdRevenueDispatcher.AdRevenueListener listener : dispatcher1.listeners) {
                listener.onAdRevenue(context1, data);
            }
        }
    };
}
