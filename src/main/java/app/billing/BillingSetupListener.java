/*
 * Receives the billing client's connection events for one setup attempt started by whenSetupReady.
 * It writes the outcome into the manager's setupState and the shared error holder, then counts
 * down the latch that the attempt's waiting task holds.
 */
package app.billing;

import com.welvelix.license.business.model.BillingError;

import java.util.concurrent.CountDownLatch;

public class BillingSetupListener implements com.android.billingclient.api.BillingClientStateListener {

    public final BillingManager manager;
    public final BillingError[] setupErrors;
    public final CountDownLatch latch;

    public BillingSetupListener(BillingManager manager, BillingError[] setupErrors, CountDownLatch latch) {
        this.manager = manager;
        this.setupErrors = setupErrors;
        this.latch = latch;
    }

    @Override
    public void onBillingServiceDisconnected() {
        BillingManager.LOG.logDebugMessage("The BillingService is Disconnected.");
        manager.setupState = BillingManager.SetupState.DISPOSED;
    }

    @Override
    public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult) {
        int billingResponseCode = billingResult.getResponseCode();
        BillingManager.LOG.logDebugMessage("onBillingSetupFinished. Billing result code: " + billingResponseCode);

        // Any nonzero code is a failure. The error is stored before countDown, so a thread
        // released by the latch sees it.
        if (billingResponseCode != 0) {
            BillingManager.LOG.logError("Problem setting up in-app billing: " + billingResponseCode, null);
            manager.setupState = BillingManager.SetupState.SETUP_FAILED;
            // 3: billing unavailable, 2: service unavailable
            setupErrors[0] = billingResponseCode == 3 ? BillingError.BILLING_UNAVAILABLE :
                    billingResponseCode == 2 ? BillingError.SERVICE_UNAVAILABLE :
                            BillingError.MISC;
        } else {
            manager.setupState = BillingManager.SetupState.SETUP_SUCCEEDED;
        }
        // Counted down for both outcomes, so the waiting task is released whether setup worked or
        // not.
        latch.countDown();
    }
}
