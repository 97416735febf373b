/*
 * Chains the second step of an inventory query. Once the subscription purchases come back, it
 * starts an in-app purchase query on the same BillingClient. AdRevenueCallback receives what it
 * needs to finish: the BillingManager, the first query's BillingResult and purchase list, and the
 * InventoryCallback.
 */
package com.applovin.impl;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

import app.ads.AdRevenueCallback;
import app.billing.BillingManager;

/**
 * The subscription purchases have been queried; the one-time purchases are queried next, and both
 * lists (with the subscription result) go on to the inventory callback.
 */
public final class nx implements PurchasesResponseListener {

    public final BillingManager billingManager;
    public final BillingManager.InventoryCallback inventoryCallback;
    public final BillingClient billingClient;

    public nx(BillingManager billingManager, BillingManager.InventoryCallback inventoryCallback, BillingClient billingClient) {
        this.billingManager = billingManager;
        this.inventoryCallback = inventoryCallback;
        this.billingClient = billingClient;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        BillingManager.LOG.logDebugMessage("query inapp skus");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        // The subscription result is passed on unchanged, whether it succeeded or not. This
        // listener never reads it, so judging that result is left to AdRevenueCallback.
        billingClient.queryPurchasesAsync(queryPurchasesParams, new AdRevenueCallback(billingManager, billingResult, inventoryCallback, list));
    }
}
