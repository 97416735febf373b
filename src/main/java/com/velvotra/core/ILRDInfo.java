/*
 * Immutable record of one ad impression's revenue data: which mediation and network served it, the
 * ad unit and placement, the ad type and scene, and the revenue amount with its currency, source
 * and precision. All fields are public and final and are set once by the constructors, and
 * toString builds a single line for logging.
 */
package com.velvotra.core;

import com.velvotra.core.model.AdType;

public class ILRDInfo {

    public final String mediation;
    public final String revenueFrom;
    public final String impRecordId;
    public final String countryCode;
    public final String networkName;
    public final String adUnitId;
    public final String thirdPartyAdPlacementId;
    public final AdType adType;
    public final String userSegment;
    public final String currency;
    /**
     * Stored as given, with no currency conversion here; the currency field names its unit.
     */
    public final double revenue;
    public final String revenuePrecision;
    public final String scene;
    public final String adapterCredentials;

    /**
     * Shorter form for callers without adapter credentials; it delegates to the full constructor
     * with adapterCredentials set to null.
     */
    public ILRDInfo(String mediation, String revenueFrom, String impRecordId, String countryCode, String networkName, String adUnitId, String thirdPartyAdPlacementId, AdType adType, String userSegment, String currency, double revenue, String revenuePrecision, String scene) {
        this(mediation, revenueFrom, impRecordId, countryCode, networkName, adUnitId, thirdPartyAdPlacementId, adType, userSegment, currency, revenue, revenuePrecision, scene, null);
    }

    public ILRDInfo(String mediation, String revenueFrom, String impRecordId, String countryCode, String networkName, String adUnitId, String thirdPartyAdPlacementId, AdType adType, String userSegment, String currency, double revenue, String revenuePrecision, String scene, String adapterCredentials) {
        this.mediation = mediation;
        this.revenueFrom = revenueFrom;
        this.impRecordId = impRecordId;
        this.countryCode = countryCode;
        this.networkName = networkName;
        this.adUnitId = adUnitId;
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.adType = adType;
        this.userSegment = userSegment;
        this.currency = currency;
        this.revenue = revenue;
        this.revenuePrecision = revenuePrecision;
        this.scene = scene;
        this.adapterCredentials = adapterCredentials;
    }

    /**
     * adapterCredentials is left out of this text, and adType must be non-null because getName is
     * called on it.
     */
    @Override
    public String toString() {
        return "ILRDInfo{" +
                "mediation='" + mediation + '\'' +
                ", revenueFrom='" + revenueFrom + '\'' +
                ", impRecordId='" + impRecordId + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", networkName='" + networkName + '\'' +
                ", adUnitId='" + adUnitId + '\'' +
                ", thirdPartyAdPlacementId='" + thirdPartyAdPlacementId + '\'' +
                ", adType='" + adType.getName() + '\'' +
                ", userSegment='" + userSegment + '\'' +
                ", currency='" + currency + '\'' +
                ", revenue=" + revenue +
                ", revenuePrecision='" + revenuePrecision + '\'' +
                ", scene='" + scene + '\'' +
                '}';
    }
}
