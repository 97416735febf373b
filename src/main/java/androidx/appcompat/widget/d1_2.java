/*
 * Dispatches a failure to whichever callback the constructor captured, with the type code choosing
 * the callback class that the target is cast to. A target of any other class makes run throw
 * ClassCastException. Each instance holds one job, so it can be posted to a handler or executor
 * and run later.
 */
package androidx.appcompat.widget;

import com.welvelix.license.business.model.BillingError;

import app.billing.BillingManager;
import app.consent.ConsentCallback;
import app.update.CachePathResolver;

/**
 * Runs one of several failure callbacks on the captured target; type selects the callback.
 */
public final class d1_2 implements Runnable {

    /**
     * Only 1 and 17 have their own branches; every other value, 0 included, falls to the billing
     * inventory branch.
     */
    public final int type;
    public final Object target;

    public d1_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 1: {
                // The consent info update failed: the request is over and so is the consent flow.
                ConsentCallback consentCallback = (ConsentCallback) this.target;
                consentCallback.onNetworkRequestComplete();
                consentCallback.onComplete();
                break;
            }
            case 17:
                // The image could not be downloaded.
                ((CachePathResolver.BitmapCallback) this.target).runFailure();
                break;
            default:
                // No billing client, so no inventory can be queried.
                ((BillingManager.InventoryCallback) this.target).onInventoryError(BillingError.MISC);
                break;
        }
    }
}
