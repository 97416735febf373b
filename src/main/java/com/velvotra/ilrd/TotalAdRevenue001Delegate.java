/*
 * Adds each positive impression revenue to AdConfigHost's sum and sends "Total_Ads_Revenue_001"
 * with the whole sum once it reaches the remote "total_ads_revenue_threshold" (default 0.01), then
 * resets it to zero. Its event carries only currency and value, with no type parameter.
 */
package com.velvotra.ilrd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvotra.core.ILRDInfo;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.StringUtils;

class TotalAdRevenue001Delegate implements ILRDReporter.Delegate {

    @Override
    public synchronized void onILRDEvent(@NonNull Context context, @NonNull ILRDInfo ilrdInfo) {
        if (ilrdInfo.revenue <= 0) {
            return;
        }
        // Revenue is added as a float and the sum is read back before comparing, so the reported
        // value is exactly what was stored.
        AdConfigHost.setAdRevenueSum(context, AdConfigHost.getAdRevenueSum(context) + (float) ilrdInfo.revenue);
        float aggregatedValue = AdConfigHost.getAdRevenueSum(context);
        double thresholdValue = AppRemoteConfigController.getInstance().getDouble("total_ads_revenue_threshold", 0.01);
        // Example with the default 0.01: a stored 0.006 plus 0.005 gives 0.011, which is sent and
        // cleared, while 0.006 plus 0.003 gives 0.009, which is kept.
        if (aggregatedValue < thresholdValue) {
            AdConfigHost.flush(context);
        } else {
            EasyTracker.getInstance().sendEvent("Total_Ads_Revenue_001",
                    new EasyTracker.EventParamBuilder()
                            .add("currency", StringUtils.nonNullString(ilrdInfo.currency, "USD"))
                            .add("value", (double) aggregatedValue)
                            .build());
            AdConfigHost.setAdRevenueSum(context, 0.0f);
            AdConfigHost.flush(context);
        }
    }
}
