/*
 * Immutable holder of the two Play Billing purchase lists, one-time and subscription, kept apart
 * so callers can check each kind separately.
 */
package inventory;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The user's Play purchases: one-time products and subscriptions.
 */
public class InventoryResult {
    public final List<Purchase> inappPurchases;
    public final List<Purchase> subsPurchases;

    public InventoryResult(List<Purchase> inappPurchases, List<Purchase> subsPurchases) {
        this.inappPurchases = inappPurchases;
        this.subsPurchases = subsPurchases;
    }
}
