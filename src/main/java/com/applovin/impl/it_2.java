/*
 * Blocks on a CountDownLatch for at most SETUP_TIMEOUT_SECONDS, then takes all of BillingManager's
 * pending setup callbacks and posts one outcome to each on the main handler: timeout, success or a
 * setup error. setupState and the one-slot error array are read only after the wait, so the setup
 * code has to set them before the latch reaches zero.
 */
package com.applovin.impl;

import com.welvelix.license.business.model.BillingError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.billing.BillingManager;
import app.core.AppGlobals;
import app.dispatch.RunnableDispatcher;

/**
 * Waits (on a pool thread) for the billing connection and the id fetch, then hands the setup
 * result to every callback waiting for it, on the main thread.
 */
public final class it_2 implements Runnable {

    /** How long setup may take before the waiting callbacks get a connect timeout. */
    public static final long SETUP_TIMEOUT_SECONDS = 10;

    public final int type;
    public final Object manager;
    public final Object latch;
    public final Object setupErrors;

    public it_2(Object manager, Object latch, Object setupErrors, int type) {
        this.type = type;
        this.manager = manager;
        this.latch = latch;
        this.setupErrors = setupErrors;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default: {
                BillingManager billingManager = (BillingManager) this.manager;
                CountDownLatch setupLatch = (CountDownLatch) this.latch;
                final BillingError[] errors = (BillingError[]) this.setupErrors;
                boolean finished;
                try {
                    // await returns false if the time runs out before the count reaches zero. An
                    // interrupt is logged and treated the same as a timeout.
                    finished = setupLatch.await(SETUP_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    BillingManager.LOG.logError(null, e);
                    finished = false;
                }
                // The callbacks are copied and the list is cleared before any are notified, so
                // each waiting callback is taken once here, even though delivery happens later on
                // the main thread.
                List<BillingManager.SetupCallback> callbacks = new ArrayList<>(billingManager.pendingSetupCallbacks);
                billingManager.pendingSetupCallbacks.clear();
                if (!finished) {
                    BillingManager.LOG.logError("Billing setup timeout", null);
                    // On a timeout the state becomes SETUP_FAILED, and each callback gets its own
                    // RunnableDispatcher posted with type 21.
                    billingManager.setupState = BillingManager.SetupState.SETUP_FAILED;
                    for (BillingManager.SetupCallback callback : callbacks) {
                        AppGlobals.mainHandler.post(new RunnableDispatcher(callback, 21));
                    }
                } else if (billingManager.setupState == BillingManager.SetupState.SETUP_SUCCEEDED) {
                    for (final BillingManager.SetupCallback callback : callbacks) {
                        AppGlobals.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess();
                            }
                        });
                    }
                } else {
                    // A setup that finished without SETUP_SUCCEEDED reports errors[0], or MISC if
                    // no error was recorded. The error is read once, so every callback receives
                    // the same value.
                    final BillingError error = errors[0] != null ? errors[0] : BillingError.MISC;
                    for (final BillingManager.SetupCallback callback : callbacks) {
                        AppGlobals.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSetupError(error);
                            }
                        });
                    }
                }
                break;
            }
        }
    }
}
