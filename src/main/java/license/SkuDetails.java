/*
 * Base for product descriptions: a fixed id and a price, with each subclass naming its SkuType.
 */
package license;

import com.welvelix.license.business.model.SkuType;

public abstract class SkuDetails {
    public final String skuId;
    /**
     * Not final, so the price can change after construction.
     */
    public double price;

    public SkuDetails(final String skuId, final double price) {
        this.skuId = skuId;
        this.price = price;
    }

    public abstract SkuType getSkuType();

}
