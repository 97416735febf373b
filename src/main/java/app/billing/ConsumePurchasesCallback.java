/*
 * Consumes the user's purchased in-app items once billing setup has succeeded. It asks the manager
 * for inventory, and sends a consume request for each in-app purchase in the purchased state, with
 * the result going to the listener. Setup errors, inventory errors and an empty inventory are
 * shown as a toast when a listener is present.
 */
package app.billing;

import android.widget.Toast;

import com.android.billingclient.api.ConsumeParams;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.license.ui.activity.LicenseDebugActivity;

import app.license2.DebugCallback;

import inventory.InventoryResult;

import java.util.List;

import app.ads5.BoundCallback;
import app.ads5.DelegateCallback;
import app.ads5.SwitchableCallback;

import consume.ConsumeRunnable;

public class ConsumePurchasesCallback implements BillingManager.SetupCallback {

    public final BillingManager manager;
    public final DebugCallback listener;

    public ConsumePurchasesCallback(BillingManager manager, DebugCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // This passes through whenSetupReady again, which runs the query at once while setupState
        // is still SETUP_SUCCEEDED.
        manager.queryUserInventoryAsync(new BillingManager.InventoryCallback() {
            @Override
            public void onInventory(InventoryResult inventoryResult) {
                BillingManager.LOG.logInfo("consumeAllInappPurchases onQueryInventoryFinished");

                List<Purchase> googlePlayPurchases = inventoryResult.inappPurchases;
                if (googlePlayPurchases == null || googlePlayPurchases.isEmpty()) {
                    BillingManager.LOG.logDebugMessage("consumeAllInappPurchases No inapp purchases");
                    if (listener != null) {
                        // The listener must be a LicenseDebugActivity.ConsumeListener; the toast
                        // uses its activity's application context.
                        Toast.makeText(((LicenseDebugActivity.ConsumeListener) listener).activity.getApplicationContext(), "No inapp purchase", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Only the first purchase's order id is logged.
                    BillingManager.LOG.logDebugMessage("has inapp purchase, order id" + googlePlayPurchases.get(0).getOrderId());

                    for (Purchase p : googlePlayPurchases) {
                        // State 1 is Purchase.PurchaseState.PURCHASED, so pending purchases pass
                        // neither check; unacknowledged purchased items also get a ConsumeRunnable
                        // on a new thread.
                        if (p.getPurchaseState() == 1) {
                            if (!p.isAcknowledged()) {
                                new Thread(new ConsumeRunnable(manager, p.getPurchaseToken(), SwitchableCallback.MODE_9, 2)).start();
                            }
                        }

                        if (p.getPurchaseState() == 1) {
                            DelegateCallback c = new DelegateCallback(ConsumePurchasesCallback.this.listener,
                                    13);
                            BoundCallback consumeListener = new BoundCallback(c,
                                    p);
                            String purchaseToken = p.getPurchaseToken();
                            // ConsumeParams needs a token; a null token throws here and ends the
                            // loop, so later purchases in the list are not consumed.
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                            // The result comes back through a BoundCallback pairing this purchase
                            // with a DelegateCallback over the listener.
                            manager.billingClient.consumeAsync(consumeParams, consumeListener);
                        }
                    }
                }
            }

            @Override
            public void onInventoryError(BillingError error) {
                BillingManager.LOG.logError("consumeAllInappPurchases onQueryError = " + error, null);
                if (listener != null) {
                    Toast.makeText(((LicenseDebugActivity.ConsumeListener) listener).activity.getApplicationContext(), "Consume error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onSetupError(BillingError error) {
        if (listener != null) {
            Toast.makeText(((LicenseDebugActivity.ConsumeListener) listener).activity.getApplicationContext(), "Consume error", Toast.LENGTH_LONG).show();
        }
    }
}
