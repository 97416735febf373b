package app.billing;

import androidx.fragment.app.FragmentActivity;

import xyz.fenvaria.messenger.activity.PasscodeLockActivity;

/**
 * Mode 0 needs a PurchaseCallback target. Any other mode casts target to FragmentActivity and calls
 * PasscodeLockActivity.show with value.
 */
public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int value;

    public ActionRunnable(Object target, int value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((BillingManager.PurchaseCallback) this.target).onPurchaseError(this.value);
                return;
            default:
                PasscodeLockActivity.show((FragmentActivity) this.target, this.value);
                return;
        }
    }
}
