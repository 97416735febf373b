/*
 * Pairs a Play Billing Purchase with its SkuType, both fixed at construction.
 */
package license;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.business.model.SkuType;

public class PurchaseWithSku {
    public final Purchase purchase;
    public final SkuType skuType;

    public PurchaseWithSku(final Purchase purchase, SkuType skuType) {
        this.purchase = purchase;
        this.skuType = skuType;
    }
}
