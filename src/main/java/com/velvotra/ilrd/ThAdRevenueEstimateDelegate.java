/*
 * Adds each positive impression revenue to the sum held by AdConfigHost and sends
 * "th_revenue_estimate" with that whole sum once it reaches the remote
 * "revenue_estimate_threshold" (default 0.01), then resets the sum to zero.
 */
package com.velvotra.ilrd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvotra.core.ILRDInfo;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.StringUtils;

class ThAdRevenueEstimateDelegate implements ILRDReporter.Delegate {
    @Override
    public synchronized void onILRDEvent(@NonNull Context context, @NonNull ILRDInfo ilrdInfo) {
        if (ilrdInfo.revenue <= 0) {
            return;
        }
        // Revenue is narrowed to float before adding, and the sum is read back after the write;
        // that read-back value is what gets compared and reported.
        AdConfigHost.setAdRevenueEstimateSum(context, AdConfigHost.getAdRevenueEstimateSum(context) + (float) ilrdInfo.revenue);
        float aggregatedValue = AdConfigHost.getAdRevenueEstimateSum(context);
        double thresholdValue = AppRemoteConfigController.getInstance().getDouble("revenue_estimate_threshold", 0.01);
        // Example with the default 0.01: impressions of 0.004 and then 0.007 first leave 0.004
        // stored, then reach 0.011, which is sent and reset to 0.
        if (aggregatedValue < thresholdValue) {
            AdConfigHost.flush(context);
        } else {
            EasyTracker.getInstance().sendEvent("th_revenue_estimate",
                    new EasyTracker.EventParamBuilder()
                            .add("currency", StringUtils.nonNullString(ilrdInfo.currency, "USD"))
                            .add("value", (double) aggregatedValue)
                            .add("type", "ads")
                            .build());
            AdConfigHost.setAdRevenueEstimateSum(context, 0.0f);
            AdConfigHost.flush(context);
        }
    }
}
