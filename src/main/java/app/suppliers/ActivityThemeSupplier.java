package app.suppliers;

import app.ads.SwitchCallback;

import android.app.Activity;

import com.smaato.sdk.core.util.fi.Supplier;

public final class ActivityThemeSupplier implements Supplier {

    public final Activity activity;

    public ActivityThemeSupplier(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call asks AppWhitelistProvider again with SwitchCallback.INSTANCE; nothing is cached.
     */
    @Override
    public final Object get() {
        return AppWhitelistProvider.obtain(activity, SwitchCallback.INSTANCE);
    }
}
