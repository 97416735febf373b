/*
 * Persists two running float totals, ad revenue and estimated ad revenue, under fixed keys in the
 * "ilrd_ad_config" store; each getter returns 0.0 when its key was never set.
 */
package com.velvotra.ilrd;

import android.content.Context;

import com.welvelix.common.ConfigProxy;

public class AdConfigHost {

    private static final String FILE_NAME = "ilrd_ad_config";
    /**
     * Declared protected, so subclasses and classes in this package can use the same store
     * instance.
     */
    protected static final ConfigProxy gConfigProxy = new ConfigProxy(FILE_NAME);

    private static final String KEY_AD_REVENUE_SUM = "ad_revenue_sum";

    public static float getAdRevenueSum(Context context) {
        return gConfigProxy.getValue(context, KEY_AD_REVENUE_SUM, 0.0F);
    }

    public static void setAdRevenueSum(Context context, float adRevenueSum) {
        gConfigProxy.setValue(context, KEY_AD_REVENUE_SUM, adRevenueSum);
    }

    private static final String KEY_AD_REVENUE_ESTIMATE_SUM = "ad_revenue_estimate_sum";

    public static float getAdRevenueEstimateSum(Context context) {
        return gConfigProxy.getValue(context, KEY_AD_REVENUE_ESTIMATE_SUM, 0.0F);
    }

    public static void setAdRevenueEstimateSum(Context context, float adRevenueEstimateSum) {
        gConfigProxy.setValue(context, KEY_AD_REVENUE_ESTIMATE_SUM, adRevenueEstimateSum);
    }

    /**
     * Forwards to the proxy's flush; the setters do not call it, so callers decide when to flush.
     */
    public static void flush(Context context) {
        gConfigProxy.flush(context);
    }
}
