/*
 * Carries a target and a kind into a Runnable. run ignores kind, casts target to
 * AdDirector.ActivityAdsLoader, and sends the consent info for that loader's activity to Analytics
 * under "ump_disabled_status".
 */
package consent;

import com.velvotra.director.AdDirector;

import analytics.Analytics;

/**
 * Runs after a UMP consent request, chosen by {@code kind}. Kind 0 follows the background request
 * made while UMP is disabled: it reports the consent snapshot of the loader's activity.
 */
public final class ConsentRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ConsentRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 is the only kind its callers build.
        AdDirector.ActivityAdsLoader loader = (AdDirector.ActivityAdsLoader) this.target;
        Analytics.getInstance().track("ump_disabled_status", AdDirector.getConsentInfo(loader.activity));
    }
}
