/*
 * Supplies, on each get(), whatever AppWhitelistProvider.obtain returns for the held activity with
 * MultiHandler.VARIANT_14. Nothing is cached between calls.
 */
package app.suppliers;

import app.ads.MultiHandler;

import android.app.Activity;

import com.smaato.sdk.core.util.fi.Supplier;

public final class ActivityConfigSupplier implements Supplier {

    public final Activity activity;

    public ActivityConfigSupplier(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        return AppWhitelistProvider.obtain(activity, MultiHandler.VARIANT_14);
    }
}
