/*
 * Dispatches on an action code to one of several deferred jobs, casting the captured target to the
 * type that action expects. A mismatched target throws ClassCastException, and an unknown code is
 * only logged. Only action 20 blocks: it waits on the captured latch, so it has to run off the
 * main thread, and it posts its fallback back to the main handler.
 */
package app.consent;

import android.app.Activity;

import com.welvelix.license.business.model.BillingError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.billing.PriceLoadCallback;
import app.core.AppGlobals;
import app.core.ThinkLog;
import app.remoteconfig.RemoteConfigManager2;

/**
 * Deferred steps, picked by the action number the caller passes:
 * 0: a consent form shown from the cached UMP state: report the (skipped) network request done;
 * 19: open the accessibility settings with their guide (permission type 9);
 * 20: wait for a remote-config fetch; when it does not finish in time, go on without it;
 * 21: report a failed product (price) query to its callback.
 */
public final class DelayedCallback implements Runnable {

    private static final ThinkLog LOG = new ThinkLog("DelayedCallback");

    /** How long the first remote-config fetch may take before the app goes on with defaults. */
    private static final long FETCH_WAIT_SECONDS = 10;

    public final Object target;
    public final int action;

    public DelayedCallback(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                ((ConsentCallback) target).onNetworkRequestComplete();
                break;
            case 19:
                permission2.PermissionHelper.openAccessibilitySettings((Activity) target);
                break;
            case 20:
                try {
                    // await returns false only when 10 seconds pass before the count reaches zero;
                    // a latch that reaches zero in time leads to no call here.
                    if (!((CountDownLatch) target).await(FETCH_WAIT_SECONDS, TimeUnit.SECONDS)) {
                        LOG.logDebugMessage("Fetch and activate timeout, continue without it");
                        AppGlobals.mainHandler.post(() -> RemoteConfigManager2.onFetchComplete(false));
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the calling thread still sees it; an
                    // interrupted wait does not call onFetchComplete.
                    Thread.currentThread().interrupt();
                }
                break;
            case 21:
                ((PriceLoadCallback) target).onError(BillingError.MISC);
                break;
            default:
                LOG.logError("Unknown action: " + action, null);
                break;
        }
    }
}
