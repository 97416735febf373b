/*
 * Follows the same accumulate-then-report flow as the estimate delegate but with its own storage.
 * Positive revenue is added to a float sum in the "th_revenue_config" ConfigProxy. When the sum
 * reaches "taichi_001_threshold" (default 0.01), a "th_revenue" event carries the whole sum and
 * the sum returns to zero. The nested ConfigHost is the only code here that reads or writes that
 * stored sum.
 */
package com.velvotra.ilrd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvotra.core.ILRDInfo;
import com.welvelix.common.ConfigProxy;
import com.welvelix.common.remoteconfig.AppRemoteConfigController;
import com.welvelix.common.track.EasyTracker;
import com.welvelix.common.util.StringUtils;

class ThRevenueDelegate implements ILRDReporter.Delegate {

    @Override
    public synchronized void onILRDEvent(@NonNull Context context, @NonNull ILRDInfo ilrdInfo) {
        if (ilrdInfo.revenue <= 0) {
            return;
        }
        // The read-add-write sequence runs under this instance's lock, so two callers on the same
        // delegate cannot interleave and lose an addition.
        ConfigHost.setAdRevenueSum(context, ConfigHost.getAdRevenueSum(context) + (float) ilrdInfo.revenue);
        float aggregatedValue = ConfigHost.getAdRevenueSum(context);
        double thresholdValue = AppRemoteConfigController.getInstance().getDouble("taichi_001_threshold", 0.01);
        // Below the threshold the grown sum is only flushed and no event is sent.
        if (aggregatedValue < thresholdValue) {
            ConfigHost.flush(context);
        } else {
            // Currency is taken from the impression that crosses the threshold, falling back to
            // "USD".
            EasyTracker.getInstance().sendEvent("th_revenue",
                    new EasyTracker.EventParamBuilder()
                            .add("currency", StringUtils.nonNullString(ilrdInfo.currency, "USD"))
                            .add("value", (double) aggregatedValue)
                            .add("type", "ads")
                            .build());
            // Reset to 0 rather than reduced by the threshold: a sum of 0.013 against 0.01 reports
            // 0.013 and the next round starts from zero.
            ConfigHost.setAdRevenueSum(context, 0.0f);
            ConfigHost.flush(context);
        }
    }

    private static class ConfigHost {

        private static final String FILE_NAME = "th_revenue_config";

        private static final String KEY_AD_REVENUE_SUM = "ad_revenue_sum";

        private static final ConfigProxy gConfigProxy = new ConfigProxy(FILE_NAME);

        public static float getAdRevenueSum(@NonNull Context context) {
            // Returns 0 when no sum has been stored yet, so the first impression starts a fresh
            // total.
            return gConfigProxy.getValue(context, KEY_AD_REVENUE_SUM, 0f);
        }

        public static void setAdRevenueSum(@NonNull Context context, float aggregatedValue) {
            gConfigProxy.setValue(context, KEY_AD_REVENUE_SUM, aggregatedValue);
        }

        public static void flush(@NonNull Context context) {
            gConfigProxy.flush(context);
        }
    }
}
