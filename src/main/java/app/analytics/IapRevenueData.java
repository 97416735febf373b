/*
 * Immutable record of one in-app purchase that both track handlers read: currency code, actual and
 * estimated revenue, product id, purchase type, scene, and the free-trial and discount flags.
 */
package app.analytics;

public class IapRevenueData {
    public final String currency;
    public final double revenue;
    public final String skuId;
    public final String iapType;
    public final boolean isFreeTrial;
    public final boolean isDiscountOffer;
    public final double estimateRevenue;
    public final String scene;

    /**
     * The parameter order differs from the field order: scene comes right after iapType and before
     * the two flags, and estimateRevenue comes last.
     */
    public IapRevenueData(String currency, double revenue, String skuId, String iapType, String scene,
                          boolean isFreeTrial, boolean isDiscountOffer, double estimateRevenue) {
        this.currency = currency;
        this.revenue = revenue;
        this.skuId = skuId;
        this.iapType = iapType;
        this.isFreeTrial = isFreeTrial;
        this.isDiscountOffer = isDiscountOffer;
        this.estimateRevenue = estimateRevenue;
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "IAPRevenueData{"
                + "currency='" + currency + '\''
                + ", revenue=" + revenue
                + ", estimateRevenue=" + estimateRevenue
                + ", skuId='" + skuId + '\''
                + ", iapType='" + iapType + '\''
                + ", isFreeTrial=" + isFreeTrial
                + ", isDiscountOffer=" + isDiscountOffer
                + ", scene='" + scene + '\''
                + '}';
    }
}
