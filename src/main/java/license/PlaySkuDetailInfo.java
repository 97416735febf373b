/*
 * Immutable holder pairing a Play ProductDetails with its price, billing period, chosen
 * subscription offer and trial or intro-offer data. The four-argument constructor fills the rest
 * with no-trial values: both flags false, trial and promo periods and base price null, discount 0.
 * Readers must therefore null-check trialPeriod, promoPeriod and basePriceInfo. Sku reads the
 * billing period, price, trial period and both flags from here.
 */
package license;

import com.android.billingclient.api.ProductDetails;
import com.welvelix.license.business.model.BillingPeriod;

public class PlaySkuDetailInfo {
    public final PriceInfo priceInfo;
    public final Sku.SubscriptionOfferInfo subscriptionOfferInfo;
    public final BillingPeriod billingPeriod;
    public final ProductDetails productDetails;

    public final boolean isTrialEligible;
    public final BillingPeriod trialPeriod;
    public final boolean isIntroOfferAvailable;
    public final BillingPeriod promoPeriod;
    /**
     * discountPercent here is an int, kept apart from the double one that Sku stores.
     */
    public final PriceInfo basePriceInfo;
    public final int discountPercent;

    public PlaySkuDetailInfo(final PriceInfo priceInfo, final BillingPeriod billingPeriod,
                      final ProductDetails productDetails, final Sku.SubscriptionOfferInfo subscriptionOfferInfo) {
        this(priceInfo, billingPeriod, productDetails, subscriptionOfferInfo, false, null, false, null, null, 0);
    }

    public PlaySkuDetailInfo(final PriceInfo priceInfo, final BillingPeriod billingPeriod,
                      final ProductDetails productDetails, final Sku.SubscriptionOfferInfo subscriptionOfferInfo, boolean isTrialEligible,
                      BillingPeriod trialPeriod, boolean isIntroOfferAvailable, BillingPeriod promoPeriod,
                      PriceInfo basePriceInfo, int discountPercent) {
        this.priceInfo = priceInfo;
        this.billingPeriod = billingPeriod;
        this.productDetails = productDetails;
        this.subscriptionOfferInfo = subscriptionOfferInfo;
        this.isTrialEligible = isTrialEligible;
        this.trialPeriod = trialPeriod;
        this.isIntroOfferAvailable = isIntroOfferAvailable;
        this.promoPeriod = promoPeriod;
        this.basePriceInfo = basePriceInfo;
        this.discountPercent = discountPercent;
    }

    @Override
    public String toString() {
        // Prints only price, offer and product details; the trial, promo, base price and discount
        // fields do not appear.
        return "PlaySkuDetailInfo{" +
                "priceInfo=" + priceInfo +
                ", subscriptionOfferInfo=" + subscriptionOfferInfo +
                ", productDetails=" + productDetails +
                '}';
    }
}
