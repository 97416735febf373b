/*
 * Holds a fixed list of five AdRevenueListener instances, each able to take a context and an
 * impression's revenue data.
 */
package app.revenue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import adrevenue.AdRevenueData;

/**
 * Hands each ad impression's revenue to the revenue reports: the analytics impression events and
 * the running revenue sums.
 */
public class AdRevenueDispatcher {

    public interface AdRevenueListener {
        void onAdRevenue(Context context, AdRevenueData adRevenueData);
    }

    /**
     * Arrays.asList gives a fixed-size list: elements can be replaced, but adding or removing
     * throws UnsupportedOperationException.
     */
    public final List<AdRevenueListener> listeners = Arrays.asList(
            new AroAdImpressionListener(),
            new ThAdImpressionListener(),
            new ThRevenueListener(),
            new IlrdRevenueEstimateListener(),
            new TotalAdsRevenueListener());
}
