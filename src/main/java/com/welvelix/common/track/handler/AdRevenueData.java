/*
 * Immutable holder of one revenue report: six final fields set once in the constructor and read
 * directly by EasyTracker.trackAdRevenue, which maps them to event keys.
 */
package com.welvelix.common.track.handler;

/**
 * One ad impression's revenue, as the mediation reported it.
 */
public class AdRevenueData {
    public final String mediation;
    public final String currency;
    /**
     * A plain double in the unit named by currency; nothing here rounds it.
     */
    public final double revenue;
    public final String networkName;
    public final String adUnitId;
    public final String placementId;

    public AdRevenueData(String mediation, String currency, double revenue, String networkName,
                         String adUnitId, String placementId) {
        this.mediation = mediation;
        this.currency = currency;
        this.revenue = revenue;
        this.networkName = networkName;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
    }
}
