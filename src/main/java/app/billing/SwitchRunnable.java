/*
 * Runs one of three actions chosen by mode, using a stored int and target. Mode 0 reports a
 * purchase error to a PurchaseCallback, mode 1 calls MainColorController.applyColor, and any other
 * mode calls ContactSettingsFragment.applyValue. The target must match the type its mode casts it
 * to.
 */
package app.billing;

import xyz.fenvaria.messenger.activity.main.MainColorController;
import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;

public final class SwitchRunnable implements Runnable {
    public final int mode;
    public final int mSkuInfoCount;
    public final Object mBillingManager;

    public SwitchRunnable(int value, Object target, int mode) {
        this.mode = mode;
        this.mSkuInfoCount = value;
        this.mBillingManager = target;
    }

    /**
     * Builds a mode 0 runnable that passes i to onPurchaseError.
     */
    public SwitchRunnable(BillingManager.PurchaseCallback purchaseCallback, int i) {
        this.mode = 0;
        this.mBillingManager = purchaseCallback;
        this.mSkuInfoCount = i;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((BillingManager.PurchaseCallback) this.mBillingManager).onPurchaseError(this.mSkuInfoCount);
                return;
            case 1:
                MainColorController.applyColor(this.mSkuInfoCount, (MainColorController) this.mBillingManager);
                return;
            default:
                ContactSettingsFragment.applyValue(this.mSkuInfoCount, (ContactSettingsFragment) this.mBillingManager);
        }
    }
}
