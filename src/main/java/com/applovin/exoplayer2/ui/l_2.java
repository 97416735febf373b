/*
 * Holds one target object and a type code, and run casts the target according to the type, so each
 * type must be built with its matching object. Types 16 to 18 act directly on the target. Any
 * other type treats the target as the debug activity: it fetches the advertising id on the calling
 * thread and then posts the display update to the UI thread.
 */
package com.applovin.exoplayer2.ui;

import com.google.android.gms.tasks.Task;
import com.welvelix.license.business.model.BillingError;
import com.welvelix.ui.activity.developer.MiscInfoDebugActivity;

import androidx.appcompat.widget.x0_2;

import app.billing.PriceLoadCallback;
import app.billing2.AdIdentifier;
import app.remoteconfig.RemoteConfigManager2;

/**
 * Runs one of several deferred actions on the captured target; type selects the action.
 */
public final class l_2 implements Runnable {

    public final int type;
    public final Object target;

    public l_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 16: {
                // Remote config fetched: the values count as updated only when the fetch
                // succeeded and activated new ones.
                Task task = (Task) this.target;
                // getResult is read only after isSuccessful, because a failed task throws from
                // getResult. A successful fetch whose result is false or null also counts as not
                // updated.
                boolean updated = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
                RemoteConfigManager2.onFetchComplete(updated);
                break;
            }
            case 17:
                // No billing client, so no prices can be loaded.
                ((PriceLoadCallback) this.target).onError(BillingError.MISC);
                break;
            case 18:
                // Shortly after an existing image was selected, it is confirmed like a tap on
                // "Confirm".
                new x0_2(this.target, 11).run();
                break;
            default: {
                // Off the main thread: the advertising id is fetched, then shown (and kept for
                // copying) on the main thread.
                final MiscInfoDebugActivity activity = (MiscInfoDebugActivity) this.target;
                // The fetch runs on whatever thread runs this runnable; only the two field writes
                // below are moved to the UI thread.
                final String adId = AdIdentifier.getInstance().fetchAdId(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both writes happen inside the posted runnable, so the stored token and
                        // the row's shown value change together on the UI thread.
                        activity.mInstanceToken = adId;
                        activity.mAdvertisingIdItem.setValue(adId);
                    }
                });
                break;
            }
        }
    }
}
