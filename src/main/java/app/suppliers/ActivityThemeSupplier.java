package app.suppliers;


import android.app.Activity;

import com.smaato.sdk.core.util.fi.Supplier;

public final class ActivityThemeSupplier implements Supplier {

    public final Activity activity;

    public ActivityThemeSupplier(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call asks AppWhitelistProvider again for the activity's current orientation (what
     * MultiHandler.VARIANT_14 maps an activity to); nothing is cached.
     */
    @Override
    public final Object get() {
        return AppWhitelistProvider.obtain(activity, value -> AppWhitelistProvider.forActivity((Activity) value));
    }
}
