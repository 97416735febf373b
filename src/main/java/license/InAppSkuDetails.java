/*
 * SkuDetails for a one-time product, reporting SkuType.IAP and adding no fields.
 */
package license;

import com.welvelix.license.business.model.SkuType;

public class InAppSkuDetails extends SkuDetails {

    public InAppSkuDetails(final String iapProductId, final double price) {
        super(iapProductId, price);
    }

    @Override
    public SkuType getSkuType() {
        return SkuType.IAP;
    }

}
