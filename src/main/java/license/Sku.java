/*
 * Describes a purchasable product by type, id and discount, with optional Play details behind it.
 * Every getter that reads playSkuDetails checks it for null first and falls back to null, 0 or
 * false, so a Sku built without Play data can still be queried.
 */
package license;

import com.welvelix.license.business.model.BillingPeriod;
import com.welvelix.license.business.model.SkuType;

public class Sku {
    /**
     * A double set by the constructor, separate from the int discountPercent inside
     * PlaySkuDetailInfo; neither is copied into the other.
     */
    public final double discountPercent;
    public final SkuType skuType;
    public final String skuId;
    public final PlaySkuDetailInfo playSkuDetails;

    public Sku(final SkuType skuType, final String skuId, final double discountPercent, PlaySkuDetailInfo playSkuDetails) {
        this.skuType = skuType;
        this.skuId = skuId;
        this.discountPercent = discountPercent;
        this.playSkuDetails = playSkuDetails;
    }

    public BillingPeriod getBillingPeriod() {
        return playSkuDetails != null ? playSkuDetails.billingPeriod : null;
    }

    /**
     * Counts the days of trialPeriod, not billingPeriod, and gives 0 when the details or the trial
     * period are absent.
     */
    public int getBillingPeriodDays() {
        return playSkuDetails != null && playSkuDetails.trialPeriod != null ?
                playSkuDetails.trialPeriod.getTotalDays() : 0;
    }

    public PriceInfo getPriceInfo() {
        return playSkuDetails != null ? playSkuDetails.priceInfo : null;
    }

    public boolean isIntroOfferAvailable() {
        return playSkuDetails != null && playSkuDetails.isIntroOfferAvailable;
    }

    public boolean isTrialEligible() {
        return playSkuDetails != null && playSkuDetails.isTrialEligible;
    }

    @Override
    public String toString() {
        return "Sku{" +
                "mDiscountPercent=" + discountPercent +
                ", mSkuType=" + skuType +
                ", mSkuId='" + skuId + '\'' +
                ", mPlaySkuDetails=" + playSkuDetails +
                '}';
    }

    /**
     * Offer token and id for one subscription offer, as carried by PlaySkuDetailInfo.
     */
    public static class SubscriptionOfferInfo {
        public final String offerToken;
        public final String offerId;

        public SubscriptionOfferInfo(final String offerToken, final String offerId) {
            this.offerToken = offerToken;
            this.offerId = offerId;
        }

        @Override
        public String toString() {
            return "SubscriptionOfferInfo{" +
                    "offerToken=" + offerToken +
                    ", offerId=" + offerId + '}';
        }
    }
}
