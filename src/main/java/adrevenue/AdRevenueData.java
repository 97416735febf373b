/*
 * Holds one paid ad impression as a set of public fields that the reporting code fills in.
 * toString prints them for logging.
 */
package adrevenue;

import com.velvotra.core.model.AdType;

/**
 * One ad impression's paid event, as the mediation reported it: network ("admob" or "max"), the
 * event it came from, the ad source and unit, and the revenue with its currency and precision.
 */
public class AdRevenueData {
    public String network;
    public String eventName;
    public String impressionId;
    public String countryCode;
    public String networkName;
    public String adUnitId;
    public String placementId;
    public AdType adType;
    public String extra;
    public String currency;
    /**
     * This is the amount in the unit given by currency. revenuePrecision says how exact the
     * mediation reported it to be.
     */
    public double revenue;
    public String revenuePrecision;
    public String scene;

    /**
     * The text lists every field except extra.
     */
    @Override
    public String toString() {
        return "AdRevenueData{network='" + network + "', eventName='" + eventName + "', impressionId='" + impressionId
                + "', countryCode='" + countryCode + "', networkName='" + networkName + "', adUnitId='" + adUnitId
                + "', placementId='" + placementId + "', adType=" + adType + ", currency='" + currency
                + "', revenue=" + revenue + ", revenuePrecision='" + revenuePrecision + "', scene='" + scene + "'}";
    }
}
