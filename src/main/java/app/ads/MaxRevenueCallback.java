/*
 * Carries the three values one app-open show needs for its revenue report. The constructor stores
 * the scene in first, the provider in second and the impression id in third, and readers must use
 * that mapping.
 */
package app.ads;

/**
 * What one show of a MAX app-open ad reports its revenue with: the scene, the provider whose
 * listeners hear of it, and the impression id.
 */
public final class MaxRevenueCallback implements AppOpenAdProvider.MaxAppOpenAdLoader.RevenueCallback {
    public final String first;
    public final Object second;
    public final Object third;

    public MaxRevenueCallback(AppOpenAdProvider provider, String scene, String impressionId) {
        this.second = provider;
        this.first = scene;
        this.third = impressionId;
    }
}
