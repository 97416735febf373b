/*
 * SkuDetails for a subscription, reporting SkuType.SUBS and also keeping the base plan id given at
 * construction.
 */
package license;

import com.welvelix.license.business.model.SkuType;

public class SubscriptionSkuDetails extends SkuDetails {
    public final String basePlanId;

    public SubscriptionSkuDetails(final String subscriptionId, final double price, final String basePlanId) {
        super(subscriptionId, price);
        this.basePlanId = basePlanId;
    }

    @Override
    public SkuType getSkuType() {
        return SkuType.SUBS;
    }

}
