/*
 * Runs one of two deferred jobs over three captured objects. Type 8 shows a dialog fragment under
 * a tag through a DialogHostDelegate; every other type reports a finished purchase consumption. In
 * the consume branch, the first object's target must be the license debug screen's
 * ConsumeListener, whose activity supplies the toast's context.
 */
package androidx.emoji2.text;

import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.welvelix.license.ui.activity.LicenseDebugActivity;

import activity.DialogHostDelegate;
import app.ads5.DelegateCallback;
import app.billing.BillingManager;

/**
 * Runs one of several deferred actions on the captured values; type selects the action.
 */
public final class f implements Runnable {

    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    public f(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 8:
                // A dialog whose show was put off while the host's state was saved is shown now.
                ((DialogHostDelegate) this.first).showDialogSafely((DialogFragment) this.second, (String) this.third);
                break;
            default: {
                // The result of consuming a purchase from the license debug screen is logged and
                // shown there.
                DelegateCallback listener = (DelegateCallback) this.first;
                Purchase purchase = (Purchase) this.second;
                BillingResult billingResult = (BillingResult) this.third;
                // Response code 0 is BillingClient's OK; any other code, errors included, counts
                // as a failed consume.
                boolean consumed = billingResult.getResponseCode() == 0;
                BillingManager.LOG.logDebugMessage("Consume purchase " + purchase.getOrderId() + ", result: " + billingResult.getResponseCode());
                LicenseDebugActivity.ConsumeListener consumeListener = (LicenseDebugActivity.ConsumeListener) listener.target;
                // The toast is built on the application context rather than on the activity
                // itself, and the long duration gives time to read the result.
                Toast.makeText(consumeListener.activity.getApplicationContext(), consumed ? "Consume success" : "Consume failed", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
