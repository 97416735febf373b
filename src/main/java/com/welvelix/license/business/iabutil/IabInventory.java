/*
 * Holder that pairs the one-time and subscription purchase lists so both travel together.
 */
package com.welvelix.license.business.iabutil;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The user's purchases as Play Billing reports them: one-time products and subscriptions.
 */
public class IabInventory {
    private final List<Purchase> mInappPurchases;
    private final List<Purchase> mSubsPurchases;

    public IabInventory(List<Purchase> inappPurchases, List<Purchase> subsPurchases) {
        // The lists are kept as passed, not copied, so later changes by the caller show through
        // the getters; null stays null.
        mInappPurchases = inappPurchases;
        mSubsPurchases = subsPurchases;
    }

    public List<Purchase> getInappPurchases() {
        return mInappPurchases;
    }

    public List<Purchase> getSubsPurchases() {
        return mSubsPurchases;
    }
}
