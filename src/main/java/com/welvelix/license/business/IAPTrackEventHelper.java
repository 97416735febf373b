/*
 * Builds one parameter set for an estimated in-app purchase and sends it under two event names,
 * iap_purchase_estimate and th_revenue_estimate, through the shared EasyTracker instance.
 */
package com.welvelix.license.business;

import com.welvelix.common.track.EasyTracker;

public class IAPTrackEventHelper {
    public static void sendEvent(String currency, double value, String iapType, boolean isFreeTrial, String productId, String freeTrialPeriod) {
        EasyTracker.EventParamBuilder builder = new EasyTracker.EventParamBuilder()
                .add("currency", currency)
                .add("value", value)
                .add("type", "iap")
                .add("iap_type", iapType)
                .add("is_free_trial", isFreeTrial)
                .add("product_id", productId);
        // free_trial_period is added only for free trials, so freeTrialPeriod is ignored
        // otherwise.
        if(isFreeTrial) {
            builder.add("free_trial_period", freeTrialPeriod);
        }
        EasyTracker.getInstance().sendEvent("iap_purchase_estimate", builder.build());
        EasyTracker.getInstance().sendEvent("th_revenue_estimate", builder.build());
    }
}
