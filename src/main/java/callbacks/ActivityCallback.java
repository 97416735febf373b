/*
 * Holds the page activity and an int kind as the SKU adapter's selection listener; the class
 * declares no methods of its own, so it only carries these two values.
 */
package callbacks;

import android.app.Activity;

import app.ui.adapter.SkuDemoAdapter;

/**
 * The SKU list's selection listener of a licence page: carries the page, which the adapter tells
 * about the chosen SKU.
 */
public final class ActivityCallback implements SkuDemoAdapter.SkuSelectListener {
    public final Activity activity;
    public final int kind;

    public ActivityCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
