/*
 * Defers one acknowledgement until run. It builds AcknowledgePurchaseParams from the token, sends
 * them through the manager's billingClient, and reports through callback.onResult with the same
 * token and whether the response code was OK.
 */
package consume;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

import app.billing.BillingManager;

/**
 * Acknowledges one purchase token on the billing client and reports the outcome for that token
 * (used before consuming the in-app purchases from the licence debug page).
 */
public class ConsumeRunnable implements Runnable {
    public final BillingManager manager;
    public final String purchaseToken;
    public final BillingManager.SkuCheckCallback callback;
    public final int type;

    public ConsumeRunnable(BillingManager manager, String purchaseToken, BillingManager.SkuCheckCallback callback, int type) {
        this.manager = manager;
        this.purchaseToken = purchaseToken;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void run() {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // The listener fires asynchronously, so onResult may arrive after run has returned; every
        // response code other than OK reports false.
        manager.billingClient.acknowledgePurchase(params, billingResult -> callback.onResult(purchaseToken,
                billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
    }
}
