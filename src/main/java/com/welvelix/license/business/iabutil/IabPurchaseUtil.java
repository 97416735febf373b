/*
 * Picks the first SKU out of a Play Billing Purchase, giving null instead of throwing when the
 * purchase lists no SKUs.
 */
package com.welvelix.license.business.iabutil;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class IabPurchaseUtil {
    /**
     * 获得 Purchase 里包含的产品列表里的第一个 SKU
     */
    public static String getFirstSkuFromPurchase(Purchase purchase) {
        List<String> skuList = purchase.getSkus();
        if (skuList.size() > 0) {
            return skuList.get(0);
        }

        return null;
    }
}
